package com.welvivio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
