package br.com.quamera.bibliasagrada.mulher.async;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

/**
 * The type of the dashboard's background work field, which the dashboard cancels when it closes;
 * the app starts none.
 */
public abstract class DashboardBackgroundTask extends AdvancedAsyncTask<String, Void, Void> {
}
