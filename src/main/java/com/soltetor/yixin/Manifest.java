package com.soltetor.yixin;

public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to receive JPush messages.
         */
        public static final String JPUSH_MESSAGE = "com.soltetor.yixin.permission.JPUSH_MESSAGE";
    }
}
