package com.ixrovik.liriklagu.papink;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
