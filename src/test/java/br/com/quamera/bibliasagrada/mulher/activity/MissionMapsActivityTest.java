/*
 * Checks that each of the first four entries in the dashboard's maps dialog opens
 * MissionMapsActivity with that entry as its title and with a map whose first and last child text
 * views name the journey's start and end. The dashboard is built once. On each pass the dialog is
 * reopened and one row is clicked. The intent that the click starts is used to build a fresh map
 * activity, and its texts are compared against a table of expected values.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;

@RunWith(RobolectricTestRunner.class)
public class MissionMapsActivityTest {

    @Test
    public void eachJourneyOfTheMapsTileShowsItsPlaces() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Both flags are stored before the dashboard is built, so they are already in place when
        // its setup runs.
        prefs.putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);
        prefs.putBoolean("TOPICS_MOVED", false);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any activity the dashboard started while idling, so that getNextStartedActivity in
        // the loop returns only the intent from the clicked journey.
        shadowOf(dashboard).clearNextStartedActivities();
        // One row per journey index: the prefix the first place's text must start with, then the
        // exact text of the last place, which is its name followed by latitude and longitude, e.g.
        // "7. Éfeso  37.9395, 27.3417" for index 1.
        String[][] journeys = {{"1. Antioquia  ", "6. Derbe  37.3500, 33.3600"},
                {"1. Antioquia  ", "7. Éfeso  37.9395, 27.3417"},
                {"1. Antioquia  ", "6. Jerusalém  31.7780, 35.2350"},
                {"1. Cesareia  ", "6. Roma  41.8925, 12.4853"}};
        for (int i = 0; i < 4; i++) {
            DashboardActivityTest.tap(dashboard, R.drawable.maps);
            ListView journeyList = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            // The row's title is read before the click so it can be compared with the map
            // activity's title afterwards.
            String title = (String) journeyList.getItemAtPosition(i);
            shadowOf(journeyList).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(dashboard).getNextStartedActivity();

            MissionMapsActivity maps = Robolectric.buildActivity(MissionMapsActivity.class, opened).setup().get();

            MapView map = maps.findViewById(R.id.map);
            assertEquals(title, maps.getTitle().toString());
            String first = ((TextView) map.getChildAt(0)).getText().toString();
            String last = ((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString();
            // Only a prefix is checked for the first place, so its coordinates are not pinned
            // down; passing first as the message shows the actual text if the check fails.
            assertTrue(first, first.startsWith(journeys[i][0]));
            assertEquals(journeys[i][1], last);
        }
    }
}
