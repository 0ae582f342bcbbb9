/*
 * Exposes the app's custom messaging permission name as a constant for code to use.
 */
package com.garrilin.streannott;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.garrilin.kliketv.gcm.permission.C2D_MESSAGE";
    }
}
