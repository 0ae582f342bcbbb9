package com.garrilin.streannott.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.Logger;

/**
 * Container that places a NewsFragment into news_root_frame.
 */
public class NewsRootFragment extends Fragment {


    public static NewsRootFragment newInstance() {
        NewsRootFragment fragment = new NewsRootFragment();
        Logger.log("NewsRootFragment newInstance");
        return fragment;
    }

    public NewsRootFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log("NewsRootFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_news_root, container, false);

        // Every onCreateView commits a new NewsFragment, replacing whatever the frame held. commit
        // is asynchronous, so the replace runs after this view is returned.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.news_root_frame, NewsFragment.newInstance());
        transaction.commit();
        return view;
    }
}
