package br.com.lanlelin.utils;

import android.content.Context;

import br.com.quamera.bibliasagrada.mulher.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** What the daily bread shows when nothing was chosen: today's entry and today's heading. */
public class DailyDefaults {

    /** The daily bread keeps one entry per day of the year, its id the day (1-366). */
    public static int getDefaultId() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** "Daily bread - <today's date>" in the screen's language. */
    public static String getDefaultTitle(Context context) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG,
                context.getResources().getConfiguration().getLocales().get(0));
        return context.getString(R.string.daily_bread) + " - " + format.format(new Date());
    }
}
