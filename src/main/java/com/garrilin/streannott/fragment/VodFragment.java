/*
 * Builds the movie catalogue screen: the stored user services are split into lists keyed by
 * category name. Each key becomes a block holding a thin divider, a bold title and a horizontal
 * row of items. Blocks are added to one vertical wrapper, with every second block shaded. The view
 * is inflated once and its rows are rebuilt on each onCreateView.
 */
package com.garrilin.streannott.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.recycler.VodsAdapter;
import com.garrilin.streannott.domain.content.CategoryDTO;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class VodFragment extends Fragment {
    /**
     * Reused across view recreation, which is why the wrapper is cleared before rows are added.
     */
    private View rootView;
    private LinearLayout part_vod_main_wrapper;


    /**
     * Takes no arguments; the screen reads everything from shared preferences.
     */
    public static VodFragment newInstance(){
        Logger.log("VodFragment newInstance");
        VodFragment vodFragment = new VodFragment();
        return vodFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vod, container, false);
        }
        init(rootView);

        // With no stored services the wrapper is left as it was, including any rows from an
        // earlier pass.
        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();
        if (services != null) {
            List<VideoOnDemandDTO> videoOnDemands = new ArrayList<VideoOnDemandDTO>();
            videoOnDemands = services.getVods();
            // Cleared first because rootView is reused; without it each recreation would append a
            // second set of rows.
            part_vod_main_wrapper.removeAllViews();
            if(videoOnDemands != null){
                // Rows follow HashMap iteration order, not the order of the stored items or
                // categories.
                Map<String, List<VideoOnDemand>> categoriesWithVideoOnD = splitVodsInCategories(services.getVods());
                // Counts rows so that even positions 0, 2, 4 get the translucent dark background
                // and odd ones keep none.
                int i = 0;
                for (Map.Entry<String, List<VideoOnDemand>> entry : categoriesWithVideoOnD.entrySet()) {
                    View horizontal_line = new View(getActivity());
                    // Height 1 is in pixels, giving a one-pixel divider at the top of each block.
                    horizontal_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    horizontal_line.setBackgroundColor(getResources().getColor(R.color.color_gray));
                    LinearLayout background_wrapper = new LinearLayout(getActivity());
                    background_wrapper.setOrientation(LinearLayout.VERTICAL);
                    TextView category_title = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margins = getResources().getDimensionPixelSize(R.dimen.default_margins_half);
                    layoutParams.setMargins(margins, margins, margins, margins);
                    category_title.setLayoutParams(layoutParams);
                    category_title.setText(entry.getKey());
                    category_title.setTextColor(Color.WHITE);
                    category_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_default_title));
                    category_title.setTypeface(null, Typeface.BOLD);
                    RecyclerView vod_recycler_view = new RecyclerView(getActivity());
                    vod_recycler_view.setTag(entry.getKey());
                    vod_recycler_view.setFocusable(true);
                    vod_recycler_view.setClickable(true);
                    vod_recycler_view.setFocusableInTouchMode(true);
                    vod_recycler_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.recycle_view_vod_height)));
                    LinearLayoutManager rowLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    vod_recycler_view.setHasFixedSize(true);
                    vod_recycler_view.setLayoutManager(rowLayoutManager);
                    VodsAdapter vodListAdapter = new VodsAdapter(getActivity(), entry.getValue(), Constants.TAG_MOVIES);
                    vod_recycler_view.setAdapter(vodListAdapter);
                    // The bottom padding of 10 is in pixels.
                    vod_recycler_view.setPadding(0,0,0,10);
                    if (i % 2 == 0) {
                        background_wrapper.setBackgroundColor(getResources().getColor(R.color.black_background_alpha));
                    }
                    i++;
                    background_wrapper.addView(horizontal_line);
                    background_wrapper.addView(category_title);
                    background_wrapper.addView(vod_recycler_view);
                    part_vod_main_wrapper.addView(background_wrapper);
                }
            }
        }
        return rootView;
    }

    private void init(View view){
        part_vod_main_wrapper = (LinearLayout) view.findViewById(R.id.part_vod_main_wrapper);
    }

    /**
     * Keys each item by the name in the first info entry of each of its categories; categories
     * without a non-null first info are skipped. Items are wrapped once per category, so an item
     * in two categories appears in both rows, and two categories whose first names match share one
     * row. For example, item X in categories named Drama and Comedy is listed under both keys.
     */
    private Map<String, List<VideoOnDemand>> splitVodsInCategories(List<VideoOnDemandDTO> vods){
        /**
         * <CATEGORY_NAME, List<VideoOnDemand>>
         */
        Map<String, List<VideoOnDemand>> vodsByCategory = new HashMap<String, List<VideoOnDemand>>();
        for (VideoOnDemandDTO vod : vods) {
            // vod.getCategories() must be non-null for every stored item.
            for (CategoryDTO category : vod.getCategories()) {
                VideoOnDemand vodSmall = new VideoOnDemand(vod, category);
                if (vodSmall.getCategory() != null && vodSmall.getCategory().getCategoryInfos() != null && !vodSmall.getCategory().getCategoryInfos().isEmpty() && vodSmall.getCategory().getCategoryInfos().get(0) != null) {
                    String categoryName = vodSmall.getCategory().getCategoryInfos().get(0).getName();
                    if (vodsByCategory.containsKey(categoryName)) {
                        vodsByCategory.get(categoryName).add(vodSmall);
                    } else {
                        List<VideoOnDemand> vodsForCategory = new ArrayList<VideoOnDemand>();
                        vodsForCategory.add(vodSmall);
                        vodsByCategory.put(categoryName, vodsForCategory);
                    }
                }
            }
        }
        return vodsByCategory;
    }
}
