package com.garrilin.streannott.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that gets the first chance to handle back. When it starts it tells its activity,
 * if the activity implements BackHandlerInterface, that it is the selected fragment.
 */
public abstract class BackHandledFragment extends Fragment {

    public abstract String getTagText();

    /**
     * Returns true when the fragment consumed the back press.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment backHandledFragment);
    }
}
