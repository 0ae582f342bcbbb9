/*
 * Stores and reads the app's persistent state: the OAuth token, the device description, push
 * settings, the EPG version, reseller data, the language, the playing radio, the user with
 * services and credentials, and purchase checks. Objects pass through putObject and getObject,
 * which turn them into JSON strings and back and treat a missing key as null, while simple values
 * go straight to SharedPreferences. Every call fetches the preferences afresh from AppController,
 * so the application instance must exist first. Writes use apply(), so readers in the same process
 * see a value at once while the disk write finishes in the background.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.content.Show;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.user.Device;
import com.garrilin.streannott.domain.user.PurchasedVodDTO;
import com.garrilin.streannott.domain.user.TokenDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.util.constants.Constants;
import com.garrilin.streannott.util.constants.SharedPreferencesKeys;
import com.google.gson.Gson;

/**
 * The app's stored state, in the application's "contentPreferences" SharedPreferences; objects
 * are kept as Gson JSON under the SharedPreferencesKeys keys.
 */
public class SharedPreferencesHelper {

    /**
     * One Gson instance serves all object keys; it holds no per-call state.
     */
    private static final Gson gson = new Gson();

    private static SharedPreferences preferences() {
        return AppController.getInstance().getSharedPreferences(SharedPreferencesKeys.PREF_CONTENT_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Writing null removes the key, so the matching getObject then returns null rather than
     * parsing a JSON "null".
     */
    private static void putObject(String key, Object value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, gson.toJson(value)).apply();
        }
    }

    private static <T> T getObject(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        // A missing key gives null. A present one is parsed into a fresh object on every read, so
        // changes to a returned object last only if it is put back.
        return json == null ? null : gson.fromJson(json, type);
    }

    /*
     * OAuth token
     */
    public static void putToken(TokenDTO token) {
        putObject(SharedPreferencesKeys.RESPONSE_TOKEN, token);
    }

    public static TokenDTO getToken() {
        return getObject(SharedPreferencesKeys.RESPONSE_TOKEN, TokenDTO.class);
    }

    public static String getAccessToken() {
        TokenDTO token = getToken();
        // Null when no token is stored, as after logOut.
        return token == null ? null : token.getAccessToken();
    }

    /**
     * The Authorization header value.
     */
    public static String getFullAccessToken() {
        // With no stored token the value becomes "Bearer null".
        return "Bearer " + getAccessToken();
    }

