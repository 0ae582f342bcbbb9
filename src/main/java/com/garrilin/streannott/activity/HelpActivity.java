/*
 * Reads the stored full reseller and lists its help entries in a ListView through a HelpAdapter.
 * onCreate sets the layout before initSideMenu and init look up views, then hands the reseller's
 * list to the adapter. Rows alternate between two stripe colors by position. When there is no
 * reseller or no help list, the ListView never gets an adapter and stays empty.
 */
package com.garrilin.streannott.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.HelpDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

/**
 * Shows the reseller's help entries, each with its title and text.
 */
public class HelpActivity extends SideMenuActivity {

    /**
     * Bound in init. populateHelps uses it, so init must run before any list is filled.
     */
    private ListView help_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        initSideMenu();
        init();

        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();

        // Both checks guard the hand-off to the adapter. If either value is null, no adapter is
        // set at all.
        if (reseller != null && reseller.getHelps() != null) {
            populateHelps(reseller.getHelps());
        }
    }

    private void init() {
        help_listview = (ListView) findViewById(R.id.help_listview);
    }

    private void populateHelps(List<HelpDTO> helps) {
        HelpAdapter adapter = new HelpAdapter(this);
        adapter.addAll(helps);

        help_listview.setAdapter(adapter);
    }

    /**
     * Adapter that implements the help entries list.
     */
    private static class HelpAdapter extends ArrayAdapter<HelpDTO> {

        private final Context context;

        public HelpAdapter(Context context) {
            // Resource id 0 is passed because getView inflates item_help itself rather than using
            // ArrayAdapter's default text row.
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HelpDTO help = getItem(position);
            final ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colors order depending on the position
            if (position % 2 == 0) {
                // Even positions (0, 2, 4) get the light stripe and odd ones (1, 3, 5) get the
                // dark one. The color is set on every call because a recycled row keeps whatever
                // color it had at its previous position.
                holder.item_help_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
            } else {
                holder.item_help_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
            }

            // A null entry leaves the recycled row's earlier title and description in place.
            if (help != null) {
                holder.item_help_title.setText(help.getTitle());
                holder.item_help_description.setText(help.getDescription());
            }

            return convertView;
        }

        /**
         * Holds the row's wrapper and two text views, so getView can refill a recycled row without
         * searching its view tree again.
         */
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
