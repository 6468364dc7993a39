package com.google.android.play.core.install.model;

/** Stand-in for Play Core's InstallStatus (not served here): where an update's install stands. */
public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int DOWNLOADED = 1;

    private InstallStatus() {
    }
}
