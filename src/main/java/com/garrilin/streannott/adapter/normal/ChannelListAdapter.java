/*
 * Binds channel entries to item_channels_listview rows, and reuses recycled rows through a
 * ViewHolder kept in each row's tag. Each row gets a light or dark stripe by its index and the
 * channel's light-background logo, loaded by Picasso or cleared when there is none. It also shows
 * the channel's own position number followed by a dot, and its name.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.content.ChannelDTO;

/**
 * Adapter that implements channels list.
 */
public class ChannelListAdapter extends ArrayAdapter<ChannelDTO> {

    /**
     * Used to inflate rows, read colors and give Picasso its context; the items themselves live in
     * the ArrayAdapter base class.
     */
    private final Context context;

    public ChannelListAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's default TextView binding.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChannelDTO channel = getItem(position);
        final ChannelListAdapter.ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached; otherwise the holder saved in the tag is reused, sparing the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channels_listview, parent, false);

            holder = new ChannelListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelListAdapter.ViewHolder) convertView.getTag();
        }

        // Colors order depending on their possition
        if (position % 2 == 0) {
            // Even indexes get the light stripe and odd ones the dark: position 0 light, 1 dark, 2
            // light. Both branches set a color, so a recycled row never keeps its old stripe.
            holder.channel_listview_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.channel_listview_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }

        // A logo that is null, empty or whitespace only counts as missing.
        if (channel.getLogoLightBg() != null && !channel.getLogoLightBg().trim().equals("")) {
            Picasso.with(context).load(channel.getLogoLightBg()).into(holder.channel_listview_image);
        } else {
            // A recycled row drops the logo it showed, and any load still on its way.
            Picasso.with(context).cancelRequest(holder.channel_listview_image);
            holder.channel_listview_image.setImageDrawable(null);
        }

        // The number comes from the channel, not the row index, so a channel whose position is 7
        // shows "7." wherever it sits in the list.
        holder.channel_listview_postion.setText(channel.getPosition() + ".");
        holder.channel_listview_name.setText(channel.getName());

        return convertView;

    }

    /**
     * Caches the four child views of one row so a recycled row can be rebound without looking them
     * up again.
     */
    public static class ViewHolder {

        private final LinearLayout channel_listview_wrapper;
        private final TextView channel_listview_postion;
        private final TextView channel_listview_name;
        private final ImageView channel_listview_image;

        public ViewHolder(View convertView) {
            channel_listview_wrapper = (LinearLayout) convertView.findViewById(R.id.channel_listview_wrapper);
            channel_listview_postion = (TextView) convertView.findViewById(R.id.channel_listview_postion);
            channel_listview_name = (TextView) convertView.findViewById(R.id.channel_listview_name);
            channel_listview_image = (ImageView) convertView.findViewById(R.id.channel_listview_image);
        }
    }

}
