package com.oblemex.wifi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.oblemex.wifi.permission.JPUSH_MESSAGE";
    }
}
