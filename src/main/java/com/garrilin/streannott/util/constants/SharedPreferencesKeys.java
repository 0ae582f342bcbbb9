/*
 * Names the string keys under which app values are stored and read back: tokens and cached
 * responses, messaging registration, playback, language, feature switches, device data and login
 * data. A stored value is found again only by the exact same string, so editing a key's text
 * leaves values saved under the old one unreachable.
 */
package com.garrilin.streannott.util.constants;

public class SharedPreferencesKeys {

    // key for the active user
    public static final String AUTORIZATION = "Authorization";

    /**
     * AUTORIZATION above holds "Authorization", the same string as Constants.AUTHORIZATION, but
     * the two fields are declared separately.
     */
    public static final String RESPONSE_TOKEN = "responseToken";
    public static final String RESPONSE_USER = "responseUser";
    public static final String RESPONSE_USER_SERVICES = "responseUserServices";
    public static final String RESPONSE_RESELLER_BASIC = "responseResellerBasic";
    public static final String RESPONSE_RESELLER_FULL = "responseResellerFull";
    public static final String SENT_DEVICE = "sentDevice";

    //GCM token
    public static final String GCM_TOKEN = "gcmToken";
    public static final String REGISTER_TO_GCM = "registerToGCM";

    //Radio playing key
    public static final String PLAYING_RADIO_ID = "playingRadioId";

    //Selected language
    public static final String SELECTED_LANGUAGE = "selectedLanguage";

    /*
     * Settings options
     * */
    public static final String SETTING_HAVE_TV_NEWS = "haveTvNews";
    public static final String SETTING_HAVE_TV_SHOWS = "haveTvShows";
    /**
     * Each SETTING_ key is matched exactly, including the spelling "haveSottialTV".
     */
    public static final String SETTING_HAVE_SOTTIAL_TV = "haveSottialTV";
    public static final String SETTING_HAVE_MY_RECORDING = "haveMyRecording";
    public static final String SETTING_HAVE_MOVIES = "haveMovies";

    public static final String LAST_PLAYED_CHANNEL = "lastPlayedChannel";

    /**
     * DEVICE ("device") and SENT_DEVICE ("sentDevice") are separate entries.
     */
    public static final String DEVICE = "device";
    public static final String SHOW_INSTRUCTIONS = "showInstructions";

    public static final String EPG_VERSION = "epgVersion";
    public static final String PREF_CONTENT_PREFERENCES = "contentPreferences";

    /**
     * Username and password sit under two distinct keys, so each entry can be read, written or
     * removed on its own.
     */
    public static final String USER_USERNAME = "userUsername";
    public static final String USER_PASSWORD = "userPassword";
}
