/*
 * Robolectric tests of the help and settings screens opened from the home menu, using ShopTest's
 * helpers for tapping a menu entry and answering an alert. Each test builds its activities one
 * after another and passes along the intent the previous screen started, so the chain help, or
 * settings, then language, then splash, follows what a user taps. The language test also checks
 * that the code stored through SharedPreferencesHelper changes the default locale and the movie
 * titles shown afterwards.
 */
package com.garrilin.streannott.activity;

import static com.garrilin.streannott.activity.ShopTest.confirm;
import static com.garrilin.streannott.activity.ShopTest.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.LanguageDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTestCase {

    /**
     * populateItems turns the adapter's items into child views, so getChildAt in rowText finds a
     * row at each adapter position.
     */
    static ListView list(android.app.Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Reads a row's TextView by its index among the list's children. That index matches the
     * adapter position only after list() has populated the rows.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void helpFromTheMenuShowsTheResellersEntries() {
        signIn();
        Intent help = openFromMenu("help");
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        ListView entries = list(Robolectric.buildActivity(HelpActivity.class, help).setup().get(), R.id.help_listview);
        // The count and texts expected here come from the reseller data served to the test, with
        // two help entries.
        assertEquals(2, entries.getAdapter().getCount());
        assertEquals("How do I watch a channel?", rowText(entries, 0, R.id.item_help_title));
        assertEquals("Open Live from the menu and pick a channel.", rowText(entries, 0, R.id.item_help_description));
    }

    @Test
    public void spanishPickedUnderSettingsRestartsTheSplashAndMoviesFollowIt() {
        ShopTest.startAndSignIn();
        Intent settings = openFromMenu("settings");
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ListView entries = list(settingsScreen, R.id.settings_listview);
        assertEquals(string(R.string.settings_language), rowText(entries, 0, R.id.item_main_menu_name));
        // Position 0 is the language entry, as the assertion above checked, so clicking it starts
        // the language screen read on the next line.
        shadowOf(entries).performItemClick(0);
        Intent languages = shadowOf(settingsScreen).getNextStartedActivity();

        LanguageActivity languageScreen = Robolectric.buildActivity(LanguageActivity.class, languages).setup().get();
        ListView offered = list(languageScreen, R.id.recordings_listview);
        List<String> codes = new ArrayList<>();
        // Collects codes from the adapter's items rather than from row views. The size check of 3
        // plus containsAll of three distinct codes pins the set to exactly EN, ES and MK, in any
        // order.
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            codes.add(((LanguageDTO) offered.getAdapter().getItem(i)).getLanguageCode());
        }
        assertEquals(3, codes.size());
        assertTrue(codes.containsAll(java.util.Arrays.asList("EN", "ES", "MK")));
        // Clicks the index ES has in the adapter, so the test does not depend on the order in
        // which languages are listed.
        shadowOf(offered).performItemClick(codes.indexOf("ES"));
        // The choice is already stored at click time, before the success alert is answered and the
        // splash is started.
        assertEquals("ES", SharedPreferencesHelper.getSelectedLanguage());
        confirm(R.string.lang_successfully_changed_text);
        Intent splash = shadowOf(languageScreen).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), splash.getComponent().getClassName());
        // Building the splash applies the stored code. The locale is checked in lowercase because
        // Locale reports language codes that way.
        Robolectric.buildActivity(SplashscreenActivity.class, splash).setup();
        assertEquals("es", java.util.Locale.getDefault().getLanguage());

        // vod2 is expected to show its Spanish title after the switch. vod3 below keeps its
        // English title, so details fall back when the chosen language has no text.
        VodActivityPager movie = ShopTest.details("movies", ShopTest.vod(SharedPreferencesHelper.getUserServicesDTO(), "vod2")).get();
        assertEquals("Aventura de pago", ((TextView) movie.findViewById(R.id.vod_details_title)).getText().toString());
        VodActivityPager englishOnly = ShopTest.details("movies", ShopTest.vod(SharedPreferencesHelper.getUserServicesDTO(), "vod3")).get();
        assertEquals("English Drama", ((TextView) englishOnly.findViewById(R.id.vod_details_title)).getText().toString());
    }

    @Test
    public void withoutAnyResellerLanguagesAlertAndLeadToLogin() {
        // Built with no intent and with nothing signed in by this test; confirming the
        // no-languages alert is what leads to the login screen checked next.
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        confirm(R.string.dont_have_langs);
        assertEquals(LoginActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
    }
}
