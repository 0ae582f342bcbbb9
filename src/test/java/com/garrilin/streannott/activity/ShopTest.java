/*
 * Robolectric tests of buying: the shop a user without a plan is sent to from login, payment pages
 * opened from plan, movie and show buy buttons, and an unpaid payment that leaves a movie locked.
 * The class also holds static helpers that the other activity test classes import for answering
 * alerts, opening menu entries, opening details screens, starting the app and finding items by id.
 * Tests and helpers share state through SharedPreferencesHelper, so most helpers assume a sign-in
 * has already stored the user, services and reseller.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.util.constants.Constants;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ShopTest extends AppTestCase {

    /** Waits for the alert showing the given text and answers it with its positive button. */
    static AlertDialog confirm(int message) {
        // Matching on the alert's text, not on any dialog, keeps the wait going while a different
        // alert is still showing, so the wrong one is not answered.
        waitUntil(() -> string(message).equals(alertMessage()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is what lets the screen go on, for example by starting its next
        // activity, which callers then read from the shadow.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    static Button planButton(ShopActivity shop, int position) {
        ListView list = (ListView) shop.findViewById(R.id.shop_listview);
        // Rows exist as children only after populateItems, so the position passed in is both the
        // adapter index and the child index.
        shadowOf(list).populateItems();
        return (Button) list.getChildAt(position).findViewById(R.id.item_shop_button);
    }

    @Test
    public void userWithoutPlanIsSentToShopAndItsFreePlanBringsChannelsHome() {
        LoginActivity login = logIn("noplanuser", "noplan1");
        confirm(R.string.not_user_services_text);
        // The shop's plans and prices are read from the full reseller, as the reflection change in
        // the payment test shows, so the wait comes before the shop is built.
        waitUntil(() -> SharedPreferencesHelper.getFullReseller() != null); // asked for at login with the services
        Intent toShop = shadowOf(login).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), toShop.getComponent().getClassName());

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, toShop).setup().get();
        Button free = planButton(shop, 0);
        assertEquals(string(R.string.free), free.getText().toString());
        // Row 0 is the free plan and row 1 the paid one. A paid button's label is the buy_for
        // string, a space, the currency and the price, giving "USD 14.99" after the prefix.
        assertEquals(string(R.string.buy_for) + " USD 14.99", planButton(shop, 1).getText().toString());
        free.performClick();
        // Activating the free plan stores the user services. The success alert is answered only
        // after that, and only then is MainActivity started.
        waitUntil(() -> SharedPreferencesHelper.getUserServicesDTO() != null);
        confirm(R.string.successfully_activated_free_text);
        Intent home = shadowOf(shop).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.channels_grid_gridview);
        assertEquals(4, grid.getAdapter().getCount()); // the free plan's channels, not the paid plan's fifth
        assertEquals("ch1", ((ChannelDTO) grid.getAdapter().getItem(0)).getId());
    }

    /** Opens the payment page a buy button started, and answers the URL its WebView loads. */
    static Uri paymentPage(Intent buy) {
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, buy).setup().get();
        // The loaded URL is parsed so that callers can compare query parameters one at a time,
        // independent of their order in the string.
        return Uri.parse(shadowOf((WebView) page.findViewById(R.id.web_view_webview)).getLastLoadedUrl());
    }

    void assertPayment(Uri url, String name, String amount, String dataId, String datatype) {
        // Dropping the query leaves scheme, host and path, which must be the test server's
        // /payment page. Each parameter is then checked on its own, with the token compared to the
        // stored access token.
        assertEquals(server.url + "/payment", url.buildUpon().clearQuery().build().toString());
        assertEquals(name, url.getQueryParameter("name"));
        assertEquals(amount, url.getQueryParameter("amount"));
        assertEquals(dataId, url.getQueryParameter("dataId"));
        assertEquals(datatype, url.getQueryParameter("datatype"));
        assertEquals("USD", url.getQueryParameter("currency"));
        assertEquals(SharedPreferencesHelper.getAccessToken(), url.getQueryParameter("token"));
    }

    /** The details screen of a movie or show, opened as a featured item opens it. */
    static ActivityController<VodActivityPager> details(String from, java.io.Serializable item) {
        // The source tab goes under INTENT_FROM and the item itself as a Serializable extra under
        // INTENT_VOD.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodActivityPager.class)
                .putExtra(Constants.INTENT_FROM, from).putExtra(Constants.INTENT_VOD, item);
        ActivityController<VodActivityPager> controller = Robolectric.buildActivity(VodActivityPager.class, intent).setup();
        // Details count as ready once their buy button exists. The id waited for is show_buy_btn
        // for "tvshows" and vod_buy_btn for any other from value, so a show passed with another
        // from value would wait for a button it never gets.
        waitUntil(() -> controller.get().findViewById(from.equals("tvshows") ? R.id.show_buy_btn : R.id.vod_buy_btn) != null);
        return controller;
    }

    /** Taps the home screen's menu entry with the given tag, and answers the screen it starts. */
    static Intent openFromMenu(String tag) {
        // A fresh MainActivity is built on each call, so the next started activity read below is
        // the one this click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView menu = (GridView) main.findViewById(R.id.main_menu_gridview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Menu items are AppSetting objects matched by tag rather than by position, so a
            // change in menu order leaves callers working. An unknown tag fails the test with the
            // tag as its message.
            if (tag.equals(((com.garrilin.streannott.domain.reseller.AppSetting) menu.getAdapter().getItem(i)).getTag())) {
                shadowOf(menu).performItemClick(i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError(tag);
    }

    /** Starts the app as a user does (the splash stores the basic reseller), then signs in. */
    static void startAndSignIn() {
        // The wait makes sure the basic reseller the splash stores is present before signIn runs.
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        waitUntil(() -> SharedPreferencesHelper.getResellerBasic() != null);
        signIn();
    }

    @Test
    public void paymentPageGetsPlanAndShowWithTheirParameters() {
        startAndSignIn();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        planButton(shop, 1).performClick();
        // Plan row 1 is the paid plan. Its name, price and id, and the datatype package_plan, must
        // all appear in the payment URL.
        assertPayment(paymentPage(shadowOf(shop).getNextStartedActivity()), "Premium", "14.99", "plan-premium", "package_plan");
        // a paid plan with no info in any language still opens its payment page
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // Setting packagePlanInfos to null by reflection and storing the reseller back gives the
        // plan no per-language info. The shop is then rebuilt so that it reads the changed
        // reseller.
        ReflectionHelpers.setField(reseller.getPackagePlans().get(1), "packagePlanInfos", null);
        SharedPreferencesHelper.putResellerFull(reseller);
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        planButton(shop, 1).performClick();
        // Even without info, the started intent still carries the plan id under dataId.
        assertEquals("plan-premium", shadowOf(shop).getNextStartedActivity().getStringExtra("dataId"));

        // show2 has a price of 9.99, so its buy button goes to payment with datatype show and
        // dataId show2.
        VodActivityPager show = details("tvshows", show(SharedPreferencesHelper.getUserServicesDTO(), "show2")).get();
        show.findViewById(R.id.show_buy_btn).performClick();
        assertPayment(paymentPage(shadowOf(show).getNextStartedActivity()), "One Season", "9.99", "show2", "show");
    }

    @Test
    public void unpaidAnswerLeavesTheMovieLocked() {
        signIn();
        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();
        ActivityController<VodActivityPager> movie = details("movies", vod(services, "vod2"));
        Button buy = (Button) movie.get().findViewById(R.id.vod_buy_btn);
        buy.performClick();
        Uri url = paymentPage(shadowOf(movie.get()).getNextStartedActivity());
        // The page is requested again from the test server with the exact query the WebView
        // loaded. An answer containing "Not paid" means no purchase was recorded for vod2.
        assertTrue(server.request("GET", "/payment?" + url.getEncodedQuery(), null).contains("Not paid"));

        // Clearing the stored user and fetching it with getOnlyUser makes the user come fresh from
        // the server. The wait holds until a user is stored again.
        SharedPreferencesHelper.putUser(null);
        com.garrilin.streannott.background.retrofit.RetrofitTasks.getOnlyUser(movie.get(), true);
        waitUntil(() -> SharedPreferencesHelper.getUser() != null);
        // Pause and resume let the details read the refreshed user. The button still shows the
        // price, so the unpaid payment bought nothing, and a second click opens payment again.
        movie.pause().resume();
        assertEquals(string(R.string.buy_for) + " USD 4.99", buy.getText().toString());
        buy.performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(movie.get()).getNextStartedActivity().getComponent().getClassName());
    }

    static VideoOnDemandDTO vod(UserServicesDTO services, String id) {
        // Searches the stored services by id and fails the test with that id when no match is
        // found, so callers never receive null.
        for (VideoOnDemandDTO vod : services.getVods()) if (vod.getId().equals(id)) return vod;
        throw new AssertionError(id);
    }

    static ShowDTO show(UserServicesDTO services, String id) {
        // Same lookup as vod, over the stored services' shows.
        for (ShowDTO show : services.getShows()) if (show.getId().equals(id)) return show;
        throw new AssertionError(id);
    }
}
