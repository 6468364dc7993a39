package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/** Stand-in for Google Maps' GoogleMap: the markers go to the MapView that shows them. */
public final class GoogleMap {
    private final MapView view;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        view.show(options);
    }
}
