package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartStoresBasicResellerAndDefaultLanguageThenEnterOpensLogin() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        waitUntil(() -> SharedPreferencesHelper.getResellerBasic() != null);
        assertEquals("EN", SharedPreferencesHelper.getSelectedLanguage());

        splash.findViewById(R.id.splash_enter_button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
