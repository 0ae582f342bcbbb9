/*
 * Shows video-on-demand items as poster tiles in a RecyclerView and opens a details fragment for a
 * tapped item. Binding loads each poster with Picasso, and each ViewHolder routes clicks to
 * itemClick. The tag given at construction decides which container frame receives the details
 * fragment, so one adapter class serves both the news list and the VOD list. Failures while
 * opening the details are logged rather than thrown.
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
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.fragment.VodDetailsFragment;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.constants.Constants;

import java.util.List;

public class VodsAdapter extends RecyclerView.Adapter<VodsAdapter.ViewHolder> {

    private List<VideoOnDemand> vods;
    private Context context;
    /**
     * When this equals Constants.TAG_TV_NEWS the details open in news_root_frame, and any other
     * value uses vod_root_frame. A null tag throws inside itemClick's try block, so it is logged
     * and nothing opens.
     */
    private String tag;

    public VodsAdapter(Context context, List<VideoOnDemand> vods,String tag) {
        this.context = context;
        this.vods = vods;
        this.tag = tag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vod, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoOnDemand vod = vods.get(position);

        // A blank or missing poster URL clears the ImageView, so a recycled holder does not keep
        // the previous item's poster.
        if (vod.getPosterImage() != null && !vod.getPosterImage().trim().equals(""))
            Picasso.with(context).load(vod.getPosterImage()).into(holder.item_vod_image);
        else
            holder.item_vod_image.setImageDrawable(null);
    }

    public void itemClick(int position) {
        // This lookup sits outside the try block, so an out-of-range position throws to the caller
        // instead of being logged.
        VideoOnDemand clickedVod = vods.get(position);
        try {
            if (clickedVod != null) {

                FragmentManager fragmentManager = ((VodActivityPager) context).getPageFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // For example, an adapter built with TAG_TV_NEWS puts the fragment in
                // news_root_frame; with any other tag the same click fills vod_root_frame.
                if (tag.equals(Constants.TAG_TV_NEWS)){
                    fragmentTransaction.replace(R.id.news_root_frame, VodDetailsFragment.newInstance(clickedVod));
                }
                else {
                    fragmentTransaction.replace(R.id.vod_root_frame, VodDetailsFragment.newInstance(clickedVod));
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                // Back pops the details fragment and shows the list again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
        catch (Exception e){
            Logger.logError("VodsAdapter itemClick ", e);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return vods.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView item_vod_image;

        public ViewHolder(View itemView) {
            // Stores the item's view as a public field
            super(itemView);

            item_vod_image = (ImageView) itemView.findViewById(R.id.item_vod_image);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Forwards the tap with the holder's current adapter position.
            itemClick(getPosition());
        }
    }
}
