/*
 * Robolectric tests of VodActivityPager, the paged screen for movies, shows and news that opens on
 * the tab named by its from extra. Each test starts with newUser, so a basic reseller and a
 * signed-in user are stored. It then builds the pager and drives it through small helpers that tap
 * RecyclerView rows, press buttons and go back, idling the main looper after each step so fragment
 * transactions and posted work finish before the next check. Several tests also check that a
 * details or grid fragment, when its view is rebuilt, still shows its own item and the currently
 * stored data.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.domain.content.Show;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.domain.user.PurchasedVodDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.fragment.ShowsDetailsFragment;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class VodPagerTest extends AppTestCase {

    // a new user: the splash stores the basic reseller and its language, then login
    private static void newUser() {
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        waitUntil(() -> SharedPreferencesHelper.getResellerBasic() != null);
        signIn();
    }

    private static VodActivityPager pager(Intent intent) {
        VodActivityPager pager = Robolectric.buildActivity(VodActivityPager.class, intent).setup().get();
        // Idling after setup lets fragment transactions and work posted during creation run, so
        // the pager's rows exist when the test reads them.
        idle();
        return pager;
    }

    private static VodActivityPager pager(String from) {
        return pager(new Intent().putExtra("from", from));
    }
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // laid-out positions can be tapped. The fragment change the click causes is visible only
        // after idle.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void back(VodActivityPager pager) {
        // onBackPressed is called directly and the looper is idled, so a popped details fragment
        // is gone before the next read.
        pager.onBackPressed();
        idle();
    }

    private static RecyclerView list(VodActivityPager pager, int id) {
        return (RecyclerView) pager.findViewById(id);
    }

    private static RecyclerView row(VodActivityPager pager, String title) {
        // Each row under part_vod_main_wrapper must hold its title TextView as child 1 and its
        // items' RecyclerView as child 2. A row of any other shape fails the casts.
        ViewGroup rows = (ViewGroup) pager.findViewById(R.id.part_vod_main_wrapper);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (title.equals(((TextView) row.getChildAt(1)).getText().toString())) {
                return (RecyclerView) row.getChildAt(2);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Intent press(VodActivityPager pager, int id) {
        // Returns the next activity the pager started, or null when the click started none, which
        // the empty-show check at the end relies on.
        pager.findViewById(id).performClick();
        return shadowOf(pager).getNextStartedActivity();
    }

    private static String text(VodActivityPager pager, int id) {
        return ((TextView) pager.findViewById(id)).getText().toString();
    }

    @Test
    public void moviesShowRowsPerCategoryAndDetailsThatPlay() {
        newUser();
        VodActivityPager pager = pager("movies");
        RecyclerView action = row(pager, "Action");
        // Action holds two movies. Its first, "The Free Journey", is played rather than bought, so
        // its buy button starts the player.
        assertEquals(2, action.getAdapter().getItemCount());
        tap(action, 0);
        assertEquals("The Free Journey", text(pager, R.id.vod_details_title));
        assertEquals("7.1", text(pager, R.id.vod_imdb_rating));
        assertEquals(2, list(pager, R.id.vod_details_similar_recycler_view).getAdapter().getItemCount());
        Intent player = press(pager, R.id.vod_buy_btn);
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        // A movie's stream URL is the server URL, then /stream/vod/, then the id, for example
        // .../stream/vod/vod1. The player image opens /stream/trailer/vod1.
        assertEquals(server.url + "/stream/vod/vod1", player.getStringExtra("URL"));
        assertEquals(server.url + "/stream/trailer/vod1", press(pager, R.id.vod_details_player_image).getStringExtra("URL"));
        // Share starts a chooser, and the wrapped share intent under EXTRA_INTENT carries text
        // ending with the title.
        Intent share = press(pager, R.id.vod_share_button).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("The Free Journey"));
        // a similar movie's details, then back: these details still hold their own movie
        tap(list(pager, R.id.vod_details_similar_recycler_view), 1);
        String similar = text(pager, R.id.vod_details_title);
        assertNotEquals("The Free Journey", similar);
        back(pager);
        assertEquals("The Free Journey", text(pager, R.id.vod_details_title));
        // a swipe to the news page and back: the details are still on their page, and back shows
        // the list once
        ViewPager pages = (ViewPager) pager.findViewById(R.id.vod_pager_view_pager);
        // false turns off smooth scrolling, so the page switches at once. Idling after each switch
        // lets the ViewPager create and drop page views.
        pages.setCurrentItem(2, false);
        idle();
        pages.setCurrentItem(0, false);
        idle();
        assertEquals("The Free Journey", text(pager, R.id.vod_details_title));
        back(pager);
        // Back from details leaves the category rows. vod_root_frame holding exactly one child
        // shows the list was not added a second time.
        assertNull(pager.findViewById(R.id.vod_details_title));
        assertEquals(1, ((ViewGroup) pager.findViewById(R.id.vod_root_frame)).getChildCount());
        assertNotNull(row(pager, "Drama"));
    }

    @Test
    public void newsGridPlaysTheNewsUrl() {
        newUser();
        VodActivityPager pager = pager("tvnews");
        GridView news = (GridView) pager.findViewById(R.id.news_gridview);
        assertEquals(2, news.getAdapter().getCount());
        // With a null view and id 1, this clicks position 1, the second news item, news2.
        news.performItemClick(null, 1, 1);
        assertEquals(server.url + "/stream/news/news2", shadowOf(pager).getNextStartedActivity().getStringExtra("URL"));

        // the news list changes; when the grid's view is made again, it shows the new list
        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();
        // The stored services are changed and written back, so only a view that reads them again
        // can show the shorter list.
        services.getNews().remove(1);
        SharedPreferencesHelper.putUserServices(services);
        Fragment grid = pager.getPageFragmentManager().findFragmentById(R.id.news_root_frame);
        // Detach then attach with commitNow destroys and recreates the same fragment's view at
        // once, without making a new fragment. The count then shows whether the new view reads the
        // stored news again.
        pager.getPageFragmentManager().beginTransaction().detach(grid).commitNow();
        pager.getPageFragmentManager().beginTransaction().attach(grid).commitNow();
        assertEquals(1, ((GridView) pager.findViewById(R.id.news_gridview)).getAdapter().getCount());
    }

    @Test
    public void moviesAndShowsAreBoughtOrPlayedByPriceAndPurchase() {
        newUser();
        // the test buys vod3: the stand-in's payment page never does
        UserDTO user = SharedPreferencesHelper.getUser();
        // The vod3 purchase runs until one hour from now, 3600 * 1000 ms, and is stored before the
        // pager is built so the pager reads it.
        PurchasedVodDTO purchase = new PurchasedVodDTO();
        purchase.setVideoOnDemand(ShopTest.vod(SharedPreferencesHelper.getUserServicesDTO(), "vod3"));
        purchase.setAvailableToDateTime(System.currentTimeMillis() + 3600 * 1000);
        user.getPurchases().add(purchase);
        SharedPreferencesHelper.putUser(user);
        VodActivityPager pager = pager("movies");
        tap(row(pager, "Drama"), 0);
        // Drama position 0 is vod2, which is not bought, so its button shows its price and opens
        // payment with datatype vod and dataId vod2.
        assertEquals("Buy for USD 4.99", text(pager, R.id.vod_buy_btn));
        Intent buy = press(pager, R.id.vod_buy_btn);
        assertEquals("vod", buy.getStringExtra("datatype"));
        assertEquals("vod2", buy.getStringExtra("dataId"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, buy).setup().get();
        String page = shadowOf((WebView) web.findViewById(R.id.web_view_webview)).getLastLoadedUrl();
        // The URL is passed as the failure message, so a failing check shows what was loaded.
        assertTrue(page, page.startsWith(server.url + "/payment?") && page.contains("dataId=vod2"));

        back(pager);
        // Position 1 is vod3, bought above and still valid, so the button reads play_movie and
        // starts the stream at /stream/vod/vod3.
        tap(row(pager, "Drama"), 1);
        assertEquals(pager.getString(R.string.play_movie), text(pager, R.id.vod_buy_btn));
        assertEquals(server.url + "/stream/vod/vod3", press(pager, R.id.vod_buy_btn).getStringExtra("URL"));

        // the purchase of vod3 has run out: it is for sale again
        user.getPurchases().get(0).setAvailableToDateTime(System.currentTimeMillis() - 1000);
        SharedPreferencesHelper.putUser(user);
        pager = pager("movies");
        tap(row(pager, "Drama"), 1);
        assertEquals("Buy for USD 2.99", text(pager, R.id.vod_buy_btn));
        assertEquals(WebViewActivity.class.getName(), press(pager, R.id.vod_buy_btn).getComponent().getClassName());

        pager = pager("tvshows");
        // Shows list position 1 is show2, priced 9.99, and its buy button goes to payment as
        // datatype show.
        tap(list(pager, R.id.shows_recycler), 1);
        assertEquals("Buy for USD 9.99", text(pager, R.id.show_buy_btn));
        buy = press(pager, R.id.show_buy_btn);
        assertEquals(WebViewActivity.class.getName() + " show show2",
                buy.getComponent().getClassName() + " " + buy.getStringExtra("datatype") + " " + buy.getStringExtra("dataId"));

        // a paid movie with no info block in any language is shared and bought all the same
        VideoOnDemandDTO bare = new Gson().fromJson("{\"id\": \"vod9\", \"price\": 199, \"hasTrailer\": false, "
                + "\"categories\": [], \"videoOnDemandInfos\": []}", VideoOnDemandDTO.class);
        pager = ShopTest.details("movies", bare).get();
        Intent share = press(pager, R.id.vod_share_button).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pager.getString(R.string.watch) + " ", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("vod9", press(pager, R.id.vod_buy_btn).getStringExtra("dataId"));
    }

    @Test
    public void showsHaveASeasonPickerOnlyForTwoOrMoreSeasonsAndEpisodesThatPlay() {
        newUser();
        VodActivityPager pager = pager("tvshows");
        // Two shows are listed. Position 1 is the one without a second season, so its season
        // picker is GONE.
        assertEquals(2, list(pager, R.id.shows_recycler).getAdapter().getItemCount());
        tap(list(pager, R.id.shows_recycler), 1);
        assertEquals(View.GONE, pager.findViewById(R.id.show_details_seasons_wrapper).getVisibility());
        back(pager);
        tap(list(pager, R.id.shows_recycler), 0);
        assertEquals("Two Seasons", text(pager, R.id.show_details_title));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.show_details_seasons_wrapper).getVisibility());
        RecyclerView seasons = list(pager, R.id.show_details_seasons_recycler_view);
        assertEquals(2, seasons.getAdapter().getItemCount());
        // Picking the second season fills the episode list with that season's episodes, whose row
        // 1 is "Finale".
        tap(seasons, 1);
        RecyclerView episodes = list(pager, R.id.show_details_episodes_recycler_view);
        // The list height is read before expanding, because an expanded episode adds
        // episode_additional_height to it. After the arrow tap the list must be height plus that
        // panel.
        int height = episodes.getLayoutParams().height;
        RecyclerView.ViewHolder episode = episodes.findViewHolderForAdapterPosition(1);
        assertEquals("Finale", ((TextView) episode.itemView.findViewById(R.id.episode_title)).getText().toString());
        episode.itemView.findViewById(R.id.episode_arrow_image).performClick();
        // Idling for 300 ms runs work delayed up to that time before visibility and height are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, episode.itemView.findViewById(R.id.episode_additional_wrapper).getVisibility());
        int panel = pager.getResources().getDimensionPixelSize(R.dimen.episode_additional_height);
        assertEquals(height + panel, episodes.getLayoutParams().height);
        episode.itemView.findViewById(R.id.episode_watch_btn).performClick();
        // Watching the expanded episode starts the player with that episode's stream URL under
        // show1.
        assertEquals(server.url + "/stream/show/show1/episode/ep1-2-2", shadowOf(pager).getNextStartedActivity().getStringExtra("URL"));

        // the expanded row bound again, as when it scrolls back: collapsed, and the list as tall as before
        episodes.getAdapter().bindViewHolder(episode, 1);
        assertEquals(View.GONE, episode.itemView.findViewById(R.id.episode_additional_wrapper).getVisibility());
        ImageView arrow = (ImageView) episode.itemView.findViewById(R.id.episode_arrow_image);
        assertEquals(R.drawable.ic_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(height, episodes.getLayoutParams().height);

        // another show's details are made; these, when their view is made again, keep their own show
        ShowsDetailsFragment.newInstance(new Show(ShopTest.show(SharedPreferencesHelper.getUserServicesDTO(), "show2")));
        Fragment details = pager.getPageFragmentManager().findFragmentById(R.id.show_root_frame);
        pager.getPageFragmentManager().beginTransaction().detach(details).commitNow();
        pager.getPageFragmentManager().beginTransaction().attach(details).commitNow();
        assertEquals("Two Seasons", text(pager, R.id.show_details_title));
    }

    @Test
    public void featuredItemsReachThePagerWholeAndOpenInTheirDetails() {
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView featured = (RecyclerView) main.findViewById(R.id.featured_recycler_view);
        // Four slots so that indexes 1 to 3 match the featured positions used; slot 0 stays null.
        VodActivityPager[] pagers = new VodActivityPager[4];
        for (int i = 1; i <= 3; i++) {
            // A holder is created and bound by hand for each position, with view type 0, so
            // positions need not be on screen to be clicked.
            RecyclerView.ViewHolder holder = featured.getAdapter().createViewHolder(featured, 0);
            featured.getAdapter().bindViewHolder(holder, i);
            holder.itemView.findViewById(R.id.featured_imageview).performClick();
            // the extras go through a parcel, as between activities
            Parcel parcel = Parcel.obtain();
            // Writing the started intent to a parcel and reading it back serializes the extras, so
            // the pager gets only what survives that trip.
            shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            pagers[i] = pager(Intent.CREATOR.createFromParcel(parcel));
        }
        // Featured positions 1, 2 and 3 open a movie, a show and a news item, each directly in its
        // details.
        assertEquals("The Free Journey", text(pagers[1], R.id.vod_details_title));
        assertEquals("Headlines", text(pagers[3], R.id.vod_details_title));
        assertEquals("Two Seasons", text(pagers[2], R.id.show_details_title));
        assertEquals(2, list(pagers[2], R.id.show_details_seasons_recycler_view).getAdapter().getItemCount());
        // watch plays the first episode, and does nothing for a show without seasons
        assertEquals(server.url + "/stream/show/show1/episode/ep1-1-1", press(pagers[2], R.id.show_buy_btn).getStringExtra("URL"));
        // A show parsed with an empty seasons array. Pressing watch starts nothing, so press
        // returns null.
        ShowDTO empty = new Gson().fromJson("{\"id\": \"show0\", \"price\": 0, \"seasons\": []}", ShowDTO.class);
        assertNull(press(ShopTest.details("tvshows", empty).get(), R.id.show_buy_btn));
    }
}
