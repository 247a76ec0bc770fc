package com.pritelin.shopeasy;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
