package com.google.android.ump;

/**
 * Stand-in for Google UMP's ConsentRequestParameters (not served here): the parameters of a
 * consent info update. There is no consent server, so they are accepted and dropped.
 */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
