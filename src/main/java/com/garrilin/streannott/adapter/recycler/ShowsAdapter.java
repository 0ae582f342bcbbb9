/*
 * Shows a list of Show items as image tiles in a RecyclerView and opens a details fragment when a
 * tile is tapped. The layout manager calls onCreateViewHolder to inflate item_show views,
 * onBindViewHolder to load each show's image with Picasso, and getItemCount to size the list. Each
 * ViewHolder sends taps back to itemClick on the enclosing adapter. The adapter keeps the list
 * reference it was given rather than a copy, so it reads whatever that list holds at bind or click
 * time.
 */
package com.garrilin.streannott.adapter.recycler;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.domain.content.Show;
import com.garrilin.streannott.fragment.ShowsDetailsFragment;

import java.util.List;

public class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ViewHolder> {

    /**
     * Used for Picasso and, in itemClick, cast to VodActivityPager, so the adapter must be created
     * with that activity as its context.
     */
    private Context context;
    private List<Show> shows;

    public ShowsAdapter(Context context, List<Show> shows) {
        this.context = context;
        this.shows = shows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_show, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Show show = shows.get(position);

        // A null, empty or all-whitespace URL clears the image instead; without clearing, a
        // recycled holder would keep showing the previous show's picture.
        if (show.getImage() != null && !show.getImage().trim().equals(""))
            Picasso.with(context).load(show.getImage()).into(holder.item_show_image);
        else
            holder.item_show_image.setImageDrawable(null);
    }

    public void itemClick(int position) {

        // The position comes from the tapped holder, so it indexes the same list that
        // onBindViewHolder reads.
        Show clickedShow = shows.get(position);

        if (clickedShow != null) {

            // The page fragment manager is taken from the hosting activity, so the details
            // fragment replaces the list inside show_root_frame rather than the whole screen.
            FragmentManager fragmentManager = ((VodActivityPager) context).getPageFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.show_root_frame, ShowsDetailsFragment.newInstance(clickedShow));
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            // Adding the replace to the back stack means Back pops the details fragment and
            // restores the list.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return shows.size();
    }

    /**
     * Inner (non-static) class, so onClick can call the adapter's itemClick directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView item_show_image;

        public ViewHolder(View itemView) {
            // Stores the item's view as a public field
            super(itemView);

            item_show_image = (ImageView) itemView.findViewById(R.id.item_show_image);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getPosition gives the holder's current position in the adapter, which itemClick uses
            // as an index into shows.
            itemClick(getPosition());
        }
    }
}
