/*
 * Builds a star-rating dialog in code and keeps its prompt state in the private preferences file
 * named by PREFS: a launch count that showAfter raises on each call, and a disabled flag that act
 * (for any rating above zero) and the ignore button set. The send button is disabled right after
 * the dialog is shown. The rating listener enables it and relabels it for a high or low rating.
 * act then opens the store's market URL, falling back to the web URL, or opens a mail draft to the
 * given address.
 */
package angtrim.com.fivestarslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the five-stars rating dialog (angtrim.com.fivestarslibrary, not served here). The
 * dialog shows the title, the rate text and five stars. A rating at or
 * above the upper bound shows message 1 and the "send review" button, which opens the app's store
 * page; a lower rating shows message 2 and the "send complaints" button, which writes an email to
 * the given address with the given subject. Either stops the automatic prompt, as "ignore" does;
 * "remind later" only closes. In force mode a rating acts at once, without the button.
 * setLanguage chooses the language of the default texts (pt, es, else English); show shows the
 * dialog now; showAfter(n) counts a launch and shows it from the n-th launch on, unless stopped.
 */
public class FiveStarsDialog {
    private static final String PREFS = "angtrim.com.fivestarslibrary";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_DISABLED = "disabled";

    private final Context context;
    private final String email;
    private final String appTitle;
    private final String emailSubject;

    private String language = "en";
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound = 3;
    private Integer starColor;
    private String highMessage;
    private String lowMessage;
    private String ignoreText;
    private String remindLaterText;
    private String sendReviewText;
    private String sendComplaintsText;

    public FiveStarsDialog(Context context, String email, String appTitle, String emailSubject) {
        this.context = context;
        this.email = email;
        this.appTitle = appTitle;
        this.emailSubject = emailSubject;
    }

    public FiveStarsDialog setLanguage(String language) {
        this.language = language == null ? "en" : language.toLowerCase(Locale.ROOT);
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setStarColor(int color) {
        this.starColor = color;
        return this;
    }

    public FiveStarsDialog setHighRatingMessage(String highMessage) {
        this.highMessage = highMessage;
        return this;
    }

    public FiveStarsDialog setLowRatingMessage(String lowMessage) {
        this.lowMessage = lowMessage;
        return this;
    }

    public FiveStarsDialog setIgnoreText(String ignoreText) {
        this.ignoreText = ignoreText;
        return this;
    }

    public FiveStarsDialog setRemindLaterText(String remindLaterText) {
        this.remindLaterText = remindLaterText;
        return this;
    }

    public FiveStarsDialog setSendReviewText(String sendReviewText) {
        this.sendReviewText = sendReviewText;
        return this;
    }

    public FiveStarsDialog setSendComplaintsText(String sendComplaintsText) {
        this.sendComplaintsText = sendComplaintsText;
        return this;
    }

    /** Shows the dialog now, even when the automatic prompt was stopped. */
    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding / 2, padding, 0);

        TextView rateView = new TextView(context);
        rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rateView.setText(text(rateText, "rate"));
        layout.addView(rateView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        stars.setRating(0f);
        if (starColor != null) {
            stars.setProgressTintList(ColorStateList.valueOf(starColor));
        }
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starParams.topMargin = padding / 2;
        layout.addView(stars, starParams);

        TextView messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(text(title, "title"))
                .setView(layout)
                .setPositiveButton(text(sendReviewText, "review"),
                        (d, which) -> act(Math.round(stars.getRating())))
                .setNeutralButton(text(remindLaterText, "later"), (d, which) -> d.dismiss())
                .setNegativeButton(text(ignoreText, "ignore"), (d, which) -> {
                    stop();
                    d.dismiss();
                })
                .create();

        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            int value = Math.round(rating);
            Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (value <= 0) {
                messageView.setVisibility(View.GONE);
                if (send != null) {
                    send.setEnabled(false);
                }
                return;
            }
            boolean high = value >= upperBound;
            messageView.setText(high ? text(highMessage, "high") : text(lowMessage, "low"));
            messageView.setVisibility(View.VISIBLE);
            if (send != null) {
                send.setText(high ? text(sendReviewText, "review") : text(sendComplaintsText, "complaints"));
                send.setEnabled(true);
            }
            if (forceMode && fromUser) {
                act(value);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /** Counts a launch; shows the dialog from the n-th counted launch on, unless it was stopped. */
    public void showAfter(int launches) {
        SharedPreferences prefs = prefs();
        int count = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, count).apply();
        if (!prefs.getBoolean(KEY_DISABLED, false) && count >= launches) {
            show();
        }
    }

    private void act(int rating) {
        if (rating <= 0) {
            return;
        }
        stop();
        if (rating >= upperBound) {
            String pkg = context.getPackageName();
            if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)))) {
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        } else {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email)));
            mail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            mail.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            start(mail);
        }
    }

    private boolean start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void stop() {
        prefs().edit().putBoolean(KEY_DISABLED, true).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The given text, else the default one in the chosen language. */
    private String text(String given, String key) {
        if (given != null) {
            return given;
        }
        String name = appTitle == null ? "" : appTitle;
        boolean pt = language.startsWith("pt");
        boolean es = language.startsWith("es");
        switch (key) {
            case "title":
                return pt ? "Avalie " + name : es ? "Califique " + name : "Rate " + name;
            case "rate":
                return pt ? "Quantas estrelas você dá?" : es ? "¿Cuántas estrellas nos da?" : "How many stars would you give?";
            case "high":
                return pt ? "Obrigado! Deixe sua avaliação na loja." : es ? "¡Gracias! Deje su reseña en la tienda." : "Thank you! Please leave a review in the store.";
            case "low":
                return pt ? "Conte-nos o que podemos melhorar." : es ? "Díganos qué podemos mejorar." : "Tell us what we can do better.";
            case "ignore":
                return pt ? "Não, obrigado" : es ? "No, gracias" : "No, thanks";
            case "later":
                return pt ? "Mais tarde" : es ? "Más tarde" : "Later";
            case "review":
                return pt ? "Avaliar" : es ? "Calificar" : "Rate";
            default:
                return pt ? "Enviar" : es ? "Enviar" : "Send";
        }
    }
}
