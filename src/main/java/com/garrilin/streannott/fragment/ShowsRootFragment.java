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

        // Each time the view is created, a new ShowsFragment replaces whatever is in
        // show_root_frame, using the manager returned by getFragmentManager.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.show_root_frame, ShowsFragment.newInstance());
        transaction.commit();

        return view;
    }
}
