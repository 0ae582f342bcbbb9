/*
 * Robolectric tests of the home screen, each of which signs in first. They cover the channel grid
 * and playing a channel, the one-time device report, the favorites tab, remote keys and clicks on
 * the featured list, the carousel's automatic scrolling, and the menu and exit question. home
 * builds a fresh MainActivity on each call, so a second call shows what returning to the screen
 * does. devicesReported asks the server how many devices it has recorded.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

public class HomeTest extends AppTestCase {

    private static MainActivity home() {
        // setup() runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String alertText() {
        // Reads the message view of the latest dialog Robolectric recorded, whether or not it
        // still shows.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static int devicesReported() {
        // n occurrences of "macAddress" split the body into n + 1 parts, so two give three; this
        // holds while the body does not end with the word, because split drops trailing empty
        // parts.
        return server.request("GET", "/admin/devices", null).split("macAddress").length - 1;
    }

    @Test
    public void homeListsChannelsPlaysOneAndReportsTheDeviceOnce() {
        signIn();
        int before = devicesReported();
        MainActivity main = home();
        GridView grid = (GridView) main.findViewById(R.id.channels_grid_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        // Position 1 in the grid is channel ch2, passed to the player as a serializable extra.
        assertEquals("ch2", ((ChannelDTO) player.getSerializableExtra("intentChannel")).getId());

        // The report is sent in the background. Once the flag is set, another home screen must not
        // send it again, so the count grows by exactly one.
        waitUntil(SharedPreferencesHelper::isSentDevice);
        home();
        assertEquals(before + 1, devicesReported());
    }

    @Test
    public void favoritesTabShowsTheUsersFavoritesOrAlertsWithNone() {
        signIn();
        MainActivity main = home();
        GridView grid = (GridView) main.findViewById(R.id.channels_grid_gridview);
        main.findViewById(R.id.channels_submenu_favorites_wrapper).performClick();
        // The favorites tab narrows the grid to the user's single favorite, ch1; the channels tab
        // brings back all four.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("ch1", ((ChannelDTO) grid.getAdapter().getItem(0)).getId());
        main.findViewById(R.id.channels_submenu_channels_wrapper).performClick();
        assertEquals(4, grid.getAdapter().getCount());

        // An empty favorites list and a list naming no known channel both raise the alert and
        // leave all four channels shown.
        for (String[] favorites : new String[][]{{}, {"unknown"}}) {
            com.garrilin.streannott.domain.user.UserDTO user = SharedPreferencesHelper.getUser();
            user.setFavoriteChannelIds(Arrays.asList(favorites));
            // The edited user must be stored again, because getUser parses a fresh copy and the
            // next screen would not see the change otherwise.
            SharedPreferencesHelper.putUser(user);
            main = home();
            grid = (GridView) main.findViewById(R.id.channels_grid_gridview);
            main.findViewById(R.id.channels_submenu_favorites_wrapper).performClick();
            assertEquals(main.getString(R.string.no_favorites_found), alertText());
            assertEquals(4, grid.getAdapter().getCount());
        }
        // favorites, but no stored channel list: the same alert
        SharedPreferencesHelper.putUserServices(new Gson().fromJson("{}", UserServicesDTO.class));
        main = home();
        main.findViewById(R.id.channels_submenu_favorites_wrapper).performClick();
        assertEquals(main.getString(R.string.no_favorites_found), alertText());
    }

    @Test
    public void dpadMovesTheFeaturedSelectionFromItemToItem() {
        signIn();
        MainActivity main = home();
        RecyclerView featured = (RecyclerView) main.findViewById(R.id.featured_recycler_view);
        // the remote's keys reach the list's key listener, as they do when it has the focus
        View.OnKeyListener dpad = ReflectionHelpers.getField(ReflectionHelpers.getField(featured, "mListenerInfo"), "mOnKeyListener");
        // Each pass checks that only the item at selected is marked, then presses right: item 0 is
        // selected first and item 1 after one press.
        for (int selected = 0; selected <= 1; selected++) {
            for (int i = 0; i <= 1; i++) {
                View image = featured.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.featured_imageview);
                assertEquals("item " + i, i == selected, image.isSelected());
            }
            assertTrue(dpad.onKey(featured, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
            // Half a second of looper time lets pending work from the key press run before the
            // next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void eachFeaturedTypeOpensItsTarget() {
        signIn();
        MainActivity main = home();
        RecyclerView featured = (RecyclerView) main.findViewById(R.id.featured_recycler_view);
        RecyclerView.Adapter adapter = featured.getAdapter();
        Intent[] opened = new Intent[adapter.getItemCount()];
        for (int i = 0; i < opened.length; i++) {
            // A fresh holder is created and bound for each position, so every item can be clicked
            // whether or not it is laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(featured, 0);
            adapter.bindViewHolder(holder, i);
            holder.itemView.findViewById(R.id.featured_imageview).performClick();
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        // Item 0 plays channel ch1. Items 1 to 3 open the VOD pager with movies, tvshows and
        // tvnews. Item 4 opens the radio screen, and item 5 sends a view intent with its URL.
        assertEquals(LivePlayerActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("ch1", ((ChannelDTO) opened[0].getSerializableExtra("intentChannel")).getId());
        String[] from = {"movies", "tvshows", "tvnews"}; // the items themselves: VodPagerTest
        for (int i = 1; i <= 3; i++) {
            assertEquals(VodActivityPager.class.getName(), opened[i].getComponent().getClassName());
            assertEquals(from[i - 1], opened[i].getStringExtra("from"));
        }
        assertEquals(RadioActivity.class.getName(), opened[4].getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, opened[5].getAction());
        assertEquals("http://example.com/promo", opened[5].getDataString());
    }

    @Test
    public void carouselAdvancesByItselfAndWrapsToTheStart() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume(); // coming back home keeps it moving
        RecyclerView featured = (RecyclerView) controller.get().findViewById(R.id.featured_recycler_view);
        LinearLayoutManager layout = (LinearLayoutManager) featured.getLayoutManager();
        // Each tick gives the carousel 3.5 seconds of looper time and waits for the scroll to
        // finish. After five ticks item 5 is fully visible, and a sixth wraps back to item 0.
        for (int tick = 1; tick <= 5; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            waitUntil(() -> !layout.isSmoothScrolling());
        }
        assertEquals(5, layout.findLastCompletelyVisibleItemPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        waitUntil(() -> !layout.isSmoothScrolling());
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void menuTogglesFromActionBarAndKey179AndBackAsksBeforeLeaving() {
        signIn();
        MainActivity main = home();
        View menu = main.findViewById(R.id.main_main_menu_fragment);
        assertEquals(View.GONE, menu.getVisibility());
        // The action bar item and key code 179 both toggle the menu fragment between gone and
        // visible.
        shadowOf(main).clickMenuItem(R.id.action_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.onKeyDown(179, new KeyEvent(KeyEvent.ACTION_DOWN, 179));
        assertEquals(View.GONE, menu.getVisibility());
        main.onKeyDown(179, new KeyEvent(KeyEvent.ACTION_DOWN, 179));
        assertEquals(View.VISIBLE, menu.getVisibility());

        Dialog before = ShadowDialog.getLatestDialog();
        // With the menu open, back only closes it: the latest dialog stays the same, so no exit
        // question appears.
        main.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());
        // A second back asks before leaving, and the activity finishes only when the positive
        // button is pressed.
        main.onBackPressed();
        assertEquals(main.getString(R.string.are_you_sure_exit_text), alertText());
        assertFalse(main.isFinishing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }
}
