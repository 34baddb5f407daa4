package com.mimerio.utils;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
