/*
 * Fills a grid of channels that have recordings, where each cell shows a TvListChannelDTO's name
 * and its light-background logo. getView reuses a recycled cell when the grid offers one and
 * inflates item_channels_dvr only otherwise. It reaches the cell's two views through the
 * ViewHolder stored in the cell's tag.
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
import com.garrilin.streannott.domain.content.TvListChannelDTO;

/**
 * Adapter that implements the grid of channels with recorded programs.
 */
public class ChannelsDVRAdapter extends ArrayAdapter<TvListChannelDTO> {

    /**
     * Used both to inflate cells and as the context Picasso loads with.
     */
    private final Context context;

    public ChannelsDVRAdapter(Context context) {
        // The layout id 0 is never read, since getView builds every cell itself, and the item list
        // starts empty.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TvListChannelDTO channel = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            // attachToRoot is false because the grid adds the returned view itself; the parent
            // only supplies the layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channels_dvr, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Each cell this method inflated was tagged with its holder, so a recycled view hands
            // it back without calling findViewById again.
            holder = (ViewHolder) convertView.getTag();
        }

        if (channel != null) {
            holder.item_channels_dvr_name.setText(channel.getName());

            // Picasso rejects a blank path, so empty or whitespace-only logo URLs skip the load.
            if (channel.getLogoLightBg() != null && !channel.getLogoLightBg().trim().equals("")) {
                Picasso.with(context).load(channel.getLogoLightBg()).into(holder.item_channels_dvr_image);
            }
        }

        return convertView;
    }

    public static class ViewHolder {

        private final ImageView item_channels_dvr_image;
        private final TextView item_channels_dvr_name;

        public ViewHolder(View convertView) {
            item_channels_dvr_image = (ImageView) convertView.findViewById(R.id.item_channels_dvr_image);
            item_channels_dvr_name = (TextView) convertView.findViewById(R.id.item_channels_dvr_name);
        }
    }

}
