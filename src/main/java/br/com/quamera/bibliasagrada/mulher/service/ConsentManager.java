/*
 * Wraps one shared ConsentInformation from the User Messaging Platform behind a lazily created
 * singleton. requestConsentInfo refreshes the consent info with debug settings, then loads and
 * shows the consent form only if one is required. A single listener hears both a failed refresh
 * and the end of the form step. The privacy-options status and form are exposed separately for a
 * settings screen.
 */
package br.com.quamera.bibliasagrada.mulher.service;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {

    // Interface para notificação de erros do fluxo de consentimento
    public interface ConsentErrorListener {
        /**
         * Receives the refresh error, or the form step's result, which may be null when the form
         * closed without error.
         */
        void onError(FormError error);
    }

    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Created on the first call with that call's context; later calls return the same instance and
     * ignore their context.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    // Verifica se já podemos carregar anúncios
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    // Solicita atualização do consentimento se necessário
    public void requestConsentInfo(final Activity activity, final ConsentErrorListener errorListener) {

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("4207C6BAF63F520E2F0F4FA72CD6F183")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .build();
        // Unlike ConsentHelper, no under-age tag is set here.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        // Solicita atualização das informações de consentimento
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> loadAndShowForm(activity, errorListener),
                formError -> notifyErrorFromUpdate(errorListener, formError)
        );
    }

    private static void loadAndShowForm(final Activity activity, final ConsentErrorListener errorListener) {
        // Shows the form only when the consent status calls for it; the listener runs in either
        // case.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> notifyError(errorListener, formError)
        );
    }

    private static void notifyErrorFromUpdate(final ConsentErrorListener errorListener, final FormError error) {
        errorListener.onError(error);
    }

    private static void notifyError(final ConsentErrorListener errorListener, final FormError error) {
        errorListener.onError(error);
    }

    // Verifica se as opções de privacidade são exigidas
    public boolean isPrivacyOptionsRequired() {
        // Reflects the status from the last completed refresh, so it is read after
        // requestConsentInfo reports back.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    // Mostra o formulário de opções de privacidade
    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
