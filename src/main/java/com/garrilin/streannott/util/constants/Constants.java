/*
 * Holds only compile-time constants shared across the app. They cover header names and a default
 * header value, screen tags, category and purchase type strings, language and currency codes,
 * connection and device kind labels, gesture and timing numbers, intent extra keys, and YouTube
 * request settings. Every field is static final with a constant initializer, so the compiler
 * copies each value into the classes that read it. A change here takes effect in those classes
 * only after they are recompiled.
 */
package com.garrilin.streannott.util.constants;

public class Constants {

    /*
     * Headers settings
     */
    public static final String USER_DEVICE = "device-name";
    /**
     * Whatever the field name suggests, code that reads this field gets the string "device-id".
     */
    public static final String MAC_ADDRESS = "device-id";
    public static final String DEVICE_OS = "device-os";
    public static final String DEVICE_KIND = "device-type";
    public static final String AUTHORIZATION = "Authorization";
    /**
     * This is a value for the header named by AUTHORIZATION, not a header name itself.
     */
    public static final String AUTHORIZATION_DEFAULT_TOKEN = "YOUR_DEFAULT_AUTHORIZATION_TOKEN";
    public static final String CONNECTION_TYPE = "ConnectionType";
    public static final String RESOLUTION_TYPE = "ResolutionType";
    public static final String RESOLUTION = "Resolution";
    public static final String ANDROID_OS_VERSION = "device-os-version";
    /**
     * Header names here mix lowercase hyphenated forms with camel-case ones; HTTP treats header
     * names case-insensitively, but their spelling must match exactly.
     */
    public static final String ANDROID_OTT_CLIENT_VERSION = "AndroidOTTClientVersion";

    /*
     * Tags for the fragments
     */
    public final static String TAG_HOME = "home";
    /**
     * Tags are matched by exact string; each tag in this group is distinct, but "radio" also
     * appears as FEATURED_RADIOS.
     */
    public final static String TAG_SETTINGS = "settings";
    public final static String TAG_LIVE = "live";
    public final static String TAG_TV_NEWS = "tvnews";
    public final static String TAG_TV_SHOWS = "tvshows";
    public final static String TAG_SOTIAL = "sotial";
    public final static String TAG_MY_REC = "recordings";
    public final static String TAG_MOVIES = "movies";
    public final static String TAG_SHOP = "shop";
    public final static String TAG_RADIO = "radio";
    public final static String TAG_TV_LIST = "tvlist";
    public final static String TAG_GUIDE = "guide";
    public final static String TAG_REMINDERS = "reminders";
    public final static String TAG_YOUTUBE = "youtube";
    public final static String TAG_HELP = "help";


    /*
     * This parameter is used to request the parent categories of the setting menu
     * */
    public static final String SETTINGS_PARENT_MENU = "1";

    /*
     * Featured categories
     * */
    public static final String FEATURED_BANNERS = "banner";
    public static final String FEATURED_CHANNELS = "channel";
    public static final String FEATURED_NEWS = "news";
    /**
     * The strings "radio", "show" and "vod" also appear as TAG_RADIO, BUY_DATATYPE_SHOW and
     * BUY_DATATYPE_VOD, so a bare string alone cannot show which group it came from.
     */
    public static final String FEATURED_RADIOS = "radio";
    public static final String FEATURED_SHOW = "show";
    public static final String FEATURED_VODS = "vod";

    //Squit settings
    public static final String LANGUAGE_EN = "EN";
    /**
     * Codes are uppercase, while Locale.getLanguage() returns lowercase such as "en", so comparing
     * the two needs equalsIgnoreCase.
     */
    public static final String LANGUAGE_ES = "ES";
    public static final String LANGUAGE_MK = "MK";
    /**
     * These three are standard HTTP header names, unlike the custom ones at the top.
     */
    public static final String AKAMAI_USER_AGENT = "User-Agent";
    public static final String AKAMAI_COOKIE = "Cookie";
    public static final String AKAMAI_REFERER = "Referer";

    /**
     * The client id and secret form one OAuth 2 pair and must belong to the same registered
     * client.
     */
    public static final String APP_OAUTH_2_ID = "YOUR_OAUTH_2_CLIENT_ID";
    public static final String APP_OAUTH_2_SECRET = "YOUR_OAUTH_2_CLIENT_SECRET";

    /**
     * Labels are mixed-case and "Wi-Fi" is hyphenated, so compare them by exact string.
     */
    public static final String CONNECTION_WIFI = "Wi-Fi";
    public static final String CONNECTION_LAN = "LAN";
    public static final String CONNECTION_3G = "3G";

