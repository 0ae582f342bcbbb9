package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.ShopAdapter;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.PackagePlan;
import com.garrilin.streannott.domain.reseller.PackagePlanDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reseller's package plans. ShopAdapter's buttons activate a free plan or open the
 * payment page for a paid one.
 */
public class ShopActivity extends SideMenuActivity {

    private ListView shop_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        initSideMenu();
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
        return super.onCreateOptionsMenu(menu);
    }
}
