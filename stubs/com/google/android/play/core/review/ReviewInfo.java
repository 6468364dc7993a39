package com.google.android.play.core.review;

/** Stand-in for Play Core's ReviewInfo (not served here): a review offer. No review is ever offered, so none is handed out. */
public final class ReviewInfo {
    private ReviewInfo() {
    }
}
