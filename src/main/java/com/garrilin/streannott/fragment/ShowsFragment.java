/*
 * Builds a grid of every show stored in the user's services. onCreateView inflates the layout the
 * first time, init picks the column count and sets the grid layout, then each ShowDTO is wrapped
 * in a Show and the list is handed to ShowsAdapter. When no services or no shows are stored, the
 * grid gets no adapter and stays empty.
 */
package com.garrilin.streannott.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.recycler.ShowsAdapter;
import com.garrilin.streannott.domain.content.Show;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class ShowsFragment extends Fragment {

    private RecyclerView shows_recycler;
    /**
     * Inflated only while null, so the fragment reuses one view tree across onCreateView calls.
     */
    private View rootView;

    public ShowsFragment() {
        super();
    }

    public static ShowsFragment newInstance() {
        ShowsFragment fragment = new ShowsFragment();

        Logger.log("ShowsFragment newInstance");

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shows, container, false);
        }

        init(rootView);

        UserServicesDTO servicesDTO = SharedPreferencesHelper.getUserServicesDTO();
        if (servicesDTO != null) {
            Logger.log("get shows " + servicesDTO.getShows());
            if (servicesDTO.getShows() != null) {
                Logger.log("get shows sixe " + servicesDTO.getShows().size());
                List<Show> shows = new ArrayList<>();
                // Shows keep the order in which they are stored.
                for (ShowDTO show : servicesDTO.getShows()) {
                    shows.add(new Show(show));
                }

                ShowsAdapter adapter = new ShowsAdapter(getActivity(), shows);
                shows_recycler.setAdapter(adapter);
            }
        }

        return rootView;
    }

    private void init(View view) {
        shows_recycler = (RecyclerView) view.findViewById(R.id.shows_recycler);

        int columnsCount;

        // Portrait always uses one column; landscape uses two on tablet or smartphone kinds and
        // three on every other device kind.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnsCount = 1;
        } else {
            if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_TABLET)
                    || SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_SMARTPHONE)) {
                columnsCount = 2;
            } else {
                columnsCount = 3;
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnsCount);
        // The adapter's changes do not resize the grid itself.
        shows_recycler.setHasFixedSize(true);
        shows_recycler.setLayoutManager(gridLayoutManager);
    }
}
