package com.pritelin.shopeasy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.pritelin.shopeasy.permission.JPUSH_MESSAGE";
    }
}
