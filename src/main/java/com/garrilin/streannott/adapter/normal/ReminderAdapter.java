/*
 * Shows the user's reminders with the same item_recording row layout as recordings, so its
 * ViewHolder looks up the same view ids. Each row gets a stripe by index. When the reminder has a
 * program, the row also shows its title, an optional description, an aired-on time for programs
 * that have ended, and the channel logo. It binds display only: no click or delete listeners are
 * set here.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.user.ReminderDTO;
import com.garrilin.streannott.util.DateTimeParser;

import java.util.Date;

public class ReminderAdapter extends ArrayAdapter<ReminderDTO> {

    /**
     * Used for inflating rows, resources and Picasso.
     */
    private final Context context;

    public ReminderAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The reminder is dereferenced without a null check, so the list must not hold null
        // entries.
        final ReminderDTO reminder = getItem(position);
        final ReminderAdapter.ViewHolder holder;
        // Inflates a row when none is recycled; otherwise reuses the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recording, parent, false);

            holder = new ReminderAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReminderAdapter.ViewHolder) convertView.getTag();
        }


        // Colors order depending on the position
        if (position % 2 == 0) {
            // Even indexes are light, odd indexes dark.
            holder.item_recording_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.item_recording_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }

        // A reminder without a program gets only the stripe; the rest of the row is cleared.
        if (reminder.getTvProgram() != null) {
            holder.item_recording_title.setText(reminder.getTvProgram().getTitle());

            // Non-empty descriptions are shown; null or empty ones hide the view so recycled text
            // cannot linger.
            if (reminder.getTvProgram().getDescription() != null && !reminder.getTvProgram().getDescription().equals("")) {
                holder.item_recording_description.setText(reminder.getTvProgram().getDescription());
                holder.item_recording_description.setVisibility(View.VISIBLE);
            } else {
                holder.item_recording_description.setVisibility(View.GONE);
            }

            // An ended program shows the aired-on label with its start time; an upcoming or
            // running one gets an empty time line. With end 21:00 checked at 20:30, the text is
            // cleared.
            if (reminder.getTvProgram().getEndDateTime() < new Date().getTime()) {
                holder.item_recording_starttime.setText(context.getString(R.string.aired_on) + " " + DateTimeParser.parseStartTimeHHmmAMPM(reminder.getTvProgram().getStartDateTime()));
            } else {
                holder.item_recording_starttime.setText(null);
            }
            // A missing or blank logo clears the image, so a recycled row does not show the
            // previous reminder's channel logo.
            if (reminder.getTvProgram().getChannelLogoLightBg() != null && !reminder.getTvProgram().getChannelLogoLightBg().trim().equals("")) {
                Picasso.with(context).load(reminder.getTvProgram().getChannelLogoLightBg()).into(holder.item_recording_channel_image);
            } else {
                holder.item_recording_channel_image.setImageDrawable(null);
            }
        } else {
            holder.item_recording_title.setText(null);
            holder.item_recording_description.setVisibility(View.GONE);
            holder.item_recording_starttime.setText(null);
            holder.item_recording_channel_image.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Looks up the same view ids as the recordings holder because both inflate item_recording.
     */
    public static class ViewHolder {
        private final RelativeLayout item_recording_wrapper;
        private final ImageView item_recording_channel_image;
        private final TextView item_recording_title;
        private final TextView item_recording_description;
        private final TextView item_recording_starttime;
        private final ImageView item_recording_delete;
        private final RelativeLayout item_recording_click_wrapper;

        public ViewHolder(View itemView) {
            item_recording_wrapper = (RelativeLayout) itemView.findViewById(R.id.item_recording_wrapper);
            item_recording_channel_image = (ImageView) itemView.findViewById(R.id.item_recording_channel_image);
            item_recording_title = (TextView) itemView.findViewById(R.id.item_recording_title);
            item_recording_description = (TextView) itemView.findViewById(R.id.item_recording_description);
            item_recording_starttime = (TextView) itemView.findViewById(R.id.item_recording_starttime);
            item_recording_delete = (ImageView) itemView.findViewById(R.id.item_recording_delete);
            item_recording_click_wrapper = (RelativeLayout) itemView.findViewById(R.id.item_recording_click_wrapper);
        }
    }

}
