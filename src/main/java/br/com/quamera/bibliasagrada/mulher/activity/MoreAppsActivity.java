/*
 * Fetches a JSON array of apps from the server's more-apps path and fills a list with them. It
 * leaves out this app's own package and skips any entry that fails to parse. The items list is
 * shared by the ProductAdapter and the click handler. The response callback appends to it and then
 * notifies the adapter once, and a tap reads the same list by position to open the store page.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.StoreLinks;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.ProductAdapter;
import br.com.quamera.bibliasagrada.mulher.async.RequestManager;
import br.com.quamera.bibliasagrada.mulher.model.BaseEntry;

/**
 * The publisher's other apps, fetched from the server as a JSON array of {"package", "image",
 * "name", "description"}; a tap opens the app's store page.
 */
public class MoreAppsActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * The adapter wraps this same list, so rows appended in onResponse appear after
     * notifyDataSetChanged.
     */
    private final List<BaseEntry> items = new ArrayList<BaseEntry>();
    private ProductAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps);
        setTitle(R.string.more_apps);

        ListView listView = findViewById(R.id.list);
        adapter = new ProductAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The base URL comes from the preferences, with the resource value as default; the
        // more-apps path is appended to it.
        String url = getPrefs().getString("server_base_url", getString(R.string.base_url_server))
                + getString(R.string.more_apps_url);
        JsonArrayRequest request = new JsonArrayRequest(BibleBookNames.encodeUrl(this, url, "UTF-8"),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // This app itself and entries missing a field are left out.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object = response.getJSONObject(i);
                                // getString throws JSONException on a missing key, which the catch
                                // below takes, so that entry is skipped.
                                if (!getPackageName().equals(object.getString("package"))) {
                                    BaseEntry item = new BaseEntry();
                                    item.setImage(object.getString("image"));
                                    item.setName(object.getString("name"));
                                    item.setDescription(object.getString("description"));
                                    item.setPackageName(object.getString("package"));
                                    // Added only after every field is read, so a failing entry
                                    // leaves nothing half-filled in the list.
                                    items.add(item);
                                }
                            } catch (JSONException e) {
                                // A bad entry stops only itself; the loop goes on with the next
                                // one.
                                e.printStackTrace();
                            }
                        }
                        // Runs once after the whole array, not once per item.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error is only logged and the list stays empty.
                        VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                    }
                });
        // With caching off, each opening of the screen fetches the list again.
        request.setShouldCache(false);
        RequestManager.getInstance(this).addToRequestQueue(this, request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match items because the adapter shows that list in the same order.
        StoreLinks.openStorePage(this, items.get(position).getPackageName());
    }
}
