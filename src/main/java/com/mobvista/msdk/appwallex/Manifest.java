/*
 * Holds the C2D_MESSAGE permission name as a constant for this package.
 */
package com.mobvista.msdk.appwallex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.unity3d.player.permission.C2D_MESSAGE";
    }
}
