/*
 * Binds radio stations to item_radio rows: the name, the short message, the light-background image
 * via Picasso, and a play or pause icon. The icon depends on whether the radio's id equals the
 * streaming radio id stored in SharedPreferencesHelper. The chosen drawable id is also stored as
 * the button's tag, so the current icon can be read back from the view. Rows are recycled through
 * a ViewHolder held in the view tag.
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
import com.garrilin.streannott.domain.content.Radio;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * Adapter that implements radio list.
 */
public class RadiosAdapter extends ArrayAdapter<Radio> {

    private final Context context;

    public RadiosAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null radio skips all of the binding below.
        final Radio radio = getItem(position);

        ViewHolder holder;
        // Inflates a row when none is recycled; otherwise reuses the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (radio != null) {
            // The texts and the image are set only when radio info exists, and the image load also
            // needs a non-blank URL.
            if (radio.getRadioInfo() != null) {
                holder.item_radio_title.setText(radio.getRadioInfo().getName());
                holder.item_radio_description.setText(radio.getRadioInfo().getShortMessage());

                if (radio.getImageLightBg() != null && !radio.getImageLightBg().trim().equals("")) {
                    Picasso.with(context).load(radio.getImageLightBg()).into(holder.item_radio_image);
                }
            }

            // Determine if this is this radio is currently playing or not and adjust the play/pause button
            if (radio.getId().equals(SharedPreferencesHelper.getStreamingRadioId())) {
                // getId() must be non-null because equals is called on it. The stored streaming id
                // is read on every bind, so a data-set change refreshes each row's icon.
                holder.item_radio_play_btn.setImageResource(R.drawable.radio_pause);
                holder.item_radio_play_btn.setTag(R.drawable.radio_pause);
            } else {
                holder.item_radio_play_btn.setImageResource(R.drawable.radio_play);
                holder.item_radio_play_btn.setTag(R.drawable.radio_play);
            }
        }

        return convertView;

    }

    /**
     * Caches the image, title, description and play button of one radio row.
     */
    public static class ViewHolder {

        private final ImageView item_radio_image;
        private final TextView item_radio_title;
        private final TextView item_radio_description;
        private final ImageView item_radio_play_btn;

        public ViewHolder(View convertView) {
            item_radio_image = (ImageView) convertView.findViewById(R.id.item_radio_image);
            item_radio_title = (TextView) convertView.findViewById(R.id.item_radio_title);
            item_radio_description = (TextView) convertView.findViewById(R.id.item_radio_description);
            item_radio_play_btn = (ImageView) convertView.findViewById(R.id.item_radio_play_btn);
        }
    }

}
