package com.arcsoft.scenenavigator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
