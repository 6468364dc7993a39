/*
 * Shows a list of other apps fetched as JSON from a server, leaving out the running app itself.
 * onCreate checks connectivity, then binds an adapter over the items list, shows a cancelable
 * progress dialog and queues an uncached request. The success callback fills items and notifies
 * the adapter, and both callbacks dismiss the dialog. onResume colors the action bar from the
 * theme color and styles the list for the screen mode in preferences. Without a connection only a
 * no-connection dialog is shown and listView stays null.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.DialogUtils;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.ProductAdapter;
import br.com.quamera.bibliasagrada.mulher.async.RequestManager;
import br.com.quamera.bibliasagrada.mulher.model.BaseEntry;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateMarketingProductsActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AlertDialog progressDialog;
    private ProductAdapter adapter;
    /**
     * Passed to the adapter when it is created; new entries are appended to this same list, and
     * the adapter is notified afterwards.
     */
    private List<BaseEntry> items = new ArrayList<BaseEntry>();

    private AppPreferences settings;

    /**
     * Clears the field after dismissing, so a later call from onDestroy or the other callback does
     * nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps);

        this.getThemeColor();

        if (!NetworkUtils.isConnected(this)) {
            String attention = this.getString(R.string.attention);

            DialogUtils.showNoConnectionDialog(this, this.getThemeColor(), attention, true);
        } else {
            listView = findViewById(R.id.list);

            adapter = new ProductAdapter(this, items);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(this);

            progressDialog = new SpotsDialog.Builder()
                    .setContext(this)
                    .setMessage(getString(R.string.loading)).setCancelable(
                            true).build();

            progressDialog.show();

            // The URL is a base plus a path: a base saved under server_base_url in preferences
            // takes precedence over the resource default, and the path resource is appended to it.
            String url = getString(R.string.base_url_server);

            url = getPrefs().getString("server_base_url", url);
            url += getString(R.string.hotmart_url);

            url = BibleBookNames.encodeUrl(this,
                    url,
                    "UTF-8");

            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Volley delivers this callback on the main thread, so the adapter and
                            // dialog can be touched directly.
                            dismissProgress();

                            String packageName = getPackageName();

                            // Each element is parsed in its own try, so a malformed object is
                            // logged and skipped while the rest still load.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object;
                                try {
                                    object = response.getJSONObject(i);

                                    // Skip this app itself
                                    if (!packageName.equals(object.getString("package"))) {
                                        BaseEntry item = new BaseEntry();

                                        item.setImage(object.getString("image"));

                                        // If the charset is unsupported, name keeps the raw value
                                        // read from the JSON.
                                        String name = null;

                                        try {
                                            name = object.getString("name");
                                            // Encodes the string with the charset from
                                            // getCharsetName, then decodes those bytes with the
                                            // platform default charset.
                                            name = new String(name.getBytes(getCharsetName()));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        item.setName(name);
                                        item.setDescription(object.getString("description"));
                                        item.setPackageName(object.getString("package"));

                                        items.add(item);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A single notify after the loop refreshes the list once for the whole
                            // batch.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the list stays empty; only a debug log is written and the
                    // progress dialog is closed.
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                    dismissProgress();
                }
            });

            // With caching off, each visit fetches a fresh list.
            req.setShouldCache(false);

            RequestManager.getInstance(this).addToRequestQueue(this, req);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the activity if it ends while
        // loading.
        dismissProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        int backgroundColor = this.getThemeColor();

        // A theme color of 0 counts as unset and is replaced by the theme_female color resource.
        if (backgroundColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        } else {
            backgroundColor = ContextCompat.getColor(this, R.color.theme_female);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }

        String title = getString(R.string.more_apps);
        // Reading the color resource as a string gives its text form, which HtmlUtils uses to wrap
        // the title in markup that fromHtml renders in that color.
        String titleColor = getString(R.color.action_bar_title_color);

        title = HtmlUtils.colorize(titleColor, title);

        getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));

        ThemeColorUtils.applyThemeToListView(ThemeColorUtils.getScreenMode(getPrefs()), listView);
    }
}
