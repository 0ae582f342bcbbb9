/*
 * Fills a grid of YouTube results, one cell per YoutubeReponse.Items showing its snippet's title
 * and default thumbnail. Cells come either from item_youtube or from recycling. Their views are
 * held in the ViewHolder kept in each cell's tag.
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
import com.garrilin.streannott.domain.youtube.YoutubeReponse;

/**
 * Adapter that implements the YouTube playlists and videos grid.
 */
public class YoutubeAdapter extends ArrayAdapter<YoutubeReponse.Items> {

    private final Context context;

    public YoutubeAdapter(Context context) {
        // 0 stands for an unused layout id, because getView inflates its own cells.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final YoutubeReponse.Items item = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            // Not attached to parent, since the grid adds the returned view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_youtube, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title and thumbnail both live in the snippet, so an item without one leaves the cell
        // as it was inflated or last used.
        if (item != null && item.getSnippet() != null) {
            holder.item_youtube_title.setText(item.getSnippet().getTitle());

            // The default thumbnail is used. Picasso rejects a blank path, so empty URLs skip the
            // load.
            if (item.getSnippet().getThumbnails() != null && item.getSnippet().getThumbnails().getaDefault() != null) {
                String url = item.getSnippet().getThumbnails().getaDefault().getUrl();
                if (url != null && !url.trim().equals("")) {
                    // Picasso loads asynchronously and drops any earlier request aimed at this
                    // ImageView.
                    Picasso.with(context).load(url).into(holder.item_youtube_image);
                }
            }
        }

        return convertView;
    }

    public static class ViewHolder {

        private final ImageView item_youtube_image;
        private final TextView item_youtube_title;

        public ViewHolder(View convertView) {
            item_youtube_image = (ImageView) convertView.findViewById(R.id.item_youtube_image);
            item_youtube_title = (TextView) convertView.findViewById(R.id.item_youtube_title);
        }
    }

}
