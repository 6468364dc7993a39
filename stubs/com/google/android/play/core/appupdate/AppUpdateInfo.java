package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Stand-in for Play Core's AppUpdateInfo (not served here): what the store says about updates.
 * There is no store, so it always says: no update, staleness unknown, no update type allowed.
 */
public final class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public Integer clientVersionStalenessDays() {
        return null;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }

    public int installStatus() {
        return InstallStatus.UNKNOWN;
    }
}
