/*
 * Lists the languages the reseller offers and stores the one the user picks. Languages come from
 * the full reseller data in preferences, or from the basic reseller data when the full data or its
 * language list is missing. Picking a language saves its code and shows an alert whose button
 * opens the splash screen. An empty list shows an alert whose button goes to login or to the main
 * screen, depending on whether user services are stored. The options menu appears only with stored
 * user services, and the side menu is toggled by its menu item or by key code 179.
 */
package com.garrilin.streannott.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.LanguageAdapter;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.LanguageDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanguageActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {
    private View main_menu_fragment;
    private ListView recordings_listview;
    /**
     * Registered by a fragment through setSelectedFragment. When that fragment handles back
     * itself, this activity does nothing more.
     */
    private BackHandledFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
        populateLanguages();
    }

    private void populateLanguages() {
        // A HashSet merges duplicates according to LanguageDTO's equals and hashCode, and the
        // adapter shows the set's iteration order, not the stored order.
        Set<LanguageDTO> languages = new HashSet<>();
        ResellerDTO fullReseller = SharedPreferencesHelper.getFullReseller();
        if (fullReseller != null) {
            // If the full reseller exists but has a null language list, only the basic data is
            // used, so the full reseller's default language is not added in that case.
            if (fullReseller.getLanguages() != null) {
                if (fullReseller.getDefaultLanguage() != null) {
                    languages.add(fullReseller.getDefaultLanguage());
                }
                for (LanguageDTO lang : fullReseller.getLanguages()) {
                    languages.add(lang);
                }
            } else {
                languages.addAll(getFromBasic());
            }
        } else {
            languages.addAll(getFromBasic());
        }
        List<LanguageDTO> languagesList = new ArrayList<>();
        languagesList.addAll(languages);
        // A set that is still empty after both sources skips the adapter and shows the
        // no-languages alert below.
        if (languages.size() > 0) {
            LanguageAdapter adapter = new LanguageAdapter(this);
            adapter.addAll(languages);
            this.recordings_listview.setAdapter(adapter);
            this.recordings_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LanguageDTO lang = (LanguageDTO) parent.getItemAtPosition(position);
                    if (lang != null) {
                        SharedPreferencesHelper.putLanguage(lang.getLanguageCode());
                        // The code is stored before the alert appears, so it is kept even if the
                        // splash screen is never reached.
                        Helper.showAlert(LanguageActivity.this, LanguageActivity.this.getString(R.string.lang_successfully_changed_title), LanguageActivity.this.getString(R.string.lang_successfully_changed_text)).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The splash screen opens without this activity being finished.
                                // Setting the listener on the button directly replaces the
                                // dialog's own handler, so this click does not dismiss the alert.
                                LanguageActivity.this.startActivity(new Intent(LanguageActivity.this, SplashscreenActivity.class));
                            }
                        });
                    }
                }
            });
            return;
        }
        // An empty language list leaves the list view without an adapter, and this alert's button
        // is the way forward.
        Helper.showAlert(this, getString(R.string.lang_list_empty), getString(R.string.dont_have_langs)).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same fragment-first rule as back: a fragment that handles back stops
                // the navigation.
                if (LanguageActivity.this.selectedFragment == null || !LanguageActivity.this.selectedFragment.onBackPressed()) {
                    // With no stored user services the user goes to login, otherwise to the main
                    // screen.
                    if (SharedPreferencesHelper.getUserServicesDTO() == null) {
                        LanguageActivity.this.startActivity(new Intent(LanguageActivity.this, LoginActivity.class));
                    } else {
                        LanguageActivity.this.startActivity(new Intent(LanguageActivity.this, MainActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Returns the basic reseller's default language plus its additional languages, or an empty set
     * when no basic reseller is stored; either list may be null and is then skipped.
     */
    private Set<LanguageDTO> getFromBasic() {
        Set<LanguageDTO> languages = new HashSet<>();
        BasicResellerDTO resellerDTO = SharedPreferencesHelper.getResellerBasic();
        if (resellerDTO != null) {
            if (resellerDTO.getDefaultLanguage() != null) {
                languages.add(resellerDTO.getDefaultLanguage());
            }
            if (resellerDTO.getAdditionalLanguages() != null) {
                for (LanguageDTO lang : resellerDTO.getAdditionalLanguages()) {
                    languages.add(lang);
                }
            }
        }
        return languages;
    }

    private void init() {
        this.main_menu_fragment = findViewById(R.id.main_menu_fragment);
        // The side menu starts hidden.
        this.main_menu_fragment.setVisibility(View.GONE);
        this.recordings_listview = (ListView) findViewById(R.id.recordings_listview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu while no user services are stored, so the menu
        // item and the search view are not available then.
        if (SharedPreferencesHelper.getUserServicesDTO() == null) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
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
        } else if (id == android.R.id.home) {
            // The home button acts as back, and the super call still runs afterwards.
            onBackPressed();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showOrHideMainMenu() {
        if (this.main_menu_fragment != null) {
            View view = getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // A visible menu slides out and becomes GONE, while a hidden one becomes VISIBLE and
            // then slides in.
            if (this.main_menu_fragment.getVisibility() == View.VISIBLE) {
                this.main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
                this.main_menu_fragment.setVisibility(View.GONE);
                return;
            }
            this.main_menu_fragment.setVisibility(View.VISIBLE);
            this.main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 179 toggles the side menu like the action_menu item, and the event is still
            // passed to super.
            case 179:
                showOrHideMainMenu();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (this.selectedFragment == null || !this.selectedFragment.onBackPressed()) {
            // This checks the stored user, not user services as the menu does. With no user, login
            // is started and this activity still closes through super.
            if (SharedPreferencesHelper.getUser() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            }
            super.onBackPressed();
        }
    }
}
