/*
 * Static helpers for the app: they switch the resource locale, format prices, build the headers a
 * stream request sends, read the Wi-Fi MAC address and the app version as a number, check emails
 * and show alerts. createHeaderMap takes the device and token from SharedPreferencesHelper and the
 * version from getVersionName. getMacAdress feeds SharedPreferencesHelper.getDevice when that
 * method first builds the device. The class keeps no state of its own.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.user.Device;
import com.garrilin.streannott.util.constants.Constants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Helper {

    /**
     * Switches the context's resources to the language code (e.g. "EN"); null leaves them as they are.
     */
    public static void changeLocale(Context context, String language) {
        if (language == null) {
            return;
        }
        // Locale language codes are lower case, so a stored "EN" becomes "en" before use.
        Locale locale = new Locale(language.toLowerCase());
        // Setting the JVM default as well makes later default-locale formatting in the process
        // follow the chosen language, not only resource lookups.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Prices come in the currency's smallest unit (cents): 999 USD gives "9.99". MKD is shown
     * without decimals.
     */
    public static String convertPrice(String currency, Long price) {
        // MKD uses integer division, so the fraction is cut off: 1050 gives "10" and 999 gives
        // "9".
        if (Constants.CURRENCY_MKD.equalsIgnoreCase(currency)) {
            return String.valueOf(price / 100);
        }
        // Locale.US keeps the decimal point a dot whatever default changeLocale set; 1050 gives
        // "10.50".
        return String.format(Locale.US, "%.2f", price / 100.0);
    }

    /**
     * The headers a stream request carries.
     */
    public static Map<String, String> createHeaderMap(Context context) {
        // On the first call getDevice builds the device from the configuration and stores it, so
        // every later header map sends the same values.
        Device device = SharedPreferencesHelper.getDevice();
        Map<String, String> headers = new HashMap<>();
        headers.put(Constants.USER_DEVICE, device.getModel());
        headers.put(Constants.MAC_ADDRESS, device.getMacAddress());
        headers.put(Constants.DEVICE_OS, Constants.ANDROID);
        headers.put(Constants.DEVICE_KIND, device.getKind());
        headers.put(Constants.ANDROID_OS_VERSION, device.getOsVersion());
        // The version is sent as the text of a double, so "0.983" stays "0.983" and a versionName
        // "1" goes out as "1.0".
        headers.put(Constants.ANDROID_OTT_CLIENT_VERSION, String.valueOf(getVersionName(context)));
        headers.put(Constants.AUTHORIZATION, SharedPreferencesHelper.getFullAccessToken());
        return headers;
    }

    public static String getMacAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reads the address from the current Wi-Fi connection info;
        // SharedPreferencesHelper.getDevice calls this once and stores the result.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * The versionName as a number ("0.983" gives 0.983), to compare with the reseller's ottAppVersion.
     */
    public static double getVersionName(Context context) {
        try {
            return Double.parseDouble(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("getVersionName ", e);
            // Zero stands for an unknown version, which createHeaderMap sends as "0.0".
            return 0;
        }
    }

    public static boolean isValidEmail(String email) {
        // matches() requires the whole string to fit the platform pattern, so any text around an
        // address makes it invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows an alert whose positive button dismisses it; callers may replace that button's click
     * listener through getButton(AlertDialog.BUTTON_POSITIVE).
     */
    public static AlertDialog showAlert(Context context, String title, String text) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.alert_ok, dismissListener())
                .create();
        // The dialog is shown before it is returned, so its buttons already exist when a caller
        // asks getButton for one.
        dialog.show();
        return dialog;
    }

    /**
     * As showAlert, with a negative button that dismisses.
     */
    public static AlertDialog showAreYouSureDialog(Context context, String title, String text) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.alert_yes, dismissListener())
                .setNegativeButton(R.string.alert_no, dismissListener())
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Each call makes a new listener that dismisses whichever dialog it is attached to, whichever
     * button was pressed.
     */
    private static DialogInterface.OnClickListener dismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }
}
