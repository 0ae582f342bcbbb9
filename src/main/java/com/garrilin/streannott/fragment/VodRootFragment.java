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
        // Uses this fragment's own (child) fragment manager, so the list and the details opened over
        // it go and come back with this container. The list goes in once; a view made again gets
        // back whatever the frame held.
        if (getChildFragmentManager().findFragmentById(R.id.vod_root_frame) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.vod_root_frame, VodFragment.newInstance());
            transaction.commit();
        }
        return rootView;
    }
}
