package br.com.lanlelin.utils;

import java.text.DateFormat;
import java.util.Date;

public class DateUtils {

    public static Date now() {
        return new Date();
    }

    /** The date alone, in the user's locale. */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }
}
