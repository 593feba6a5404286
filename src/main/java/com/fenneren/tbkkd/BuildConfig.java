package com.fenneren.tbkkd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
