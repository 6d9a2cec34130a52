/*
 * Holds the package's custom permission name as a constant for code to reference.
 */
package com.welvivio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welvivio.permission.C2D_MESSAGE";
    }
}
