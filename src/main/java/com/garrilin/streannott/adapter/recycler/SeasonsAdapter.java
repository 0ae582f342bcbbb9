package com.garrilin.streannott.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.content.Season;

import java.util.List;

/**
 * Horizontal row of a show's seasons (item_season.xml). A click passes the season to the
 * listener, which shows that season's episodes.
 */
public class SeasonsAdapter extends RecyclerView.Adapter<SeasonsAdapter.ViewHolder> {

    private ItemClickInterface mItemClickListener;

    private Context context;
    private List<Season> seasons;//show seasons

    public SeasonsAdapter(Context context, List<Season> seasons) {
        this.context = context;
        this.seasons = seasons;
    }

    @Override
    public SeasonsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_season, parent, false);

        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Season season = seasons.get(position);

        holder.item_season_title.setText(context.getString(R.string.season) + " " + season.getName());
    }

    public void itemClick(int position) {
        Season clickedSeason = seasons.get(position);

        mItemClickListener.onItemClick(clickedSeason);
    }

    // Return the size of the dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView item_season_title;

        public ViewHolder(View itemView) {
            super(itemView);

            item_season_title = (TextView) itemView.findViewById(R.id.item_season_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClick(getPosition());
        }
    }

    // sets the listener for the season click
    public void setOnItemClickListener(ItemClickInterface clickListener) {

        mItemClickListener = clickListener;

    }
}
