/*
 * Keeps the current book, version and locale in static fields shared across the whole process.
 * They are null until set and, being public, can also be assigned directly without the setters.
 */
package br.com.quamera.bibliasagrada.mulher.model;

public class ReadingState {
    public static String book;
    public static String version;
    public static String locale;

    public static String getVersion() {
        return version;
    }

    public static String getBook() {
        return book;
    }

    public static String getLocale() {
        return locale;
    }

    public static void setVersion(String version) {
        ReadingState.version = version;
    }

    public static void setBook(String book) {
        ReadingState.book = book;
    }

    public static void setLocale(String locale) {
        ReadingState.locale = locale;
    }
}
