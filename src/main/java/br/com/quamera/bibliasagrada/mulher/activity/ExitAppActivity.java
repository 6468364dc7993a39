package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;

/**
 * Opened by the dashboard's back: asks whether to leave. Yes ends the app, no returns to the
 * dashboard. While EXIT_ADS_ON (default on), the medium rectangle ad shows under the question.
 */
public class ExitAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_app);
        findViewById(R.id.exitYes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.exitNo).setOnClickListener(v -> ActivityNavigator.openAndFinish(this, DashboardActivity.class));
        if (getPrefs().getBoolean("EXIT_ADS_ON", true)) {
            new AdsManager(this).showMrectAd();
        }
    }
}
