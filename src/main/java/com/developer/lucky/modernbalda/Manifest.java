/*
 * Holds one permission name as a String constant.
 */
package com.developer.lucky.modernbalda;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="lucky.developer.balda.permission.C2D_MESSAGE";
    }
}
