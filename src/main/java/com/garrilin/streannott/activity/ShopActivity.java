/*
 * Reads the stored full reseller and shows its package plans in ShopAdapter, wrapping each
 * PackagePlanDTO in a PackagePlan first. Without a reseller or a plan list, the ListView gets no
 * adapter.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.ShopAdapter;
import com.garrilin.streannott.domain.reseller.PackagePlan;
import com.garrilin.streannott.domain.reseller.PackagePlanDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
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

        ResellerDTO fullReseller = SharedPreferencesHelper.getFullReseller();
        if (fullReseller != null && fullReseller.getPackagePlans() != null) {
            populatePlans(fullReseller.getPackagePlans());
        }
    }

    private void init() {
        shop_listview = (ListView) findViewById(R.id.shop_listview);
    }

    private void populatePlans(List<PackagePlanDTO> plans) {
        List<PackagePlan> packagePlans = new ArrayList<PackagePlan>();
        // Makes one PackagePlan per DTO and keeps the reseller's order, so the rows appear in the
        // same order as the stored plan list.
        for (PackagePlanDTO planDTO : plans) {
            packagePlans.add(new PackagePlan(planDTO));
        }

        ShopAdapter adapter = new ShopAdapter(this);
        adapter.addAll(packagePlans);

        shop_listview.setAdapter(adapter);
    }
}
