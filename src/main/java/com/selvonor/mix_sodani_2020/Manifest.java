/*
 * Holds permission name strings as constants in a nested permission class.
 */
package com.selvonor.mix_sodani_2020;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selvonor.mix_sodani_2020.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
