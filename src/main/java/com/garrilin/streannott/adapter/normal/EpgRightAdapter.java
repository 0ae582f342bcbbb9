/*
 * Renders EPG rows from item_programs_listview, mixing day headers (entries with a null id) with
 * program rows that carry reminder, record and play actions. For a program row it compares the
 * start and end times with the clock: a finished program shows the play icon, any other shows the
 * reminder icon. A program running now gets its time and title in the theme color. The canRecord
 * flag given at construction hides the record icon and turns a record tap into an alert. Reminder
 * and record taps go to RetrofitTasks with the program bound to that row.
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

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;

import java.util.Date;

public class EpgRightAdapter extends ArrayAdapter<TvProgramDTO> {

    private final Context context;
    /**
     * Fixed at construction; when false, every program row hides the record icon and its click
     * only shows the cannot-record alert.
     */
    private final boolean canRecord;

    public EpgRightAdapter(Context context, boolean canRecord) {
        super(context, 0);
        this.context = context;
        this.canRecord = canRecord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TvProgramDTO program = getItem(position);

        ViewHolder holder;
        // Reuses the holder from a recycled row's tag, or inflates a row and attaches a new
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_programs_listview, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Colors order depending on their possition
        if (position % 2 == 0) {
            // Stripe by index: even is light, odd is dark; both branches below overwrite it again.
            holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }

        // If the program id is null, this is divider with name of the day
        if (program.getId() == null) {
            // A header shows the long day name built from its start time, in black.
            holder.programs_title.setText(DateTimeParser.parseStartTimeEEEEMMMMdd(program.getStartDateTime()));
            holder.programs_title.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.programs_time.setText("");
            // Hides the extras, the more arrow and the divider so a recycled program row leaks no
            // controls into the header; the divider uses INVISIBLE and so keeps its space in the
            // layout.
            holder.programs_additional_wrapper.setVisibility(View.GONE);
            holder.programs_title_more.setVisibility(View.GONE);
            holder.programs_divider.setVisibility(View.INVISIBLE);
            holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
        } else {
            // Check where to implement which color of stripes for positions
            if (getItemViewType(position) == 0) {
                // Replaces the stripe chosen by index: view type 0 gets dark, any other type
                // light.
                holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
            } else {
                holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
            }

            // The additional-actions wrapper is set to GONE on every bind, so a reused row always
            // starts with it collapsed.
            holder.programs_additional_wrapper.setVisibility(View.GONE);
            holder.programs_title_more.setVisibility(View.VISIBLE);
            holder.programs_divider.setVisibility(View.VISIBLE);

            // This white is overwritten by the live check further down, which sets the title color
            // in both of its branches.
            holder.programs_title.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.programs_time.setText(DateTimeParser.parseStartTimeHHmmAMPM(program.getStartDateTime()));

            holder.programs_title.setText(program.getTitle());

            // Check if the program is finished
            if (program.getEndDateTime() < new Date().getTime()) {
                // An end time before now means the program has ended. With end 20:00 and now
                // 20:05, play shows and reminder hides; with end 21:00 at 20:05, reminder shows
                // instead.
                holder.programs_additional_reminder.setVisibility(View.GONE);
                holder.programs_additional_play.setVisibility(View.VISIBLE);
            } else {
                holder.programs_additional_reminder.setVisibility(View.VISIBLE);
                holder.programs_additional_play.setVisibility(View.GONE);
            }

            // canRecord never changes after construction, so this gives the same result for every
            // row.
            if(!canRecord) holder.programs_additional_record.setVisibility(View.GONE);

            // A program is live only when start < now < end, both strict. With start 20:00 and end
            // 21:00, now 20:30 is live and exactly 21:00 is not. Each new Date() reads the clock
            // again.
            if (program.getStartDateTime() < new Date().getTime() && program.getEndDateTime() > new Date().getTime()) {
                holder.programs_time.setTextColor(context.getResources().getColor(R.color.default_theme_color));
                holder.programs_title.setTextColor(context.getResources().getColor(R.color.default_theme_color));
            } else {
                // The non-live branch resets both colors because the recycled row may have shown a
                // live program.
                holder.programs_time.setTextColor(context.getResources().getColor(R.color.color_gray));
                holder.programs_title.setTextColor(context.getResources().getColor(R.color.color_white));
            }

            // A new listener is set on every bind, replacing the one left by the row's previous
            // item, so the tap acts on the program captured for this position.
            holder.programs_additional_reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RetrofitTasks.addProgramToReminder(context, program, false);
                }
            });

            // The canRecord check is repeated inside the click, so a tap with canRecord false only
            // shows the alert and never schedules.
            holder.programs_additional_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!canRecord) Helper.showAlert(context, context.getString(R.string.cannot_record_title), context.getString(R.string.cannot_record_text));
                    else RetrofitTasks.scheduleProgramForRecording(context, program, false);
                }
            });
        }

        return convertView;

    }

    /**
     * Holds the nine child views of a program row, some of which exist only to be hidden or shown
     * per state.
     */
    public static class ViewHolder {

        private final LinearLayout programs_wrapper;
        private final TextView programs_time;
        private final LinearLayout programs_additional_wrapper;
        private final TextView programs_title;
        private final ImageView programs_additional_reminder;
        private final ImageView programs_additional_record;
        private final ImageView programs_additional_play;
        private final View programs_divider;
        private final ImageView programs_title_more;

        public ViewHolder(View convertView) {
            programs_wrapper = (LinearLayout) convertView.findViewById(R.id.programs_wrapper);
            programs_time = (TextView) convertView.findViewById(R.id.programs_time);
            programs_additional_wrapper = (LinearLayout) convertView.findViewById(R.id.programs_additional_wrapper);
            programs_title = (TextView) convertView.findViewById(R.id.programs_title);
            programs_additional_reminder = (ImageView) convertView.findViewById(R.id.programs_additional_reminder);
            programs_additional_record = (ImageView) convertView.findViewById(R.id.programs_additional_record);
            programs_additional_play = (ImageView) convertView.findViewById(R.id.programs_additional_play);
            programs_divider = convertView.findViewById(R.id.programs_divider);
            programs_title_more = (ImageView) convertView.findViewById(R.id.programs_title_more);
        }
    }
}
