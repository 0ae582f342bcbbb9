/*
 * Shows the user's news items in a grid and opens the player for a tapped item. onCreateView turns
 * the news list of the UserServicesDTO in shared preferences into VideoOnDemand objects and
 * replaces the adapter's contents with them. init picks the column count from the screen
 * orientation and the stored device kind. A click passes the item, a from-VOD marker and a URL
 * built from the item's id to LivePlayerActivity.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.adapter.normal.NewsAdapter;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
    private GridView news_gridview;
    private View rootView;
    /**
     * Set by init on each onCreateView and not read anywhere else.
     */
    private int columns;
    /**
     * Created by the first init and kept for the fragment's life, so every onCreateView refills
     * the same adapter.
     */
    private NewsAdapter adapter;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused on later onCreateView calls. init still runs
        // each time, and keeps the adapter that the reused grid already holds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
        }

        init(rootView);

        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();
        Logger.log("newsnews " + services);
        // With no stored services or no news list, the adapter is neither cleared nor attached, so
        // the grid shows what it held before, which is nothing on first creation.
        if (services != null) {
            Logger.log("newsnews " + services.getNews());
            if (services.getNews() != null) {
                Logger.log("newsnews " + services.getNews().size());
                List<VideoOnDemand> newsList = new ArrayList<>();
                for (VideoOnDemandDTO news : services.getNews()){
                    // Each DTO is wrapped with null as the second constructor argument.
                    newsList.add(new VideoOnDemand(news, null));
                }
                // Clearing first stops items from an earlier onCreateView doubling up when the
                // same adapter is refilled.
                adapter.clear();
                adapter.addAll(newsList);
                // A reused grid already holds the adapter, so a notify refreshes it; only a
                // freshly inflated grid gets setAdapter.
                if (news_gridview.getAdapter() != null){
                    adapter.notifyDataSetChanged();
                } else {
                    news_gridview.setAdapter(adapter);
                }

                news_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VideoOnDemand clickedVod = (VideoOnDemand) parent.getItemAtPosition(position);
                        if (clickedVod != null) {
                            Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                            intent.putExtra(Constants.INTENT_FROM, Constants.FROM_VOD);
                            intent.putExtra(Constants.INTENT_VOD, clickedVod);
                            // The player URL is built from the item's id through ConnectionHelper,
                            // not taken from the item itself.
                            intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getNewsURL(clickedVod.getId()));
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }
        }
        return rootView;
    }

    private void init(View v) {
        news_gridview = (GridView) v.findViewById(R.id.news_gridview);

        // Portrait always gives 2 columns; landscape gives 3 on a smartphone, 5 on a tablet and 6
        // for any other kind, so a landscape tablet shows 5 columns.
        columns = 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            columns = 2;
        } else {
            // In landscape, the stored device and its kind must be non-null, because kind is
            // compared with equals without a check.
            if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_SMARTPHONE)){
                columns = 3;
            } else if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_TABLET)) {
                columns = 5;
            } else {
                columns = 6;
            }
        }
        news_gridview.setNumColumns(columns);

        if (adapter == null) {
            adapter = new NewsAdapter(getActivity());
        }
    }
}
