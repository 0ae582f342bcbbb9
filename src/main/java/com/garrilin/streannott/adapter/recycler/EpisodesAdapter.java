package com.garrilin.streannott.adapter.recycler;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.constants.Constants;

import java.util.List;

/**
 * This adapter is responsible for binding all the episodes items(item_episode.xml)
 * having RecyclerView approach makes episodes to expand after clicking arrow in right corner
 */

public class EpisodesAdapter extends RecyclerView.Adapter<EpisodesAdapter.ViewHolder> {

    /**
     * Static, so the listener set through any instance is the one used by every EpisodesAdapter;
     * setOnItemClickListener must run before a watch button is pressed.
     */
    private static ItemClickInterface mItemClickListener;

    private Context context;
    private String seasonNumber;//show seasoin
    private List<VideoOnDemand> episodes;//episodes list
    /**
     * The list whose fixed height grows or shrinks by one details panel when an episode expands or
     * collapses.
     */
    private RecyclerView show_details_episodes_recycler_view;


    //Provide a suitable constructor (depends on the kind of dataset)
    public EpisodesAdapter(Context context, List<VideoOnDemand> episodes, String seasonNumber, RecyclerView show_details_episodes_recycler_view) {
        this.context = context;
        this.episodes = episodes;
        this.seasonNumber = seasonNumber;
        this.show_details_episodes_recycler_view = show_details_episodes_recycler_view;

    }


