/*
 * Fills the menu entries, each an AppSetting shown as its name and, when it has an image URL, that
 * image. A cell is inflated from item_main_menu only when the list offers no recycled one. A
 * recycled cell's views come from the ViewHolder in its tag.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.AppSetting;

/**
 * Adapter that implements the menu entries (the side menu grid and the settings list).
 */
public class MainMenuAdapter extends ArrayAdapter<AppSetting> {

    private final Context context;

    public MainMenuAdapter(Context context) {
        // The layout id 0 goes unused, because getView builds each cell from item_main_menu.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppSetting setting = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            // attachToRoot is false, as the grid or list attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag set above gives back this cell's holder.
            holder = (ViewHolder) convertView.getTag();
        }

        if (setting != null) {
            // The info is the one AppSetting chose for the selected language.
            if (setting.getAppSettingInfo() != null) {
                holder.item_main_menu_name.setText(setting.getAppSettingInfo().getName());
            }

            // Entries without an image (such as the settings screen's own) show only their name.
            if (setting.getImage() != null && !setting.getImage().trim().equals("")) {
                // Visibility is set in both branches because a recycled cell may still be GONE
                // from an imageless entry it showed before.
                holder.item_main_menu_image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(setting.getImage()).into(holder.item_main_menu_image);
            } else {
                // GONE rather than INVISIBLE, so the image's space is freed in the layout.
                holder.item_main_menu_image.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public static class ViewHolder {

        private final ImageView item_main_menu_image;
        private final TextView item_main_menu_name;

        public ViewHolder(View convertView) {
            item_main_menu_image = (ImageView) convertView.findViewById(R.id.item_main_menu_image);
            item_main_menu_name = (TextView) convertView.findViewById(R.id.item_main_menu_name);
        }
    }

}
