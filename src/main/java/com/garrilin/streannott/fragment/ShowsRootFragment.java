package com.garrilin.streannott.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.Logger;

public class ShowsRootFragment extends Fragment {

    public ShowsRootFragment() {
        super();
    }

    public static ShowsRootFragment newInstance() {
        ShowsRootFragment fragment = new ShowsRootFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("ShowsRootFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_show_root, container, false);

        // The first time the view is created, a ShowsFragment goes into show_root_frame, using this
        // fragment's own (child) manager; a view made again gets back whatever the frame held.
        if (getChildFragmentManager().findFragmentById(R.id.show_root_frame) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.show_root_frame, ShowsFragment.newInstance());
            transaction.commit();
        }

        return view;
    }
}
