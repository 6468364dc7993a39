/*
 * Lists reading plans parsed from a JSON asset. Tapping one stores its id, schedules the reading
 * plan reminder and confirms with a toast. onCreate builds a ReadingPlan from each array entry and
 * hands the list to ReadingPlanAdapter. choose reads the stored reminder time and passes it to
 * NotificationScheduler.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.widget.ListView;

import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.ReadingPlanAdapter;
import br.com.quamera.bibliasagrada.mulher.model.ReadingPlan;
import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;
import br.com.quamera.bibliasagrada.mulher.util.AssetFileReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading plans of assets/reading-plans.json. Choosing one stores it (READING_PLAN_ID) and sets
 * its daily reminder at the settings' reading plan time (20:00 until one is set).
 */
public class SelectReadingPlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        List<ReadingPlan> plans = new ArrayList<>();
        // A parse error ends the loop but keeps the plans read before it: a bad entry at index 3
        // leaves plans 0 to 2 listed. A missing key also throws JSONException.
        try {
            JSONArray items = new JSONArray(AssetFileReader.readAssetText(this, "reading-plans.json"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                plans.add(new ReadingPlan(item.getInt("id"), item.getString("title"), item.getString("subtitle"), item.getString("background")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.screenList);
        list.setAdapter(new ReadingPlanAdapter(this, R.layout.select_reading_plan_row, R.id.readingPlanTitle, plans));
        // getItemAtPosition returns the adapter's item for the tapped row, cast back to
        // ReadingPlan.
        list.setOnItemClickListener((parent, row, position, id) -> choose((ReadingPlan) parent.getItemAtPosition(position)));
    }

    private void choose(ReadingPlan plan) {
        getPrefs().putInt("READING_PLAN_ID", plan.getId());
        // Unset keys give 20:00. The same hour and minute fill the toast's format arguments, so
        // the toast matches the scheduled time.
        int hour = getPrefs().getInt("READING_PLAN_HOUR", 20);
        int minute = getPrefs().getInt("READING_PLAN_MINUTES", 0);
        NotificationScheduler.scheduleReadingPlan(this, hour, minute);
        ToastUtils.show(this, getString(R.string.reading_plan_chosen, hour, minute));
    }
}
