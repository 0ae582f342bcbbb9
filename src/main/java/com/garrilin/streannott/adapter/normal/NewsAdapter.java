/*
 * Fills the news grid, one cell per VideoOnDemand with a title and an image. getView reuses
 * recycled cells through the ViewHolder in their tag and inflates item_news only for new ones. It
 * then writes the title and starts the image load.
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
import com.garrilin.streannott.domain.content.VideoOnDemand;

/**
 * Adapter that implements the news grid.
 */
public class NewsAdapter extends ArrayAdapter<VideoOnDemand> {

    private final Context context;

    public NewsAdapter(Context context) {
        // The layout id 0 is never read, because getView inflates the cells.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoOnDemand news = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            // Inflated unattached, because the grid adds the returned cell to itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);

            holder = new ViewHolder(convertView);
            // The tag pairs the cell with its holder so it can be reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (news != null) {
            // The info is the one VideoOnDemand chose for the selected language.
            if (news.getVideoOnDemandInfo() != null) {
                holder.item_news_title.setText(news.getVideoOnDemandInfo().getTitle());
            } else {
                // Cleared so a recycled cell does not keep the title of the item it showed before.
                holder.item_news_title.setText("");
            }

            // Picasso rejects a blank path, so empty or whitespace-only image URLs skip the load.
            if (news.getImage() != null && !news.getImage().trim().equals("")) {
                // Picasso fetches off the main thread and sets the bitmap once it has loaded, so
                // getView returns at once.
                Picasso.with(context).load(news.getImage()).into(holder.item_news_image);
            }
        }

        return convertView;
    }

    public static class ViewHolder {

        private final ImageView item_news_image;
        private final TextView item_news_title;

        public ViewHolder(View convertView) {
            item_news_image = (ImageView) convertView.findViewById(R.id.item_news_image);
            item_news_title = (TextView) convertView.findViewById(R.id.item_news_title);
        }
    }

}
