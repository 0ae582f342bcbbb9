package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.content.Show;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.fragment.NewsRootFragment;
import com.garrilin.streannott.fragment.ShowsDetailsFragment;
import com.garrilin.streannott.fragment.ShowsRootFragment;
import com.garrilin.streannott.fragment.VodDetailsFragment;
import com.garrilin.streannott.fragment.VodRootFragment;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.constants.Constants;

import java.io.Serializable;

/**
 * Pages of movies, shows and news. The "from" extra picks the page; an item brought in
 * "intentVod" (a featured movie, show or news item) opens in its details fragment over that page's
 * list, so back returns to the list.
 */
public class VodActivityPager extends SideMenuActivity {

    private static final int PAGE_MOVIES = 0;
    private static final int PAGE_SHOWS = 1;
    private static final int PAGE_NEWS = 2;

    private ViewPager vod_pager_view_pager;

    private int page;
    /**
     * The item to open, kept until its page's root fragment has its frame.
     */
    private Serializable intentVod;
    /**
     * The pages' root fragments, as the pager made or found them.
     */
    private final Fragment[] roots = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_pager);
        initSideMenu();
        init();

        String from = getIntent().getStringExtra(Constants.INTENT_FROM);
        Logger.log("VodActivityPager from " + from);
        if (Constants.TAG_TV_SHOWS.equals(from) || Constants.FROM_FEATURED_SHOWS.equals(from)) {
            page = PAGE_SHOWS;
        } else if (Constants.TAG_TV_NEWS.equals(from) || Constants.FROM_FEATURED_NEWS.equals(from)) {
            page = PAGE_NEWS;
        } else {
            page = PAGE_MOVIES;
        }

        if (savedInstanceState == null) {
            intentVod = getIntent().getSerializableExtra(Constants.INTENT_VOD);
        }
        if (intentVod != null) {
            // The root fragment fills its frame with its list when its view is made; the details
            // go over that list only after it.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    if (intentVod != null && isRootOfPage(f)) {
                        openIntentVod(f.getChildFragmentManager());
                    }
                }
            }, false);
        }

        vod_pager_view_pager.setAdapter(new VodPagerAdapter(getSupportFragmentManager()));
        vod_pager_view_pager.setCurrentItem(page);
    }

    private void init() {
        vod_pager_view_pager = (ViewPager) findViewById(R.id.vod_pager_view_pager);
    }

    private boolean isRootOfPage(Fragment fragment) {
        if (page == PAGE_SHOWS) {
            return fragment instanceof ShowsRootFragment;
        } else if (page == PAGE_NEWS) {
            return fragment instanceof NewsRootFragment;
        }
        return fragment instanceof VodRootFragment;
    }

    /**
     * Opens the brought item in its page's frame, as a tap on it in the list does.
     */
    private void openIntentVod(FragmentManager pageFragmentManager) {
        FragmentTransaction fragmentTransaction = pageFragmentManager.beginTransaction();
        if (page == PAGE_SHOWS) {
            fragmentTransaction.replace(R.id.show_root_frame, ShowsDetailsFragment.newInstance(new Show((ShowDTO) intentVod)));
        } else if (page == PAGE_NEWS) {
            fragmentTransaction.replace(R.id.news_root_frame, VodDetailsFragment.newInstance(new VideoOnDemand((VideoOnDemandDTO) intentVod, null)));
        } else {
            fragmentTransaction.replace(R.id.vod_root_frame, VodDetailsFragment.newInstance(new VideoOnDemand((VideoOnDemandDTO) intentVod, null)));
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        intentVod = null;
    }

    /**
     * The shown page's root fragment's own fragment manager: its list and the details opened over
     * the list live there.
     */
    public FragmentManager getPageFragmentManager() {
        return roots[vod_pager_view_pager.getCurrentItem()].getChildFragmentManager();
    }

    /**
     * The side menu, when shown, closes first; then the shown page goes back from its details to
     * its list; then the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.main_menu_fragment).getVisibility() == View.VISIBLE
                || !getPageFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * One root fragment per page; each fills its own frame with its list.
     */
    private class VodPagerAdapter extends FragmentPagerAdapter {

        public VodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            roots[position] = (Fragment) super.instantiateItem(container, position);
            return roots[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == PAGE_SHOWS) {
                return ShowsRootFragment.newInstance();
            } else if (position == PAGE_NEWS) {
                return NewsRootFragment.newInstance();
            }
            return VodRootFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
