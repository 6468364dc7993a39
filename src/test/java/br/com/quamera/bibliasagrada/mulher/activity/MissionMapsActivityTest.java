package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;

@RunWith(RobolectricTestRunner.class)
public class MissionMapsActivityTest {

    @Test
    public void eachJourneyShowsItsPlaces() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        String[][] journeys = {{"Viagem 1", "1. Antioquia  ", "6. Derbe  37.3500, 33.3600"},
                {"Viagem 2", "1. Antioquia  ", "7. Éfeso  37.9395, 27.3417"},
                {"Viagem 3", "1. Antioquia  ", "6. Jerusalém  31.7780, 35.2350"},
                {"Roma", "1. Cesareia  ", "6. Roma  41.8925, 12.4853"}};
        for (int id = 1; id <= 4; id++) {
            prefs.putString("MISSION_TITLE", journeys[id - 1][0]);
            prefs.putInt("MISSION_SELECTED_ID", id);

            MissionMapsActivity maps = Robolectric.buildActivity(MissionMapsActivity.class).setup().get();

            MapView map = maps.findViewById(R.id.map);
            assertEquals(journeys[id - 1][0], maps.getTitle().toString());
            String first = ((TextView) map.getChildAt(0)).getText().toString();
            String last = ((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString();
            assertTrue(first, first.startsWith(journeys[id - 1][1]));
            assertEquals(journeys[id - 1][2], last);
        }
    }
}