    /**
     * The int literal 210 is widened to 210.0f; distance and velocity share the number but are
     * independent fields.
     */
    public static final float SWIPE_MIN_DISTANCE = 210;
    public static final float SWIPE_THRESHOLD_VELOCITY = 210;

    public static final long ANIMATION_SPEED = 120;

    /**
     * Device kinds are lowercase, matching ANDROID and WEB below.
     */
    public static final String KIND_SMARTPHONE = "phone";
    public static final String KIND_TABLET = "tablet";
    public static final String KIND_STB = "stb";

    public static final String ANDROID = "android";

    public static final String FROM_TVPROGRAM = "fromTvProgram";

    public static final String BUY_DATATYPE_SHOW = "show";
    public static final String BUY_DATATYPE_VOD = "vod";
    /**
     * "package_plan" uses an underscore, unlike the single-word "show" and "vod".
     */
    public static final String BUY_DATATYPE_PACKAGE = "package_plan";

    /**
     * Three-letter currency codes in ISO 4217 form.
     */
    public static final String CURRENCY_USD = "USD";
    public static final String CURRENCY_MKD = "MKD";

    //Intents
    public static final String INTENT_FROM = "from";
    /**
     * The INTENT_ strings in this group and the buy group below are all distinct. This matters
     * because an extras bundle keeps one value per key, and a shared string would overwrite.
     */
    public static final String INTENT_RADIO_ID = "radioId";
    public static final String INTENT_RADIO_NAME = "radioName";
    public static final String INTENT_RECORDING = "recording";
    public static final String INTENT_URL = "URL";
    public static final String INTENT_CHANNEL = "intentChannel";
    public static final String INTENT_TV_PROGRAM = "intentTvProgram";
    public static final String INTENT_VOD = "intentVod";
    public static final String INTENT_RADIO_MESSAGE = "radioMessage";

    //Buy Intents
    public static final String INTENT_BUY_NAME = "name";
    public static final String INTENT_BUY_AMOUNT = "amount";
    public static final String INTENT_BUY_CURRENCY = "currency";
    public static final String INTENT_BUY_LOGO = "logo";
    public static final String INTENT_BUY_DATAID = "dataId";
    public static final String INTENT_BUY_DATATYPE = "datatype";
    public static final String INTENT_BUY_TOKEN = "token";

    /**
     * The product is folded to 10000 at compile time; read as milliseconds that is ten seconds.
     */
    public static final int HIDE_SECONDS = 10 * 1000;

    /**
     * Forms vary ("fromChannels" plural, "fromRecording" singular), so use these fields instead of
     * retyping the strings.
     */
    public static final String FROM_CHANNEL = "fromChannels";
    public static final String FROM_VOD = "fromVod";
    public static final String FROM_RECORDINGS = "fromRecording";
    public static final String FROM_FEATURED_SHOWS = "fromFeaturedShows";
    public static final String FROM_FEATURED_VODS = "fromFeaturedVods";
    public static final String FROM_FEATURED_NEWS = "fromFeaturedNews";

    /*
     * Google developer key
     * */
    public static final String GOOGLE_CLOUD_DEVELOPER_KEY = "YOUR_GOOGLE_CLOUD_DEVELOPER_KEY";
    /**
     * This browser key is a separate value from GOOGLE_CLOUD_DEVELOPER_KEY.
     */
    public static final String GOOGLE_CLOUD_DEVELOPER_BROWSER_KEY = "YOUR_GOOGLE_CLOUD_DEVELOPER_BROWSER_KEY";

    /*
     * Youtube service URL
     * https://www.googleapis.com/youtube/v3/
     * */
    public static final String SERVER_BASE_URL_YOUTUBE = "https://www.googleapis.com/youtube/v3";

    /*
     * Youtube fields parameteres
     * */
    public static final String YOUTUBE_FIELDS_PARAMS = "items/snippet/title, items/snippet/thumbnails/default/url, items/snippet/resourceId/videoId";

    /**
     * This differs from the field above only in ending with items/id instead of
     * items/snippet/resourceId/videoId. Both contain a space after each comma and need
     * percent-encoding in a query string. The base URL has no trailing slash, so joined paths must
     * start with "/".
     */
    public static final String YOUTUBE_PLAYLIST_FIELDS_PARAMS = "items/snippet/title, items/snippet/thumbnails/default/url, items/id";

    public static final String WEB = "web";
}
