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
 * Container for the item list.
 */
public class VodRootFragment extends Fragment {

    public static VodRootFragment newInstance(){
        VodRootFragment vodRootFragment = new VodRootFragment();
        return vodRootFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("VodRootFragment onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_vod_root, container, false);
        // Uses the parent's fragment manager. Each view creation replaces the frame content with a
        // new VodFragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.vod_root_frame, VodFragment.newInstance());
        transaction.commit();
        return rootView;
    }
}
