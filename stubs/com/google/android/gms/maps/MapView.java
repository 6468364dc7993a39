package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Stand-in for Google Maps' MapView (play-services-maps is not served here): no map is drawn, each
 * marker is listed as a row with its title and coordinates.
 */
public class MapView extends LinearLayout {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(new GoogleMap(this));
    }

    void show(MarkerOptions marker) {
        TextView row = new TextView(getContext());
        row.setPadding(16, 16, 16, 16);
        row.setText(String.format(Locale.US, "%s  %.4f, %.4f", marker.getTitle(),
                marker.getPosition().latitude, marker.getPosition().longitude));
        addView(row);
    }
}
