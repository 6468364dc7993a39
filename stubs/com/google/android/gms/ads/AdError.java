package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError (not served here): an error code with a message. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
