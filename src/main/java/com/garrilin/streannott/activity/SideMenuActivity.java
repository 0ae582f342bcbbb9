/*
 * Base for screens with a side menu. Subclasses call initSideMenu after setContentView; their
 * layout must contain the main_menu_fragment view, which starts hidden. The menu action and the
 * special key both go through showOrHideMainMenu, which hides the soft keyboard and slides the
 * menu in or out. A fragment registered through setSelectedFragment gets the first chance to
 * handle back, and the home arrow uses the same back path.
 */
package com.garrilin.streannott.activity;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.Logger;

/**
 * A screen whose layout holds the side menu (the MainMenuFragment, id main_menu_fragment), toggled
 * from the action bar and by key code 179. Back goes to the selected fragment first.
 */
public abstract class SideMenuActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

    private View main_menu_fragment;
    /**
     * Set by fragments through setSelectedFragment. While it is null, back goes straight to the
     * activity.
     */
    private BackHandledFragment selectedFragment;

    /**
     * Called after setContentView: sets up the action bar and hides the side menu.
     */
    protected void initSideMenu() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        main_menu_fragment = findViewById(R.id.main_menu_fragment);
        // Starts hidden, so the first toggle slides it in.
        main_menu_fragment.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setIconifiedByDefault(true);
        // Queries are only logged. Returning true from both methods marks them as handled, so the
        // SearchView takes no further action.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.log("query " + query);

                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_menu) {
            showOrHideMainMenu();

            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    private void showOrHideMainMenu() {
        if (main_menu_fragment != null) {
            // Whatever view has focus loses the soft keyboard before the menu moves.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (main_menu_fragment.getVisibility() == View.VISIBLE) {
                // Hiding uses setAnimation and showing uses startAnimation. The visibility set
                // here is the state the next toggle reads.
                main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
                main_menu_fragment.setVisibility(View.GONE);
            } else {
                main_menu_fragment.setVisibility(View.VISIBLE);
                main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 179: //key code 179 toggles the main menu
                showOrHideMainMenu();
                break;
            default:
                break;
        }

        // The key is always passed on to the superclass, so code 179 is not consumed here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;

    }

    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed returns true when it handled back itself. Only when it
        // returns false, or no fragment is set, does the activity go back.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) { //dont have selected fragment or his on back pressed false
            super.onBackPressed();
        }
    }
}
