package br.com.quamera.bibliasagrada.mulher.broadcast_receiver;

/** The legacy name of DailyBreadNotificationReceiver: an alarm still set under it posts the same reminder until NotificationScheduler.cancelLegacyAlarms clears it. */
public class DailyBreadNotificationPublisher extends DailyBreadNotificationReceiver {
}
