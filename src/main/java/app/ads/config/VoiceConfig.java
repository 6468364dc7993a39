/*
 * Fixed voice and language constants: a language code, a code paired with it, a speaker name, an
 * audio file name, a display name and four boolean switches.
 */
package app.ads.config;

public class VoiceConfig {
    public static final String LANGUAGE_CODE = "pt";
    public static final String COUNTRY_CODE = "ALM";
    public static final String SPEAKER_NAME = "Almeida";
    public static final String AUDIO_FILE = "pt_alm.mp3";
    public static final String LANGUAGE_NAME = "Português";

    public static final boolean FLAG_1 = false;
    public static final boolean FLAG_2 = false;
    public static final boolean FLAG_3 = true;
    public static final boolean FLAG_4 = true;
}
