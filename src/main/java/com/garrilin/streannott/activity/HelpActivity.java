package com.garrilin.streannott.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.HelpDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

/**
 * Shows the reseller's help entries, each with its title and text.
 */
public class HelpActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

    private View main_menu_fragment;
    private BackHandledFragment selectedFragment;
    private ListView help_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();

        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();

        if (reseller == null || reseller.getHelps() == null || reseller.getHelps().size() <= 0) { //reseller don't have help entries
            Helper.showAlert(this, getString(R.string.help_list_empty), getString(R.string.dont_have_help));
        } else {
            populateHelps(reseller.getHelps());
        }
    }

    private void init() {
        main_menu_fragment = findViewById(R.id.main_menu_fragment);
        main_menu_fragment.setVisibility(View.GONE);

        help_listview = (ListView) findViewById(R.id.help_listview);
    }

    private void populateHelps(List<HelpDTO> helps) {
        HelpAdapter adapter = new HelpAdapter(this);
        adapter.addAll(helps);

        help_listview.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setIconifiedByDefault(true);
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
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (main_menu_fragment.getVisibility() == View.VISIBLE) {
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

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;

    }

    @Override
    public void onBackPressed() {
        if (selectedFragment == null || !selectedFragment.onBackPressed()) { //dont have selected fragment or his on back pressed false
            super.onBackPressed();
        }
    }

    /**
     * Adapter that implements the help entries list.
     */
    private static class HelpAdapter extends ArrayAdapter<HelpDTO> {

        private final Context context;

        public HelpAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HelpDTO help = getItem(position);
            final ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colors order depending on the position
            if (position % 2 == 0) {
                holder.item_help_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
            } else {
                holder.item_help_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
            }

            if (help != null) {
                holder.item_help_title.setText(help.getTitle());
                holder.item_help_description.setText(help.getDescription());
            }

            return convertView;
        }

        public static class ViewHolder {

            private final LinearLayout item_help_wrapper;
            private final TextView item_help_title;
            private final TextView item_help_description;

            public ViewHolder(View convertView) {
                item_help_wrapper = (LinearLayout) convertView.findViewById(R.id.item_help_wrapper);
                item_help_title = (TextView) convertView.findViewById(R.id.item_help_title);
                item_help_description = (TextView) convertView.findViewById(R.id.item_help_description);
            }
        }
    }
}
