package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' InitializationStatus (not served here): the (empty) result of initialising. */
public final class InitializationStatus {
}
