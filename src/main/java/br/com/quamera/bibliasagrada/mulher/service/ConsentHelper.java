/*
 * Runs Google's User Messaging Platform consent check for one activity. checkConsentWithProgress
 * shows a blocking spinner, refreshes the consent info and, when a form is available, loads it.
 * The loaded form is shown outside the startup flow or while consent is still required; otherwise
 * the flow moves on as if there were no form. Closing the form stores GDPR_CONSENT when consent
 * was obtained, then either opens the next screen or shows a restart alert, depending on
 * startupFlow fixed at construction. requestConsentUpdate is a separate path that only refreshes
 * the info, records IS_GDPR_AREA and may start the Mobile Ads SDK.
 */
package br.com.quamera.bibliasagrada.mulher.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.DashboardActivity;
import br.com.quamera.bibliasagrada.mulher.activity.OpenAdSplashActivity;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentHelper {

    private AppPreferences preferences;
    private ConsentInformation consentInformation;
    private Activity activity;
    /**
     * Per-instance guard so that MobileAds.initialize is reached at most once per helper.
     */
    private final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);
    /**
     * Null until checkConsentWithProgress runs; other paths reach the dismiss sites with no
     * dialog, hence the null checks.
     */
    private ProgressDialog progressDialog;
    private String logTag = "Consent";
    /**
     * True at app start, where form outcomes navigate to the next screen. False from the settings
     * path, where outcomes end in the restart alert and the loaded form is shown whatever the
     * status.
     */
    private boolean startupFlow;

    public ConsentHelper(Activity activity, boolean startupFlow) {
        this.activity = activity;
        this.preferences = createPreferences(this.activity);
        consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);
        this.startupFlow = startupFlow;
    }

    public static AppPreferences createPreferences(Context context) {
        return new AppPreferences(context);
    }

    private void showConsentFormIfAvailable(final Activity activity) {
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm(activity);
        } else {
            Log.e(logTag, "Consent form is not available.");
            continueWithoutForm();
        }
    }

    private void onConsentInfoReady() {
        initializeAds();
    }

    private void onConsentInfoUpdateFailed(FormError formError) {
        // Only logs: on the requestConsentUpdate path a failed refresh leaves IS_GDPR_AREA and the
        // ads SDK untouched.
        Log.e(logTag, "Consent updated failed: " + formError.getErrorCode() + " " + formError.getMessage());
    }

    private void onConsentInfoReadyForActivity(Activity activity) {
        showConsentFormIfAvailable(activity);
    }

    private void onConsentRequestFailed(FormError formError) {
        Log.e(logTag, "Consent updated failed: " + formError.getErrorCode() + " " + formError.getMessage());
        // Moves on so that a failed request does not leave the startup spinner up.
        continueWithoutForm();
    }

    private void onConsentFormLoaded(Activity activity, ConsentForm consentForm) {
        // Example: at startup with status OBTAINED or NOT_REQUIRED, the loaded form is skipped and
        // the app moves on; from settings it is always shown.
        if (!startupFlow || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            showConsentForm(activity, consentForm);
        } else {
            continueWithoutForm();
        }
    }

    private void onConsentFormLoadFailed(FormError formError) {
        Log.e(logTag, "Consent form loading failed: " + formError.getErrorCode() + " " + formError.getMessage());
        continueWithoutForm();
    }

    /**
     * No form was shown: the spinner goes and, at startup, the app moves on as after the form (to
     * the ad splash if ads can be requested, the dashboard otherwise).
     */
    private void continueWithoutForm() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (startupFlow) {
            ActivityNavigator.open(activity, consentInformation.canRequestAds() ? OpenAdSplashActivity.class : DashboardActivity.class);
        }
    }

    private void onConsentFormDismissed(Activity activity, FormError formError) {
        if (formError != null) {
            Log.e(logTag, "Consent form error: " + formError.getErrorCode() + " " + formError.getMessage());
        }

        // Only OBTAINED stores GDPR_CONSENT. At startup it also picks the next screen: the ad
        // splash if ads can be requested, the dashboard otherwise. Any other status moves on as
        // when no form was shown.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            preferences.putBoolean("GDPR_CONSENT", true);
            Log.e(logTag, "Consent obtained");
            if (startupFlow) {
                if (consentInformation != null) {
                    if (consentInformation.canRequestAds()) {
                        ActivityNavigator.open(activity, OpenAdSplashActivity.class);
                    } else {
                        ActivityNavigator.open(activity, DashboardActivity.class);
                    }
                }
            }

        } else if (startupFlow) {
            continueWithoutForm();
        }

        // Outside startup, the alert follows every dismissal, whatever the status or error.
        if (!startupFlow) {
            AlertUtil.showAlert(activity, activity.getString(R.string.warning), activity.getString(R.string.restart_app_to_activate_updates));
        }
    }

    private void initializeAds() {
        // Form availability is taken as the sign of a consent region; it is stored on every call,
        // ahead of the once-only guard.
        if (consentInformation.isConsentFormAvailable()) {
            preferences.putBoolean("IS_GDPR_AREA", true);
        } else {
            preferences.putBoolean("IS_GDPR_AREA", false);
        }

        // getAndSet returns the old value: the first call sees false and goes on, and later calls
        // on this helper return here.
        if (mobileAdsInitialized.getAndSet(true)) {
            return;
        }

        // The SDK starts only when ads may be requested; its completion callback is empty, so
        // nothing waits for initialization to finish.
        if (consentInformation.canRequestAds()) {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                }
            });
        }
    }

    private void loadConsentForm(final Activity activity) {
        // The spinner from checkConsentWithProgress is dismissed once consent info is ready,
        // before the form loads (or, when there is no form, in continueWithoutForm).
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Success hands the form to onConsentFormLoaded, which decides whether to show it; failure
        // moves on without a form.
        UserMessagingPlatform.loadConsentForm(activity, consentForm -> onConsentFormLoaded(activity, consentForm)
            , formError -> onConsentFormLoadFailed(formError));

    }

    private void showConsentForm(final Activity activity, ConsentForm consentForm) {
        // The listener runs when the form closes, with a null error on a normal close.
        consentForm.show(activity, formError -> onConsentFormDismissed(activity, formError));
    }

    public void requestConsentUpdate() {
        // Hashed test-device ids; the debug settings take effect only on devices whose hash
        // matches.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("4207C6BAF63F520E2F0F4FA72CD6F183")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .build();

        ConsentRequestParameters.Builder paramBuilder = new ConsentRequestParameters.Builder();
        // Requests are sent as not aimed at users under the age of consent.
        paramBuilder.setTagForUnderAgeOfConsent(false);
        paramBuilder.setConsentDebugSettings(debugSettings);
        ConsentRequestParameters params = paramBuilder.build();
        // On success only initializeAds runs; no form is loaded on this path.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> onConsentInfoReady()
                , formError -> onConsentInfoUpdateFailed(formError));
    }

    public void checkConsentWithProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // setCancelable(false) keeps the spinner up until a callback dismisses it.
        progressDialog.show();
        progressDialog.setCancelable(false);

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("4207C6BAF63F520E2F0F4FA72CD6F183")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .build();

        ConsentRequestParameters.Builder paramBuilder = new ConsentRequestParameters.Builder();
        paramBuilder.setTagForUnderAgeOfConsent(false);
        paramBuilder.setConsentDebugSettings(debugSettings);
        ConsentRequestParameters params = paramBuilder.build();
        // The callbacks use the activity passed here, while navigation in continueWithoutForm uses
        // the one given to the constructor.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> onConsentInfoReadyForActivity(activity)
                , formError -> onConsentRequestFailed(formError));
    }

    /**
     * The settings screen's privacy entry: refreshes the consent info (showing the consent form
     * while consent is required), then the privacy options form where the user may change the
     * answer, otherwise the consent form; either ends in the restart alert.
     */
    public static void showPrivacyOptions(Activity activity) {
        ConsentManager consentManager = ConsentManager.getInstance(activity);
        // ConsentManager calls this listener both after a failed refresh and after its form step,
        // where the error may be null. The error is not inspected, so both cases go on the same
        // way.
        consentManager.requestConsentInfo(activity, formError -> {
            // A fresh helper with startupFlow false, so the outcome ends in the restart alert
            // rather than in navigation.
            ConsentHelper helper = new ConsentHelper(activity, false);
            if (consentManager.isPrivacyOptionsRequired()) {
                consentManager.showPrivacyOptionsForm(activity, dismissError -> helper.onConsentFormDismissed(activity, dismissError));
            } else {
                helper.checkConsentWithProgress(activity);
            }
        });
    }
}
