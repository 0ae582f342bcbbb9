package com.garrilin.streannott.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SearchView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.ShopAdapter;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.PackagePlan;
import com.garrilin.streannott.domain.reseller.PackagePlanDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reseller's package plans. ShopAdapter's buttons activate a free plan or open the
 * payment page for a paid one.
 */
public class ShopActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

    private View main_menu_fragment;
    private BackHandledFragment selectedFragment;
    private ListView shop_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();

        // The plans come from the full reseller; a user without a plan may get here from login
        // before it is stored, so the basic reseller's plans stand in, as in ShopAdapter.
        List<PackagePlanDTO> plans = null;
        ResellerDTO fullReseller = SharedPreferencesHelper.getFullReseller();
        BasicResellerDTO resellerBasic = SharedPreferencesHelper.getResellerBasic();
        if (fullReseller != null) {
            plans = fullReseller.getPackagePlans();
        } else if (resellerBasic != null) {
            plans = resellerBasic.getPackagesPlans();
        }

        if (plans == null || plans.size() <= 0) { //reseller don't have plans
            Helper.showAlert(this, getString(R.string.shop_list_empty), getString(R.string.dont_have_plans));
        } else {
            populatePlans(plans);
        }
    }

    private void init() {
        main_menu_fragment = findViewById(R.id.main_menu_fragment);
        main_menu_fragment.setVisibility(View.GONE);

        shop_listview = (ListView) findViewById(R.id.shop_listview);
    }

    private void populatePlans(List<PackagePlanDTO> plans) {
        List<PackagePlan> packagePlans = new ArrayList<PackagePlan>();
        for (PackagePlanDTO planDTO : plans) {
            packagePlans.add(new PackagePlan(planDTO));
        }

        ShopAdapter adapter = new ShopAdapter(this);
        adapter.addAll(packagePlans);

        shop_listview.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A user sent here from login without a plan has no services, and gets no menu.
        if (SharedPreferencesHelper.getUserServicesDTO() == null) {
            return false;
        }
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
}