    @Override
    public EpisodesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_episode, parent, false);

        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder

        //alternate background colors
        if (viewType == 0) {
            v.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        } else {
            v.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VideoOnDemand episode = episodes.get(position);

        //set show season
        holder.episode_season.setText(context.getString(R.string.season) + " " + seasonNumber);
        // Every bind starts collapsed, so a recycled holder never shows another episode's expanded
        // panel; an expanded one gives the list its panel height back, as a collapse does (one
        // already collapsing, visible but disabled, gives it back when its animation ends).
        if (holder.episode_additional_wrapper.getVisibility() == View.VISIBLE && holder.episode_additional_wrapper.isEnabled()) {
            ViewGroup.LayoutParams layoutParams = show_details_episodes_recycler_view.getLayoutParams();
            layoutParams.height -= context.getResources().getDimensionPixelSize(R.dimen.episode_additional_height);
            show_details_episodes_recycler_view.setLayoutParams(layoutParams);
        }
        holder.episode_additional_wrapper.setVisibility(View.GONE);
        holder.episode_title.setSingleLine(true);
        holder.episode_arrow_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));

        if (episode.getVideoOnDemandInfo() != null) {

            holder.episode_title.setText(episode.getVideoOnDemandInfo().getTitle());

            if (episode.getVideoOnDemandInfo().getDescription() != null) {
                holder.episode_description.setVisibility(View.VISIBLE);
                holder.episode_description.setText(episode.getVideoOnDemandInfo().getDescription());
            } else
                holder.episode_description.setVisibility(View.GONE);//hide if description is null
            //set episode start date
            if (episode.getYear() != null) {
                holder.episode_airing.setVisibility(View.VISIBLE);
                holder.episode_airing.setText(String.valueOf(episode.getYear()));
            } else
                holder.episode_airing.setVisibility(View.GONE);//hide if date is null

        } else {
            holder.episode_title.setText(null);
            holder.episode_description.setVisibility(View.GONE);
            holder.episode_airing.setVisibility(View.GONE);
        }


    }

    /**
     * On episode arrow click - expand or collapse the episode details, which hold the button for playing the episode
     *
     * @param holder   clicked item holder
     * @param position of item in episodes list
     */
    public void itemClick(final ViewHolder holder, int position) {

        final VideoOnDemand clickedEpisode = episodes.get(position);
        if (clickedEpisode == null)
            return;

        Logger.log("clickedEpisode " + clickedEpisode.toString());
        final ValueAnimator valueAnimator;

        final int finalHideOfShow;

        // a tap while the panel is still collapsing (visible but disabled) does nothing
        if (holder.episode_additional_wrapper.getVisibility() == View.VISIBLE && !holder.episode_additional_wrapper.isEnabled())
            return;

        //if additional part(buttons box) visible(expanded state) - hide it
        if (holder.episode_additional_wrapper.getVisibility() == View.VISIBLE) {
            Logger.log("clickedEpisode 1");
            //выключаем, ValueAnimator на уменьшение
            holder.episode_additional_wrapper.setEnabled(false);
            // No update listener reads these values; the animator only supplies a 120 ms timing
            // for the end callbacks.
            valueAnimator = ValueAnimator.ofInt(holder.episode_additional_wrapper.getHeight(), 0);

            //Animation на прозрачность
            Animation a = new AlphaAnimation(1.00f, 0.00f); // Change alpha from fully visible to invisible

            a.setDuration(Constants.ANIMATION_SPEED);

            holder.episode_additional_wrapper.startAnimation(a);


            //we should changed finishing animation from visibility to gone.
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding waits for the end of the animation so the 120 ms fade-out stays
                    // visible.
                    holder.episode_additional_wrapper.setVisibility(View.GONE);
                    holder.episode_title.setSingleLine(true);
                    //rotate arrow
                    holder.episode_arrow_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));
                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The sign applied to episode_additional_height when the list height is adjusted: -1
            // shrinks it on collapse, 1 grows it on expand.
            finalHideOfShow = -1;
        } else {
            Logger.log("clickedEpisode 2");
            //включаем обратно anim
            holder.episode_additional_wrapper.setVisibility(View.VISIBLE);
            holder.episode_additional_wrapper.setEnabled(true);

            holder.episode_title.setSingleLine(false);

            valueAnimator = ValueAnimator.ofInt(0, -2);

            //Animation на прозрачность
            Animation a = new AlphaAnimation(0.00f, 1.00f); // Change alpha from fully invisible to visible
            a.setDuration(Constants.ANIMATION_SPEED);
            holder.episode_additional_wrapper.startAnimation(a);

            //rotate arrow
            holder.episode_arrow_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up));


            finalHideOfShow = 1;
        }

        //set animation duration
        valueAnimator.setDuration(Constants.ANIMATION_SPEED);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The list must have an explicit pixel height for this sum to hold. With a 100 px
                // panel, a 600 px list becomes 700 on expand and 600 again on collapse.
                ViewGroup.LayoutParams layoutParams = show_details_episodes_recycler_view.getLayoutParams();

                // set the new value of your height
                layoutParams.height = show_details_episodes_recycler_view.getLayoutParams().height + (context.getResources().getDimensionPixelSize(R.dimen.episode_additional_height) * finalHideOfShow);

                // set the new height
                show_details_episodes_recycler_view.setLayoutParams(layoutParams);

                // force to update the height
                show_details_episodes_recycler_view.requestLayout();
                Logger.log("episode_additional_wrapper h2 " + show_details_episodes_recycler_view.getLayoutParams().height);


                Logger.log("episode_additional_wrapper h3 " + holder.episode_wrapper.getLayoutParams().height);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // watch button passes the clicked episode to the listener
        holder.episode_watch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The episode captured at the last expand is passed on, not the holder's current
                // position.
                mItemClickListener.onItemClick(clickedEpisode);
            }
        });
        // play animation
        valueAnimator.start();

    }


    // Return the size of the dataset (invoked by the layout lists)
    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 for the striped backgrounds.
        return position % 2;
    }


    /**
     * ViewHolder class set view to be fast scrollable(the view not remove from memory while scrolling).
     * Also have onClick(expand or collapse episode details)
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout episode_wrapper;
        private final RelativeLayout episode_additional_wrapper;
        private final TextView episode_airing;
        private final ImageView episode_arrow_image;
        private final TextView episode_description;
        private final TextView episode_season;
        private final TextView episode_title;
        private final Button episode_watch_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            episode_wrapper = (RippleView) itemView.findViewById(R.id.episode_wrapper);
            episode_additional_wrapper = (RelativeLayout) itemView.findViewById(R.id.episode_additional_wrapper);
            episode_airing = (TextView) itemView.findViewById(R.id.episode_airing);

            episode_arrow_image = (ImageView) itemView.findViewById(R.id.episode_arrow_image);
            episode_description = (TextView) itemView.findViewById(R.id.episode_description);
            episode_season = (TextView) itemView.findViewById(R.id.episode_season);
            episode_title = (TextView) itemView.findViewById(R.id.episode_title);
            episode_watch_btn = (Button) itemView.findViewById(R.id.episode_watch_btn);


            //click on arrow - open additional content
            episode_arrow_image.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // click on arrow - expand or collapse episode details
            itemClick(this, getPosition());
        }
    }

    // sets the listener for the watch button
    public void setOnItemClickListener(ItemClickInterface clickListener) {

        mItemClickListener = clickListener;

    }
}