    /*
     * Device
     */
    public static Device getDevice() {
        // The device is built once: after the first call the stored copy is returned even if the
        // configuration later changes.
        Device device = getObject(SharedPreferencesKeys.DEVICE, Device.class);
        if (device == null) {
            Context context = AppController.getInstance();
            Configuration configuration = context.getResources().getConfiguration();
            device = new Device();
            // The television check comes first, so a TV with a wide screen is still reported as a
            // set-top box.
            if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                device.setKind(Constants.KIND_STB);
            } else if (configuration.smallestScreenWidthDp >= 600) {
                device.setKind(Constants.KIND_TABLET);
            } else {
                device.setKind(Constants.KIND_SMARTPHONE);
            }
            device.setMacAddress(Helper.getMacAdress(context));
            device.setModel(Build.MODEL);
            device.setOsVersion(Build.VERSION.RELEASE);
            putObject(SharedPreferencesKeys.DEVICE, device);
        }
        return device;
    }

    public static boolean isSentDevice() {
        // False until setSendDevice(true) is called; HomeTest waits on this flag.
        return preferences().getBoolean(SharedPreferencesKeys.SENT_DEVICE, false);
    }

    public static void setSendDevice(boolean sent) {
        preferences().edit().putBoolean(SharedPreferencesKeys.SENT_DEVICE, sent).apply();
    }

    /*
     * Push registration
     */
    public static void putRegisterToGCM(boolean register) {
        preferences().edit().putBoolean(SharedPreferencesKeys.REGISTER_TO_GCM, register).apply();
    }

    public static void putGcmToken(String token) {
        preferences().edit().putString(SharedPreferencesKeys.GCM_TOKEN, token).apply();
    }

    /*
     * EPG
     */
    public static long getEpgVersion() {
        // Zero when no EPG version has been stored.
        return preferences().getLong(SharedPreferencesKeys.EPG_VERSION, 0);
    }

    public static void putEpgVersion(long epgVersion) {
        preferences().edit().putLong(SharedPreferencesKeys.EPG_VERSION, epgVersion).apply();
    }

    /*
     * Reseller
     */
    public static ResellerDTO getFullReseller() {
        return getObject(SharedPreferencesKeys.RESPONSE_RESELLER_FULL, ResellerDTO.class);
    }

    public static void putResellerFull(ResellerDTO reseller) {
        putObject(SharedPreferencesKeys.RESPONSE_RESELLER_FULL, reseller);
    }

    public static BasicResellerDTO getResellerBasic() {
        return getObject(SharedPreferencesKeys.RESPONSE_RESELLER_BASIC, BasicResellerDTO.class);
    }

    public static void putResellerBasic(BasicResellerDTO reseller) {
        putObject(SharedPreferencesKeys.RESPONSE_RESELLER_BASIC, reseller);
    }

    public static boolean haveSottialSettings() {
        // False when the key is absent; this class only reads it.
        return preferences().getBoolean(SharedPreferencesKeys.SETTING_HAVE_SOTTIAL_TV, false);
    }

    /*
     * Language
     */
    /**
     * The stored language code in upper case, or null when none is stored.
     */
    public static String getSelectedLanguage() {
        String language = preferences().getString(SharedPreferencesKeys.SELECTED_LANGUAGE, null);
        // Upper-cased on the way out, so a stored "en" reads as "EN"; changeLocale lowers it
        // again.
        return language == null ? null : language.toUpperCase();
    }

    public static void putLanguage(String languageCode) {
        preferences().edit().putString(SharedPreferencesKeys.SELECTED_LANGUAGE, languageCode).apply();
    }

    /*
     * Radio
     */
    public static String getStreamingRadioId() {
        return preferences().getString(SharedPreferencesKeys.PLAYING_RADIO_ID, null);
    }

    public static void putStreamingRadio(String radioId) {
        preferences().edit().putString(SharedPreferencesKeys.PLAYING_RADIO_ID, radioId).apply();
    }

    public static void removeStreamingRadio() {
        preferences().edit().remove(SharedPreferencesKeys.PLAYING_RADIO_ID).apply();
    }

    /*
     * User
     */
    public static UserDTO getUser() {
        return getObject(SharedPreferencesKeys.RESPONSE_USER, UserDTO.class);
    }

    public static void putUser(UserDTO user) {
        putObject(SharedPreferencesKeys.RESPONSE_USER, user);
    }

    public static void removeUser() {
        // Passing null through putObject removes the key.
        putObject(SharedPreferencesKeys.RESPONSE_USER, null);
    }

    public static UserServicesDTO getUserServicesDTO() {
        return getObject(SharedPreferencesKeys.RESPONSE_USER_SERVICES, UserServicesDTO.class);
    }

    public static void putUserServices(UserServicesDTO userServices) {
        putObject(SharedPreferencesKeys.RESPONSE_USER_SERVICES, userServices);
    }

    /**
     * Forgets the user, the user's services and the token.
     */
    public static void logOut() {
        // Username, password, device, reseller and language entries stay stored.
        removeUser();
        putUserServices(null);
        putToken(null);
    }

    public static void putUsername(String username) {
        preferences().edit().putString(SharedPreferencesKeys.USER_USERNAME, username).apply();
    }

    public static String getUsername() {
        return preferences().getString(SharedPreferencesKeys.USER_USERNAME, null);
    }

    public static void putPassword(String password) {
        preferences().edit().putString(SharedPreferencesKeys.USER_PASSWORD, password).apply();
    }

    public static String getPassword() {
        return preferences().getString(SharedPreferencesKeys.USER_PASSWORD, null);
    }

    /*
     * Purchases
     */
    public static boolean movieIsPurchased(VideoOnDemand vod) {
        return isPurchased(vod.getId());
    }

    public static boolean showIsPurchased(Show show) {
        return isPurchased(show.getId());
    }

    /**
     * True when the stored user has a purchase of the item (its videoOnDemand id) that is still
     * available.
     */
    private static boolean isPurchased(String id) {
        // The user JSON is parsed on every call, once for each item checked.
        UserDTO user = getUser();
        if (user == null || user.getPurchases() == null) {
            return false;
        }
        // The time is taken once, so every purchase is compared against the same instant.
        long now = System.currentTimeMillis();
        for (PurchasedVodDTO purchase : user.getPurchases()) {
            // Only purchases with a videoOnDemand and an end time count, and the end must be later
            // than now: with now at 1000, an end of 1000 is already expired.
            if (purchase.getVideoOnDemand() != null && id.equals(purchase.getVideoOnDemand().getId())
                    && purchase.getAvailableToDateTime() != null && purchase.getAvailableToDateTime() > now) {
                return true;
            }
        }
        return false;
    }
}
