/*
 * Shows DVR programs in item_dvr_programs rows, where one list mixes day headers and playable
 * programs. An entry with a null id acts as a header: it shows the day name taken from its start
 * time on a light gray band, with no time and no play icon. Other entries show the title in white,
 * the start time and a visible play icon. Rows are recycled through a ViewHolder kept in the view
 * tag, so each branch resets the views that the other branch changes.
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
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.util.DateTimeParser;

/**
 * Adapter that implements DVR programs list.
 */
public class DVRProgramsAdapter extends ArrayAdapter<TvProgramDTO> {
    private final Context context;

    public DVRProgramsAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The program is dereferenced below without a null check, so the list must not hold null
        // entries.
        final TvProgramDTO program = getItem(position);
        final ViewHolder holder;

        // Inflates a new row only when none is offered for reuse; a recycled row hands back the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dvr_programs, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Colors order depending on their possition
        if (position % 2 == 0) {
            // Both branches below set the background again, so this stripe is always replaced
            // before the row is returned.
            holder.dvr_programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.dvr_programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }

        // If the program id is null, this is divider with name of the day
        if (program.getId() == null) {
            // The header text is the long day format that parseStartTimeEEEEMMMMdd builds from the
            // entry's start time.
            holder.dvr_programs_title.setText(DateTimeParser.parseStartTimeEEEEMMMMdd(program.getStartDateTime()));
            holder.dvr_programs_title.setTextColor(context.getResources().getColor(R.color.color_black));
            // The gray band marks the row as a header and replaces the stripe set above.
            holder.dvr_programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            // Clears the time and hides the play icon so the header keeps nothing from a recycled
            // program row.
            holder.dvr_programs_time.setText("");
            holder.dvr_programs_play.setVisibility(View.GONE);
        } else {
            // This choice replaces the stripe set by index above: view type 0 gets the dark
            // stripe, any other type the light.
            if (getItemViewType(position) == 0) {
                holder.dvr_programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
            } else {
                holder.dvr_programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
            }
            // Visibility and title color are restored explicitly because the recycled row may last
            // have been a header, which hid the icon and turned the title black.
            holder.dvr_programs_play.setVisibility(View.VISIBLE);
            holder.dvr_programs_title.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.dvr_programs_title.setText(program.getTitle());
            holder.dvr_programs_time.setText(DateTimeParser.parseStartTimeHHmmAMPM(program.getStartDateTime()));
        }

        return convertView;
    }

    /**
     * Holds the wrapper, time, title and play icon of one row.
     */
    public static class ViewHolder {

        private final LinearLayout dvr_programs_wrapper;
        private final TextView dvr_programs_time;
        private final TextView dvr_programs_title;
        private final ImageView dvr_programs_play;

        public ViewHolder(View convertView) {
            dvr_programs_wrapper = (LinearLayout) convertView.findViewById(R.id.dvr_programs_wrapper);
            dvr_programs_time = (TextView) convertView.findViewById(R.id.dvr_programs_time);
            dvr_programs_title = (TextView) convertView.findViewById(R.id.dvr_programs_title);
            dvr_programs_play = (ImageView) convertView.findViewById(R.id.dvr_programs_play);
        }
    }

}
