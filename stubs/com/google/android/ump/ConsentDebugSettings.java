package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for Google UMP's ConsentDebugSettings (not served here): debug settings. There is no
 * consent server, so the test device ids are accepted and dropped.
 */
public final class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
