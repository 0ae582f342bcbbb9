/*
 * Shows one video-on-demand item passed in through the fragment arguments. It fills the header
 * image, text, ratings and a button whose label and click action depend on price and purchase
 * state. onCreateView inflates the layout once and runs init to look up views and read the
 * reseller. For a non-null item it then picks an image, fills the fields through populateScreen
 * and builds the similar row through populateSimilar. onResume sets the button again each time the
 * screen returns, and it is the only place the buy action is attached, while taps on the header go
 * to the shared onClick.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.WebViewActivity;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.adapter.recycler.VodsAdapter;
import com.garrilin.streannott.domain.content.CategoryDTO;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.elements.AspectRatioVideoView;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Detail screen for one video-on-demand item: header image, title, description, ratings, a buy or
 * play button, sharing and a row of similar items.
 */
public class VodDetailsFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private BackHandledFragment selectedFragment;

    private RecyclerView vod_details_similar_recycler_view;
    private VideoOnDemand selectedVod;

    private TextView vod_details_title, vod_description, vod_imdb_rating, vod_content_rating;
    private Button vod_buy_btn;
    private ImageView vod_details_player_image, vod_details_player_play_image, vod_imdb_rating_image, vod_share_button;
    private AspectRatioVideoView vod_details_player_video_view;
    private ResellerDTO resellerDTO;
    /**
     * Kept across view recreation so onCreateView inflates the layout only once; later calls reuse
     * the same tree.
     */
    private View rootView;
    private View main_menu_fragment;

    /**
     * The item goes into this instance's arguments, so each details screen keeps its own, also
     * when recreated. With null, onCreateView only returns the bare layout and binds no data.
     */
    public static VodDetailsFragment newInstance(VideoOnDemand vod){
        VodDetailsFragment vodDetailsFragment = new VodDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("vod", vod);
        vodDetailsFragment.setArguments(arguments);
        return vodDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_vod_details, container, false);
        }
        // init runs on every call, even with a reused view, so the view lookups, listeners and
        // reseller are read again each time.
        init(rootView);
        // getArguments() must be non-null here, which holds when the fragment was made through
        // newInstance.
        selectedVod = (VideoOnDemand) getArguments().getSerializable("vod");
        if(selectedVod != null){
            // The header prefers the main image, falls back to the poster, and hides the view when
            // neither contains "http". For example, a null image and a poster address containing
            // "http" loads the poster.
            if(selectedVod.getImage() != null && selectedVod.getImage().contains("http")){
                vod_details_player_image.setVisibility(View.VISIBLE);
                if (selectedVod.getImage() != null && !selectedVod.getImage().trim().equals("")) {
                    Picasso.with(getActivity()).load(selectedVod.getImage()).into(vod_details_player_image);
                }
            }else if (selectedVod.getPosterImage() != null && selectedVod.getPosterImage().contains("http")){
                vod_details_player_image.setVisibility(View.VISIBLE);
                if (selectedVod.getPosterImage() != null && !selectedVod.getPosterImage().trim().equals("")) {
                    Picasso.with(getActivity()).load(selectedVod.getPosterImage()).into(vod_details_player_image);
                }
            }else{
                vod_details_player_image.setVisibility(View.GONE);
            }
            // Without a trailer the play overlay is hidden; onClick checks the same flag, so taps
            // on the image then do nothing.
            if(!selectedVod.isHasTrailer()){
                vod_details_player_play_image.setVisibility(View.GONE);
            }
            populateScreen();
            populateSimilar();
        }
        return rootView;
    }

    /**
     * Looks up every view, hides the embedded main menu, gives the similar row a horizontal layout
     * manager and routes the header image, play overlay and video view to this fragment's onClick.
     * It also reads the reseller from shared preferences, which populateScreen and onResume use
     * for the currency.
     */
    private void init(View view){
        main_menu_fragment = view.findViewById(R.id.main_menu_fragment);
        main_menu_fragment.setVisibility(View.GONE);
        vod_details_similar_recycler_view = (RecyclerView) view.findViewById(R.id.vod_details_similar_recycler_view);

        LinearLayoutManager similarLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vod_details_similar_recycler_view.setHasFixedSize(true);
        vod_details_similar_recycler_view.setLayoutManager(similarLayoutManager);

        vod_details_title = (TextView) view.findViewById(R.id.vod_details_title);
        vod_description = (TextView) view.findViewById(R.id.vod_description);
        vod_imdb_rating_image = (ImageView) view.findViewById(R.id.vod_imdb_rating_image);
        vod_imdb_rating = (TextView) view.findViewById(R.id.vod_imdb_rating);
        vod_buy_btn = (Button) view.findViewById(R.id.vod_buy_btn);
        vod_details_player_video_view = (AspectRatioVideoView) view.findViewById(R.id.vod_details_player_video_view);
        vod_details_player_image = (ImageView) view.findViewById(R.id.vod_details_player_image);
        vod_details_player_play_image = (ImageView) view.findViewById(R.id.vod_details_player_play_image);
        vod_content_rating = (TextView) view.findViewById(R.id.vod_content_rating);
        vod_share_button = (ImageView) view.findViewById(R.id.vod_share_button);

        vod_details_player_video_view.setOnClickListener(this);
        vod_details_player_image.setOnClickListener(this);
        vod_details_player_play_image.setOnClickListener(this);

        resellerDTO = SharedPreferencesHelper.getFullReseller();
    }

    /**
     * Text fields are filled only when the item has an info block; the share listener is set
     * either way.
     */
    private void populateScreen() {
        if (selectedVod.getVideoOnDemandInfo() != null) {
            vod_details_title.setText(selectedVod.getVideoOnDemandInfo().getTitle());
            vod_description.setText(selectedVod.getVideoOnDemandInfo().getDescription());
            // The rating views are made visible only for a non-null rating other than "0";
            // otherwise they keep the visibility the layout gives them.
            if (selectedVod.getImdbRating() != null && !selectedVod.getImdbRating().equals("0")) {
                vod_imdb_rating_image.setVisibility(View.VISIBLE);
                vod_imdb_rating.setVisibility(View.VISIBLE);
                vod_imdb_rating.setText(selectedVod.getImdbRating());
            }
            if(selectedVod.getContentRating() != null ) {
                vod_content_rating.setText(selectedVod.getContentRating());
            }
            // A priced item not recorded as purchased shows a buy label; a free or purchased item
            // shows play and gets the watch listener. The buy listener itself is attached in
            // onResume, which runs after this. resellerDTO must be non-null on the buy branch.
            if(selectedVod.getPrice() != 0 && !SharedPreferencesHelper.movieIsPurchased(selectedVod)){
                vod_buy_btn.setText(getString(R.string.buy));
                if(resellerDTO.getCurrency() != null){
                    // The label is the buy_for string, the upper-cased currency and the converted
                    // price, so currency "eur" gives "<buy_for> EUR <price>". A null currency is
                    // shown as USD while convertPrice still receives null.
                    vod_buy_btn.setText(getString(R.string.buy_for) + " " + resellerDTO.getCurrency().toUpperCase() + " " + Helper.convertPrice(resellerDTO.getCurrency(), selectedVod.getPrice()));
                }else{
                    vod_buy_btn.setText(getString(R.string.buy_for) + " USD " + Helper.convertPrice(resellerDTO.getCurrency(), selectedVod.getPrice()));
                }
            }else{
                vod_buy_btn.setText(getString(R.string.play_movie));
                setWatchMovieListener();
            }
        }
        setShareVodListener();
    }

    /**
     * Opens the payment web view for this item, passing the title (null without an info block),
     * the converted price as a string, the item id, the type "vod", the currency and the stored
     * access token. Setting it replaces any watch listener, since a view keeps one click listener.
     */
    private void setBuyMovieListener(){
        vod_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("name", selectedVod.getVideoOnDemandInfo() != null ? selectedVod.getVideoOnDemandInfo().getTitle() : null);
                intent.putExtra("amount", String.valueOf(Helper.convertPrice(resellerDTO.getCurrency(), selectedVod.getPrice())));
                intent.putExtra("dataId", selectedVod.getId());
                intent.putExtra("datatype", "vod");
                intent.putExtra("currency", resellerDTO.getCurrency());
                intent.putExtra("token", SharedPreferencesHelper.getAccessToken());
                startActivity(intent);
            }
        });
    }

    private void setShareVodListener(){
        vod_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedVod != null) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The share text is the "watch" string, a space and the title. The title is
                    // also the subject.
                    // An item without an info block shares an empty title.
                    String title = selectedVod.getVideoOnDemandInfo() != null ? selectedVod.getVideoOnDemandInfo().getTitle() : "";
                    String shareBody = getString(R.string.watch) + " " + title ;
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
                }
            }
        });
    }

    /**
     * Starts the player for the full item with the URL built from the item id; this replaces the
     * buy listener on the same button.
     */
    private void setWatchMovieListener(){
        vod_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                intent.putExtra(Constants.INTENT_FROM, Constants.FROM_VOD);
                intent.putExtra(Constants.INTENT_VOD, selectedVod);
                intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getVodURL(selectedVod.getId()));
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Sets a new adapter over the list from findSimilar each time the view is created.
     */
    private void populateSimilar(){
        List<VideoOnDemand> similarVods = findSimilar();
        VodsAdapter vodsAdapter = new VodsAdapter(getActivity(), similarVods, Constants.TAG_MOVIES);
        vod_details_similar_recycler_view.setAdapter(vodsAdapter);
    }

    /**
     * Groups every stored item by category id and collects the categories of the stored item whose
     * id equals the selected one. It then lists every item from each of those categories, wrapped
     * with that category, in the selected item's category order, including the selected item
     * itself. An item sharing two categories appears twice: with the selected item in A and B, and
     * X also in A and B, X is listed twice. With no stored services the list is empty.
     */
    private List<VideoOnDemand> findSimilar(){
        List<VideoOnDemand> similarVods = new ArrayList<VideoOnDemand>();
        List<CategoryDTO> vodCategoriesForSimilar = new ArrayList<CategoryDTO>();

        Map<String, List<VideoOnDemandDTO>> vodsByCategory = new HashMap<String, List<VideoOnDemandDTO>>();
        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();

        if (services != null && services.getVods() != null) {
            for (VideoOnDemandDTO vod : services.getVods()){
                for (CategoryDTO category : vod.getCategories()) {
                    if (vodsByCategory.containsKey(category.getId())) {
                        vodsByCategory.get(category.getId()).add(vod);
                    } else {
                        List<VideoOnDemandDTO> vodsForCategory = new ArrayList<VideoOnDemandDTO>();
                        vodsForCategory.add(vod);
                        vodsByCategory.put(category.getId(), vodsForCategory);
                    }
                }
                // selectedVod.getId() must be non-null here; the match is by id, not by object.
                if(selectedVod.getId().equals(vod.getId())){
                    vodCategoriesForSimilar.addAll(vod.getCategories());
                }
            }
        }

        for (CategoryDTO categoryDTO : vodCategoriesForSimilar){
            if(vodsByCategory.get(categoryDTO.getId()) != null){
                for(VideoOnDemandDTO similarVod : vodsByCategory.get(categoryDTO.getId())){
                    similarVods.add(new VideoOnDemand(similarVod, categoryDTO));
                }
            }
        }
        return similarVods;
    }

    /**
     * Shared by the header image, play overlay and video view; it starts the player with the
     * trailer URL, and only when the item has a trailer.
     */
    @Override
    public void onClick(View v) {
        if(selectedVod != null && selectedVod.isHasTrailer()) {
            Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
            intent.putExtra(Constants.INTENT_FROM, Constants.FROM_VOD);
            intent.putExtra(Constants.INTENT_VOD, selectedVod);
            intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getVodTrailerURL(selectedVod.getId()));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Re-checks price and purchase state each time the fragment resumes, so a purchase recorded
     * while the screen was away shows as play on return. This is the only path that attaches the
     * buy listener; the null checks skip the work when init or the arguments gave no data.
     */
    @Override
    public void onResume() {
        if(resellerDTO != null && vod_buy_btn != null && selectedVod != null) {
            if (selectedVod.getPrice() != 0 && !SharedPreferencesHelper.movieIsPurchased(selectedVod)) {
                setBuyMovieListener();
                if(resellerDTO.getCurrency() != null){
                    vod_buy_btn.setText(getString(R.string.buy_for) + " " + resellerDTO.getCurrency().toUpperCase() + " " + Helper.convertPrice(resellerDTO.getCurrency(), selectedVod.getPrice()));
                }else {
                    vod_buy_btn.setText(getString(R.string.buy_for) + " USD " + Helper.convertPrice(resellerDTO.getCurrency(), selectedVod.getPrice()));
                }
            } else {
                vod_buy_btn.setText(getString(R.string.play_movie));
                setWatchMovieListener();
            }
        }
        super.onResume();
    }
}
