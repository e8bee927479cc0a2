/*
 * Holds the app's custom permission name as a string constant.
 */
package com.talderex.lexing;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talderex.lexing.permission.JPUSH_MESSAGE";
    }
}
