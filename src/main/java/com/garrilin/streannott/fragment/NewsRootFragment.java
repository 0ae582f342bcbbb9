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

        // The first onCreateView commits a NewsFragment to this fragment's own (child) manager;
        // later ones find the frame's fragment there. commit is asynchronous, so the replace runs
        // after this view is returned.
        if (getChildFragmentManager().findFragmentById(R.id.news_root_frame) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.news_root_frame, NewsFragment.newInstance());
            transaction.commit();
        }
        return view;
    }
}
