package com.garrilin.streannott.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.domain.content.BannerDTO;
import com.garrilin.streannott.domain.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.constants.Constants;

import java.util.List;

/**
 * RecyclerView Adapter for featured content items(item_featured.xml)
 */
public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ViewHolder> {

    /**
     * Index moved by DPAD left and right; starts at the first item.
     */
    private int selectedItem = 0;
    private Context context;
    private List<FeaturedContentDTO> featured;//list with banners content

    /**
     * Provide a suitable constructor (depends on the kind of dataset)
     *
     * @param context
     * @param featured
     */
    public FeaturedAdapter(Context context, List<FeaturedContentDTO> featured) {
        this.context = context;
        this.featured = featured;
    }


    @Override
    public FeaturedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_featured, parent, false);

        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Logger.log("onBindViewHolderr " + position);

        //Data set
        final FeaturedContentDTO featuredContent = featured.get(position);

        //Load data set thumbnail into image view
        if (featuredContent.getImage() != null && !featuredContent.getImage().trim().equals("")) {
            Picasso.with(context)
                    .load(featuredContent.getImage())
                    .into(holder.featured_imageview);
        } else {
            Picasso.with(context).cancelRequest(holder.featured_imageview);
            holder.featured_imageview.setImageDrawable(null);
        }

        //set item selected
        holder.featured_imageview.setSelected(position == selectedItem);

        //launch and pass data to activity , on item click
        holder.featured_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this listener replaces the holder's, so it saves the clicked position too
                itemClick(holder, holder.getLayoutPosition());

                Logger.log("onBindViewHolderr featuredContent.getType() " + featuredContent.getType());
                // Types other than channel, banner, radio, vod, show and news do nothing on click.
                if (featuredContent.getType().equals(Constants.FEATURED_CHANNELS)) {

                    //channel
                    if (featuredContent.getChannel() != null) {

                        //transfer clicked model to activity
                        Intent intent = new Intent(context, LivePlayerActivity.class);
                        intent.putExtra(Constants.INTENT_CHANNEL, featuredContent.getChannel());
                        intent.putExtra(Constants.INTENT_FROM, Constants.FROM_CHANNEL);
                        context.startActivity(intent);
                    }
                } else if (featuredContent.getType().equals(Constants.FEATURED_BANNERS)) {
                    // banner
                    final BannerDTO banner = featuredContent.getBanner();
                    // A banner opens only when its action is "web" and its URL contains "http"; it
                    // goes to whichever app handles ACTION_VIEW for that URL.
                    if (featuredContent.getBanner() != null && banner.getClickAction() != null && banner.getClickAction().equals(Constants.WEB) && banner.getClickUrl() != null && banner.getClickUrl().contains("http")) {

                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getClickUrl()));
                        context.startActivity(viewIntent);

                    }
                } else if (featuredContent.getType().equals(Constants.FEATURED_RADIOS)) {
                    // radio
                    if (featuredContent.getRadio() != null) {
                        // The radio object is only checked for presence, not passed to the
                        // activity.
                        Intent intent = new Intent(context, RadioActivity.class);
                        context.startActivity(intent);
                    }
                } else if (featuredContent.getType().equals(Constants.FEATURED_VODS)) {
                    // movie
                    if (featuredContent.getVod() != null) {

                        //transfer clicked model to activity
                        Intent intent;
                        // vod, show and news all open VodActivityPager; the "from" extra tells
                        // them apart.
                        intent = new Intent(context, VodActivityPager.class);
                        intent.putExtra(Constants.INTENT_VOD, featuredContent.getVod());
                        intent.putExtra(Constants.INTENT_FROM, Constants.TAG_MOVIES);
                        context.startActivity(intent);
                    }
                } else if (featuredContent.getType().equals(Constants.FEATURED_SHOW)) {//tvshows
                    if (featuredContent.getShow() != null) {
                        Intent intent;
                        //transfer clicked model to activity
                        intent = new Intent(context, VodActivityPager.class);
                        intent.putExtra(Constants.INTENT_VOD, featuredContent.getShow());
                        intent.putExtra(Constants.INTENT_FROM, Constants.TAG_TV_SHOWS);
                        context.startActivity(intent);
                    }
                } else if (featuredContent.getType().equals(Constants.FEATURED_NEWS)) {//tvnews

                    if (featuredContent.getNews() != null) {
                        Intent intent;
                        //transfer clicked model to activity
                        intent = new Intent(context, VodActivityPager.class);
                        intent.putExtra(Constants.INTENT_VOD, featuredContent.getNews());
                        intent.putExtra(Constants.INTENT_FROM, Constants.TAG_TV_NEWS);

                        context.startActivity(intent);
                    }
                }
            }
        });

    }


    /**
     * Holding itemView views, also - makes possible click on recycler items.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView featured_imageview;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            featured_imageview = (ImageView) itemView.findViewById(R.id.featured_imageview);
            featured_imageview.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {

            // click on item - save clicked position
            itemClick(this, getLayoutPosition());
        }
    }

    /**
     * Set the item click(for appropriate actions)
     *
     * @param holder
     * @param position
     */
    public void itemClick(final ViewHolder holder, int position) {

        // save last position
        selectedItem = position;

    }

    // Return the size of the dataset (invoked by the layout lists)
    @Override
    public int getItemCount() {
        return featured.size();
    }


    /**
     * Enables DPAD handling, makes possible left/right navigation in this list.
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        //handle DPAD key presses
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                // Only key-down moves the selection; key-up and other keys return false and go on
                // to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return tryMoveSelection(lm, recyclerView, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return tryMoveSelection(lm, recyclerView, -1);
                    }
                }


                return false;

            }
        });
    }

    /**
     * Based on direction, will trigger proper navigate
     *
     * @param lm            - recycler layout  manager
     * @param recyclerView
     * @param direction     - left or right
     * @return true if the selection moved
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, RecyclerView recyclerView, int direction) {

        //next item position
        int nextSelectItem = selectedItem + direction;

        // если переходим в пределах списка
        if (nextSelectItem >= 0 && nextSelectItem < getItemCount()) {

            // возвращаем установку фокуса
            // both the item left and the item reached are bound again
            notifyItemChanged(selectedItem);
            selectedItem = nextSelectItem;

            //change item position
            notifyItemChanged(selectedItem);

            // прокручиваем скролл
            lm.scrollToPosition(selectedItem);

            return true;

        }

        return false;
    }
}//end class
