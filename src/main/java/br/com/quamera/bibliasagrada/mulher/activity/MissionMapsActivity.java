/*
 * Draws one missionary journey on a map. onCreate sets the title from MISSION_TITLE and asks the
 * MapView for its map. onMapReady then loads the journey's places from a string-array resource,
 * chosen by MISSION_SELECTED_ID. It adds one marker per place, titled with its 1-based order and
 * name.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.vallerio.models.Marker;

/**
 * The map of one missionary journey: the dashboard stores its title (MISSION_TITLE) and number
 * (MISSION_SELECTED_ID, 1..4); each of its places is a marker.
 */
public class MissionMapsActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Indexed by journey number minus one: journey 3 reads mission_journey_3.
     */
    private static final int[] JOURNEYS = {R.array.mission_journey_1, R.array.mission_journey_2,
            R.array.mission_journey_3, R.array.mission_journey_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_maps);
        setTitle(getPrefs().getString("MISSION_TITLE", ""));
        MapView map = findViewById(R.id.map);
        map.getMapAsync(this);
    }

    /** The journey's places in order, from entries "name|latitude|longitude". */
    private List<Marker> loadMarkers() {
        // The stored number must be in 1..4 to index JOURNEYS; the default 1 shows the first
        // journey.
        int journey = getPrefs().getInt("MISSION_SELECTED_ID", 1);
        String[] places = getResources().getStringArray(JOURNEYS[journey - 1]);
        List<Marker> markers = new ArrayList<>();
        for (String place : places) {
            // The pipe is escaped because split takes a regex: "A|1.5|2.5" gives name "A",
            // latitude 1.5 and longitude 2.5.
            String[] fields = place.split("\\|");
            Marker marker = new Marker(Double.parseDouble(fields[1]), Double.parseDouble(fields[2]));
            // index is the place's position; label is one more, so the first place shows "1".
            marker.index = markers.size();
            marker.label = String.valueOf(marker.index + 1);
            marker.title = fields[0];
            markers.add(marker);
        }
        return markers;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        for (Marker marker : loadMarkers()) {
            // For example, the third place named "A" gets the title "3. A".
            map.addMarker(new MarkerOptions().position(new LatLng(marker.latitude, marker.longitude))
                    .title(marker.label + ". " + marker.title));
        }
    }
}
