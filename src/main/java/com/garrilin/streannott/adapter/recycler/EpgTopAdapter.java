/*
 * Binds a list of TvProgramDTO into EPG cells. An entry with a null id is a day header showing
 * only its date, and any other entry shows its start time and title on striped backgrounds. The
 * item width is a third of the display width, computed once in the constructor and applied to each
 * newly created cell only in portrait. A program airing at bind time gets the theme color for its
 * text. Every cell shares one click listener, which only logs.
 */
package com.garrilin.streannott.adapter.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Logger;

import java.util.Date;
import java.util.List;

/**
 * Adapter for EPG program list on top fragments(top days fragment)
 */

public class EpgTopAdapter extends RecyclerView.Adapter<EpgTopAdapter.ViewHolder> {

    /**
     * Integer division truncates; a 1080 or 1081 pixel wide display both give 360.
     */
    private final int width;
    private Context context;
    private List<TvProgramDTO> programs;//list of programs

    //Provide a suitable constructor (depends on the kind of dataset)
    public EpgTopAdapter(Context context, List<TvProgramDTO> programs) {
        this.context = context;
        this.programs = programs;

        //get display size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once here, so each portrait cell created later gets this same width.
        width = wm.getDefaultDisplay().getWidth() / 3;

    }


    @Override
    public EpgTopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();

        // inflate the view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_programs_top_epg, parent, false);


        // The same listener instance is attached to every created cell.
        v.setOnClickListener(mOnClickListener);

        //if oriantation is portrait- set the precalculated width to item(third of screen width);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // inflate with a parent and attachToRoot false gives the view layout params from that
            // parent, so params is not null here. In landscape the width from the layout file is
            // kept.
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            v.setLayoutParams(params);
        }


        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // programs must not be null, and the position must be within its size.
        TvProgramDTO program = programs.get(position);

        // A header gets black time text on a gray_light cell and a stripes_dark title cell,
        // whatever its position.
        if (program.getId() == null) {
            // program without id is a date header

            holder.item_programs_top_epg_time.setText(DateTimeParser.parseStartTimeEEEMMMdd(program.getStartDateTime()));
            // The title is cleared so a recycled program cell shows no old title in the header.
            holder.item_programs_top_epg_title.setText("");

            holder.item_programs_top_epg_time.setTextColor(context.getResources().getColor(R.color.color_black));

            holder.item_programs_top_epg_time_wrapper.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            holder.item_programs_top_epg_title_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));


        } else {
            //alternate background
            if (position % 2 == 0) {
                // Parity counts header entries too. Example: with a header at 0, the first program
                // at 1 is light and the next at 2 is dark.
                holder.item_programs_top_epg_time_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
                holder.item_programs_top_epg_title_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));

            } else {
                holder.item_programs_top_epg_time_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
                holder.item_programs_top_epg_title_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));

            }

            holder.item_programs_top_epg_time.setTextColor(context.getResources().getColor(R.color.color_white));


            //fill time//title text
            holder.item_programs_top_epg_time.setText(DateTimeParser.parseStartTimeHHmmAMPM(program.getStartDateTime()));


            // Each field a header changes is set again for programs, so a recycled cell does not
            // keep header styling.
            holder.item_programs_top_epg_title.setText(program.getTitle());


            //if epg program is current - color text with default theme color.

            if (program.getStartDateTime() < (new Date().getTime()) && (program.getEndDateTime()) > (new Date().getTime())) {
                // Start and end are compared with the current epoch milliseconds using strict
                // inequalities. Example: a program from 10:00 to 11:00 is highlighted at 10:30 but
                // not at exactly 10:00 or 11:00. The color is decided only when the cell is bound.
                holder.item_programs_top_epg_time.setTextColor(context.getResources().getColor(R.color.default_theme_color));
                holder.item_programs_top_epg_title.setTextColor(context.getResources().getColor(R.color.default_theme_color));

            } else {
                // Resets both colors so a recycled cell that was highlighted does not stay
                // highlighted.
                holder.item_programs_top_epg_time.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.item_programs_top_epg_title.setTextColor(context.getResources().getColor(R.color.color_white));

            }

        }

    }


    /**
     * Shared by all cells; a click only writes a log line and does not depend on the position.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("ONCLICK VIEW2 2 2 2  22 ");
        }
    };


    // Return the size of the dataset (invoked by the layout lists)
    @Override
    public int getItemCount() {
        // The count includes the header entries, since they occupy list positions.
        return programs.size();
    }


    /**
     * ViewHolder class set views to be fast scrollable(the views not remove from memory while scrolling).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView item_programs_top_epg_time;
        private final TextView item_programs_top_epg_title;
        private final LinearLayout item_programs_top_epg_time_wrapper;
        private final LinearLayout item_programs_top_epg_title_wrapper;

        /**
         * Each view is looked up once per created cell and reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            item_programs_top_epg_time = (TextView) itemView.findViewById(R.id.item_programs_top_epg_time);
            item_programs_top_epg_title = (TextView) itemView.findViewById(R.id.item_programs_top_epg_title);
            item_programs_top_epg_time_wrapper = (LinearLayout) itemView.findViewById(R.id.item_programs_top_epg_time_wrapper);
            item_programs_top_epg_title_wrapper = (LinearLayout) itemView.findViewById(R.id.item_programs_top_epg_title_wrapper);

        }
    }
}
