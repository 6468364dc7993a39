package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps is not served here): the image of
 * a map marker, which the app only holds.
 */
public final class BitmapDescriptor {
}
