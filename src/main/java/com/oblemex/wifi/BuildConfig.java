package com.oblemex.wifi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
