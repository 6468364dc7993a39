package br.com.quamera.bibliasagrada.mulher.activity;

import android.content.Intent;
import android.os.Bundle;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.service.ConsentHelper;

/**
 * The launcher and the app-open ad screen. Started from the launcher, it runs the consent gate,
 * which opens this screen again (when ads may be requested) or the dashboard. Opened so, it starts
 * the Mobile Ads SDK and shows the ad, then the dashboard: at once when no ad fills.
 */
public class OpenAdSplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_ad_splash);
        ConsentHelper consentHelper = new ConsentHelper(this, true);
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            consentHelper.checkConsentWithProgress(this);
        } else {
            consentHelper.requestConsentUpdate();
            new AdsManager(this).showInterstitial(DashboardActivity.class);
        }
    }
}
