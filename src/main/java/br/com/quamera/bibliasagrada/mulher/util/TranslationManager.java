/*
 * Stores the chosen Bible translation's locale code, initials, verse and dictionary file paths and
 * testament-only flags in one shared AppPreferences object. It also derives lower-case file names
 * from those values. setupTranslation and setupTranslationFromContext repair this state in two
 * steps. First, if the download flag is set, they restore the BACKUP_ keys, clear the flag and
 * open DashboardActivity. Then they make sure a complete translation is stored, choosing a default
 * by app language when a path or the locale is missing.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.LanguageUtil;
import br.com.quamera.bibliasagrada.mulher.activity.DashboardActivity;

import com.safedk.android.utils.Logger;

import java.util.Locale;

@SuppressLint("InflateParams")
public class TranslationManager {
	
	/**
	 * Created lazily by the first call to getPreferences or getPreferencesFromActivity and reused
	 * afterwards. The Context or Activity passed on that first call therefore backs every later
	 * read and write, whatever is passed later.
	 */
	public static AppPreferences preferences;
	
	public static String getBackupDictionaryPath(Context context) {
		return getPreferences(context).getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
	}

	public static String getBackupVerseFilePath(Context context) {
		return getPreferences(context).getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
	}

	public static String getBackupLocaleCode(Context context) {
		// When no backup locale has been stored, this falls back to the current
		// TRANSLATION_LOCALE_CODE, which itself defaults to "pt".
		return getPreferences(context).getString("BACKUP_TRANSLATION_LOCALE_CODE", TranslationManager.getTranslationLocaleCode(context));
	}

	public static String getBackupInitials(Context context) {
		return getPreferences(context).getString("BACKUP_TRANSLATION_INITIALS", null);
	}
	
	/**
	 * Builds "<locale>_<initials>.jpg" in lower case, so locale "en" with initials "KJV" gives
	 * "en_kjv.jpg". The locale part is dropped when the locale read is null. The initials are
	 * lowercased directly, so TRANSLATION_INITIALS must be stored before this is called.
	 */
	public static String getTranslationImageName(Context context) {
		String localeCode = getTranslationLocaleCode(context);
		StringBuilder builder = new StringBuilder();
		if (localeCode != null) {
			builder.append(localeCode.toLowerCase()).append("_");
		}
		builder.append(getTranslationInitials(context).toLowerCase()).append(".jpg");
		return builder.toString();
	}

	public static String getTranslationLocaleCode(Context context) {
		return getPreferences(context).getString("TRANSLATION_LOCALE_CODE", "pt");
	}

	/**
	 * With locale "pt" this gives "dicionario_pt.mp3". The setup methods append it to the data
	 * directory's mp3 folder.
	 */
	public static String getDictionaryMp3Name(Context context) {
		return "dicionario_" + TranslationManager.getTranslationLocaleCode(context) + ".mp3";
	}

	/**
	 * Uses the same scheme as the image name but ends in ".mp3". Locale "pt" with initials "ALM"
	 * gives "pt_alm.mp3", which matches the fixed name used for the Portuguese default.
	 */
	public static String getTranslationMp3Name(Context context) {
		StringBuilder builder = new StringBuilder();
		String localeCode = getTranslationLocaleCode(context);
		if (localeCode != null) {
			builder.append(localeCode.toLowerCase()).append("_");
		}
		builder.append(getTranslationInitials(context).toLowerCase()).append(".mp3");
		return builder.toString();
	}

	/**
	 * Shares the preferences field with getPreferences. The Activity is used only if no
	 * preferences object has been created yet.
	 */
	private static AppPreferences getPreferencesFromActivity(Activity activity) {
		if (preferences == null) {
			preferences = new AppPreferences(activity);
		}
		return preferences;
	}

	private static AppPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = new AppPreferences(context);
		}
		return preferences;
	}
	
	public static String getTranslationInitials(Context context) {
		return getPreferences(context).getString("TRANSLATION_INITIALS", null);
	}

	/**
	 * The backup testament flags are copied into TRANSLATION_ONLY_NT and TRANSLATION_ONLY_OT when
	 * the setup methods restore the backup, and they default to false.
	 */
	public static boolean isBackupOnlyNt(Context context) {
		return getPreferences(context).getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
	}

	public static boolean isBackupOnlyOt(Context context) {
		return getPreferences(context).getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
	}

	/**
	 * Both setup methods read this flag to decide whether the BACKUP_ values must be restored.
	 */
	public static boolean isProcessingDownload(Context context) {
		return getPreferences(context).getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
	}

	/**
	 * Normalises the stored translation settings for a caller that holds an Activity. The backup
	 * restore runs first, so the reads below see the restored values. The final write of
	 * showAvailableLanguagesToDownload replaces any value written for that key earlier in the
	 * method.
	 */
	public static void setupTranslation(Activity activity) {
		if (TranslationManager.isProcessingDownload(activity)) {
            String backupLocaleCode = TranslationManager.getBackupLocaleCode(activity);
            String backupInitials = TranslationManager.getBackupInitials(activity);
            String backupVersePath = TranslationManager.getBackupVerseFilePath(activity);
            // The previous translation is restored only when locale, initials and verse path were
            // all backed up; otherwise the current keys stay as they are for the checks below. The
            // dictionary path and both testament flags are copied exactly as stored.
            if (backupLocaleCode != null && backupInitials != null && backupVersePath != null) {
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_LOCALE_CODE", backupLocaleCode);
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_INITIALS", backupInitials);
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", backupVersePath);
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", TranslationManager.getBackupDictionaryPath(activity));
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_OT", TranslationManager.isBackupOnlyOt(activity));
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_NT", TranslationManager.isBackupOnlyNt(activity));
            }
			// The flag is cleared before DashboardActivity starts, so a later setup call does not
			// restore the backup again. Execution continues after the launch, and the true written
			// for showAvailableLanguagesToDownload just below is replaced by the final write at
			// the end.
			TranslationManager.setProcessingDownload(activity, false);
            TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
            TranslationManager.getPreferencesFromActivity(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
			Intent intent = new Intent(activity, DashboardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TranslationManager.startActivityFromActivity(activity, intent);
		}
		boolean noDownloadedFiles = false;
		// Default files live under the app's data directory, for example dataDir +
		// "/mp3/pt_alm.mp3". AssetFileReader.readDataFileText reads from the same folder.
		String dirPath = activity.getApplicationInfo().dataDir + "/mp3/";
		// These values are read after any backup restore above, so the checks below see a restored
		// translation.
		String translationLocaleCode = TranslationManager.getPreferencesFromActivity(activity).getString("TRANSLATION_LOCALE_CODE", null);
		String translationInitials = TranslationManager.getPreferencesFromActivity(activity).getString("TRANSLATION_INITIALS", null);
		String translationVersePath = TranslationManager.getPreferencesFromActivity(activity).getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
		String translationDictionaryPath = TranslationManager.getPreferencesFromActivity(activity).getString("TRANSLATION_DB_DICTIONARY_PATH", null);
		boolean translationOnlyOt = TranslationManager.getPreferencesFromActivity(activity).getBoolean("TRANSLATION_ONLY_OT", false);
		boolean translationOnlyNt = TranslationManager.getPreferencesFromActivity(activity).getBoolean("TRANSLATION_ONLY_NT", false);
		String appLanguage = LanguageUtil.getLanguage(activity);
		final String portugueseALM = "pt";
		final String englishKJV = "en";
		// If the verse path, the dictionary path or the locale is missing, no translation counts
		// as set up. noDownloadedFiles is set to true here and reset to false for "pt" and "en".
		// It stays true only for other app languages, which receive the English default and are
		// offered downloads.
		if (translationVersePath == null || translationDictionaryPath == null || translationLocaleCode == null) {
			noDownloadedFiles = true;
			if (portugueseALM.equals(appLanguage)) {
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_LOCALE_CODE", "pt");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_INITIALS", "ALM");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", dirPath + "pt_alm.mp3");
                // getDictionaryMp3Name reads the "pt" stored just above, giving dirPath +
                // "dicionario_pt.mp3".
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(activity));
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_OT", false);
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_NT", false);
				noDownloadedFiles = false;
			} else if (englishKJV.equals(appLanguage)) {
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_LOCALE_CODE", "en");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_INITIALS", "KJV");
                // LOCALE_CODE and INITIALS are written just above, so getTranslationMp3Name
                // already yields "en_kjv.mp3" here. Placing this line before those writes would
                // build the name from the old values.
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", dirPath + TranslationManager.getTranslationMp3Name(activity));
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(activity));
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_OT", false);
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_NT", false);
				noDownloadedFiles = false;
			} else {
				// other languages fall back to the English translation and offer downloads
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_LOCALE_CODE", "en");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_INITIALS", "KJV");
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", dirPath + TranslationManager.getTranslationMp3Name(activity));
                TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(activity));
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_OT", false);
                TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_NT", false);
			}
		} else {
            // A translation is already set up. The aliases are rewritten and the other values are
            // written back as read, except the dictionary path. That path is rebuilt from the
            // locale, so locale "es" gives dirPath + "dicionario_es.mp3" regardless of the stored
            // path.
            TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_LOCALE_CODE", translationLocaleCode);
            TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_INITIALS", translationInitials);
            TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", translationVersePath);
            TranslationManager.getPreferencesFromActivity(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(activity));
            TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_OT", translationOnlyOt);
            TranslationManager.getPreferencesFromActivity(activity).putBoolean("TRANSLATION_ONLY_NT", translationOnlyNt);
		}
        // The final value is true only when the settings were missing and the app language was
        // neither "pt" nor "en". It also overwrites the true written during a backup restore.
        TranslationManager.getPreferencesFromActivity(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", noDownloadedFiles);
	}

	/**
	 * Follows the same steps as setupTranslation for callers that hold only a Context, using
	 * getPreferences and startActivityFromContext. Both methods write the same keys, so a change
	 * to one keeps them consistent only if it is made in the other too.
	 */
	public static void setupTranslationFromContext(Context context) {
		if (TranslationManager.isProcessingDownload(context)) {
			String backupLocaleCode = TranslationManager.getBackupLocaleCode(context);
			String backupInitials = TranslationManager.getBackupInitials(context);
			String backupVersePath = TranslationManager.getBackupVerseFilePath(context);
			if (backupLocaleCode != null && backupInitials != null && backupVersePath != null) {
                TranslationManager.getPreferences(context).putString("TRANSLATION_LOCALE_CODE", backupLocaleCode);
                TranslationManager.getPreferences(context).putString("TRANSLATION_INITIALS", backupInitials);
                TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", backupVersePath);
                TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", TranslationManager.getBackupDictionaryPath(context));
                TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", TranslationManager.isBackupOnlyOt(context));
                TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", TranslationManager.isBackupOnlyNt(context));
			}
			TranslationManager.setProcessingDownload(context, false);
            TranslationManager.getPreferences(context).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
            TranslationManager.getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
			Intent intent = new Intent(context, DashboardActivity.class);
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, so the flag is needed here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TranslationManager.startActivityFromContext(context, intent);
		}
		boolean noDownloadedFiles = false;
		String dirPath = context.getApplicationInfo().dataDir + "/mp3/";
		String translationLocaleCode = TranslationManager.getPreferences(context).getString("TRANSLATION_LOCALE_CODE", null);
		String translationInitials = TranslationManager.getPreferences(context).getString("TRANSLATION_INITIALS", null);
		String translationVersePath = TranslationManager.getPreferences(context).getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
		String translationDictionaryPath = TranslationManager.getPreferences(context).getString("TRANSLATION_DB_DICTIONARY_PATH", null);
		boolean translationOnlyOt = TranslationManager.getPreferences(context).getBoolean("TRANSLATION_ONLY_OT", false);
		boolean translationOnlyNt = TranslationManager.getPreferences(context).getBoolean("TRANSLATION_ONLY_NT", false);
		String appLanguage = LanguageUtil.getLanguage(context);
		final String portugueseALM = "pt";
		final String englishKJV = "en";
		// Uses the same missing-settings test and language defaults as setupTranslation, including
		// building the English file names only after the new locale and initials are stored.
		if (translationVersePath == null || translationDictionaryPath == null || translationLocaleCode == null) {
			noDownloadedFiles = true;
			if (portugueseALM.equals(appLanguage)) {
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
				TranslationManager.getPreferences(context).putString("TRANSLATION_LOCALE_CODE", "pt");
				TranslationManager.getPreferences(context).putString("TRANSLATION_INITIALS", "ALM");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", dirPath + "pt_alm.mp3");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(context));
				TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", false);
				TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", false);
				noDownloadedFiles = false;
			} else if (englishKJV.equals(appLanguage)) {
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
				TranslationManager.getPreferences(context).putString("TRANSLATION_LOCALE_CODE", "en");
				TranslationManager.getPreferences(context).putString("TRANSLATION_INITIALS", "KJV");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", dirPath + TranslationManager.getTranslationMp3Name(context));
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(context));
				TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", false);
				TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", false);
				noDownloadedFiles = false;
			} else {
				// other languages fall back to the English translation and offer downloads
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
				TranslationManager.getPreferences(context).putString("TRANSLATION_LOCALE_CODE", "en");
				TranslationManager.getPreferences(context).putString("TRANSLATION_INITIALS", "KJV");
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", dirPath + TranslationManager.getTranslationMp3Name(context));
				TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(context));
				TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", false);
				TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", false);
			}
		} else {
			TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
			TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
			TranslationManager.getPreferences(context).putString("TRANSLATION_LOCALE_CODE", translationLocaleCode);
			TranslationManager.getPreferences(context).putString("TRANSLATION_INITIALS", translationInitials);
			TranslationManager.getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", translationVersePath);
			// As in setupTranslation, the stored dictionary path is not reused and is rebuilt from
			// the current locale code.
			TranslationManager.getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", dirPath + TranslationManager.getDictionaryMp3Name(context));
			TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", translationOnlyOt);
			TranslationManager.getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", translationOnlyNt);
		}
        TranslationManager.getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", noDownloadedFiles);
	}

	/**
	 * Writes the key that both setup methods test. Setting it to true makes the next setup call
	 * restore the BACKUP_ values and reopen DashboardActivity.
	 */
	public static void setProcessingDownload(Context context, boolean value) {
		TranslationManager.getPreferences(context).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", value);
	}

    // Starts the activity unless the intent is null.
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        // Logs a fixed debug line before the null check, so the line is written even when no
        // activity is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Starts the activity unless the intent is null.
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

	// the app language on a screen that does not apply it when created
	/** Shows the activity's resources in the language stored as userlanguage (the device's when none). */
	public static void applyLanguage(Activity activity) {
		String language = getPreferences(activity).getString("userlanguage", LanguageUtil.getLanguage(activity));
		// Copies the current configuration so that only the locale changes. updateConfiguration
		// then applies it to the activity's Resources together with the current display metrics.
		Configuration configuration = new Configuration(activity.getResources().getConfiguration());
		configuration.setLocale(new Locale(language));
		activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
	}
}
