package com.google.android.play.core.install.model;

/** Stand-in for Play Core's AppUpdateType (not served here): the kind of in-app update. */
public final class AppUpdateType {
    public static final int FLEXIBLE = 0;

    private AppUpdateType() {
    }
}
