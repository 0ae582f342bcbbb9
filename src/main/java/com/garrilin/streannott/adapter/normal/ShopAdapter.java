/*
 * Shows each PackagePlan as a striped shop row whose button either buys a zero-priced plan
 * directly through RetrofitTasks or opens WebViewActivity with the plan's name, converted price,
 * id, currency and access token. The currency is chosen once, in the constructor, and every row
 * and click listener reuses it. Rows are recycled through a ViewHolder kept in the view's tag, so
 * getView clears the previous row's text before filling in the new plan.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.WebViewActivity;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.PackagePlan;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * This adapter is responsible for binding all the product items(item_shop.xml)
 */

public class ShopAdapter extends ArrayAdapter<PackagePlan> {

    /**
     * The stored reseller details, read once at construction; only their currency is used here.
     */
    ResellerDTO fullReseller;
    BasicResellerDTO resellerDTO;
    /**
     * After the constructor this always holds an uppercase, non-null code.
     */
    String currency;
    private final Context context;

    /**
     * The full reseller wins over the basic one, and "USD" is used only when neither is stored.
     * Example: full reseller absent and basic currency "eur" gives "EUR". The chosen reseller's
     * getCurrency() must not return null, or toUpperCase throws.
     */
    public ShopAdapter(Context context) {
        super(context, 0);

        this.context = context;
        fullReseller = SharedPreferencesHelper.getFullReseller();
        resellerDTO = SharedPreferencesHelper.getResellerBasic();

        if (fullReseller != null) {
            currency = fullReseller.getCurrency().toUpperCase();
        } else if (resellerDTO != null) {
            currency = resellerDTO.getCurrency().toUpperCase();
        } else
            currency = "USD";

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final PackagePlan item = getItem(position);

        ViewHolder holder;
        // A new row is inflated and gets its holder in the tag. A recycled row takes the holder
        // from the tag instead, so the findViewById lookups run once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // alternate background color
        if (position % 2 == 0) {
            // Stripes follow the position parity. Example: position 4 is light and position 3 is
            // dark.
            holder.item_shop_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.item_shop_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));

        }

        // A plan without info, name or description shows none, not the recycled row's.
        if (holder.item_shop_title != null) {
            holder.item_shop_title.setText(null);
        }
        if (holder.item_shop_description != null) {
            holder.item_shop_description.setText(null);
        }
        if (item.getPackagePlanInfo() != null) {
            //fill plan name
            if (holder.item_shop_title != null && item.getPackagePlanInfo().getName() != null) {
                holder.item_shop_title.setText(item.getPackagePlanInfo().getName());
            }
            //fill plan description
            if (holder.item_shop_description != null && item.getPackagePlanInfo().getDescription() != null) {
                holder.item_shop_description.setText(item.getPackagePlanInfo().getDescription());
            }
        }

        // The null checks allow a layout without the button, title or description; the wrapper has
        // no such check.
        if (holder.item_shop_button != null) {
            // if package is free, buy without webview
            if (item.getPrice().longValue() == 0L) {
                holder.item_shop_button.setText(context.getString(R.string.free));

                // setOnClickListener replaces the listener of a recycled row, so each click acts
                // on the plan bound last.
                holder.item_shop_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RetrofitTasks.buyFreePlan(context, item.getId(), "package_plan", false);

                    }
                });


            } else { // else buy price with webview
                // fill price
                if (currency != null) {

                    // Builds the label as the buy_for string, the currency and then the converted
                    // price. Example: "<buy_for> EUR <convertPrice("EUR", price)>".
                    holder.item_shop_button.setText(context.getString(R.string.buy_for) + " " + currency.toUpperCase() + " " + Helper.convertPrice(currency.toUpperCase(), item.getPrice()));

                }

                holder.item_shop_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The WebViewActivity extras carry the same converted amount that the
                        // label shows, as a String, with "package_plan" as the data type.
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("name", item.getPackagePlanInfo() != null ? item.getPackagePlanInfo().getName() : null);
                        i.putExtra("amount", String.valueOf(Helper.convertPrice(currency.toUpperCase(), item.getPrice())));
                        i.putExtra("dataId", item.getId());
                        i.putExtra("datatype", "package_plan");
                        i.putExtra("currency", currency);
                        // The access token is read when the button is clicked, not when the row is
                        // bound.
                        i.putExtra("token", SharedPreferencesHelper.getAccessToken());
                        context.startActivity(i);
                    }
                });

            }
        }

        return view;
    }

    //Holds template views
    public static class ViewHolder {

        private final RelativeLayout item_shop_wrapper;
        public final TextView item_shop_description;
        public final TextView item_shop_title;
        private final Button item_shop_button;

        /**
         * Each field is null if item_shop lacks that id, which is why getView checks three of
         * them.
         */
        public ViewHolder(View view) {
            item_shop_wrapper = (RelativeLayout) view.findViewById(R.id.item_shop_wrapper);
            item_shop_title = (TextView) view.findViewById(R.id.item_shop_title);
            item_shop_description = (TextView) view.findViewById(R.id.item_shop_description);
            item_shop_button = (Button) view.findViewById(R.id.item_shop_button);
        }
    }
}
