/*
 * Shows one TV show's details: the show arrives as a serialized argument, and onCreateView
 * inflates the layout, looks up the views in init, shows the poster, then fills everything else in
 * populateScreen. populateScreen lists seasons in a horizontal strip when there are two or more,
 * loads the first season's episodes into a vertical list, shows the ratings, and sets the main
 * button to either buy or play. Tapping an episode or the play button starts LivePlayerActivity
 * with the episode and a URL built from the show and episode ids, while buying opens
 * WebViewActivity with the price, currency and access token. init must run before populateScreen,
 * because populateScreen writes into the views that init finds.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.WebViewActivity;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.adapter.recycler.EpisodesAdapter;
import com.garrilin.streannott.adapter.recycler.ItemClickInterface;
import com.garrilin.streannott.adapter.recycler.SeasonsAdapter;
import com.garrilin.streannott.domain.content.Season;
import com.garrilin.streannott.domain.content.Show;
import com.garrilin.streannott.domain.content.VideoOnDemand;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ShowsDetailsFragment extends Fragment {

    /**
     * Set from the arguments on every onCreateView; the click listeners read this field when
     * clicked, not when they are attached.
     */
    private Show selectedShow; 

    private TextView show_details_title;
    private TextView show_description;
    private ImageView show_imdb_rating_image;
    private TextView show_imdb_rating;
    private TextView show_content_rating;
    private Button show_buy_btn;
    private ImageView show_details_player_image;
    private ImageView show_details_player_play_image;
    private RelativeLayout show_details_seasons_wrapper;
    private RecyclerView show_details_seasons_recycler_view;
    private RecyclerView show_details_episodes_recycler_view;

    private ImageView show_share_button;

    private BackHandledFragment selectedFragment;

    /**
     * Kept across view recreation: it is inflated only while null, so a later onCreateView returns
     * the same view tree and init looks up the same views again.
     */
    private View rootView;
    private SurfaceView show_details_player_video_view;
    private View main_menu_fragment;

    public ShowsDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The show goes into this instance's arguments, so each details screen keeps its own show,
     * also when recreated.
     */
    public static ShowsDetailsFragment newInstance(Show show) {
        ShowsDetailsFragment fragment = new ShowsDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("show", show);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_show_details, container, false);
        }

        init(rootView);
        // The "show" key must match the one used in newInstance.
        selectedShow = (Show) getArguments().getSerializable("show");

        if (selectedShow != null) {
            // The poster appears only when the image string contains "http"; a null image or a
            // value such as a bare relative path hides the image view instead.
            if (selectedShow.getImage() != null && selectedShow.getImage().contains("http")) {
                show_details_player_image.setVisibility(View.VISIBLE);

                if (selectedShow.getImage() != null && !selectedShow.getImage().trim().equals("")) {
                    Picasso.with(getActivity())
                            .load(selectedShow.getImage())
                            .into(show_details_player_image);
                }

            } else {
                show_details_player_image.setVisibility(View.GONE);
            }

            // Skipped when no show was passed, which leaves the views as the layout defines them.
            populateScreen();
        }
        return rootView;
    }



    private void init(View view) {
        main_menu_fragment = view.findViewById(R.id.main_menu_fragment);
        // The main menu inside this layout stays hidden on the details screen.
        main_menu_fragment.setVisibility(View.GONE);

        show_details_title = (TextView) view.findViewById(R.id.show_details_title);
        show_description = (TextView) view.findViewById(R.id.show_description);
        show_imdb_rating_image = (ImageView) view.findViewById(R.id.show_imdb_rating_image);
        show_imdb_rating = (TextView) view.findViewById(R.id.show_imdb_rating);
        show_buy_btn = (Button) view.findViewById(R.id.show_buy_btn);

        show_details_player_image = (ImageView) view.findViewById(R.id.show_details_player_image);
        show_details_player_play_image = (ImageView) view.findViewById(R.id.show_details_player_play_image);

        show_content_rating = (TextView) view.findViewById(R.id.show_content_rating);

        show_details_seasons_wrapper = (RelativeLayout) view.findViewById(R.id.show_details_seasons_wrapper);
        show_details_seasons_recycler_view = (RecyclerView) view.findViewById(R.id.show_details_seasons_recycler_view);
        // Seasons scroll horizontally with a fixed size, while the episodes list is not fixed
        // because populateEposides resizes it for each season.
        LinearLayoutManager seasonsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        show_details_seasons_recycler_view.setHasFixedSize(true);
        show_details_seasons_recycler_view.setLayoutManager(seasonsLayoutManager);

        show_details_episodes_recycler_view = (RecyclerView) view.findViewById(R.id.show_details_episodes_recycler_view);
        LinearLayoutManager episodesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        show_details_episodes_recycler_view.setHasFixedSize(false);
        show_details_episodes_recycler_view.setLayoutManager(episodesLayoutManager);

        show_share_button = (ImageView) view.findViewById(R.id.show_share_button);

    }

    /**
     * Populate the data from the selected show.
     */
    private void populateScreen() {
        show_details_title.setText(selectedShow.getTitle());
        show_description.setText(selectedShow.getDescription());

        // With null seasons the strip is hidden and no episodes are listed; with exactly one
        // season the strip is hidden but its episodes are still listed; with two or more the strip
        // appears and a tap swaps in that season's episodes; an empty list leaves the strip as the
        // layout set it.
        if (selectedShow.getSeasons() != null) {
            if (selectedShow.getSeasons().size() > 0) {
                if (selectedShow.getSeasons().size() > 1) {
                    show_details_seasons_wrapper.setVisibility(View.VISIBLE);

                    SeasonsAdapter adapter = new SeasonsAdapter(getActivity(), selectedShow.getSeasons());
                    show_details_seasons_recycler_view.setAdapter(adapter);

                    adapter.setOnItemClickListener(new ItemClickInterface() {
                        @Override
                        public void onItemClick(Object item) {
                            Season selectedSeason = (Season) item;

                            populateEposides(selectedSeason);
                        }
                    });
                } else {
                    show_details_seasons_wrapper.setVisibility(View.GONE);
                }

                // The first season's episodes are listed by default, whether or not the strip is
                // shown.
                populateEposides(selectedShow.getSeasons().get(0));
            }
        } else {
            show_details_seasons_wrapper.setVisibility(View.GONE);
        }

        // A rating of "0" counts as no rating, so the icon and text keep the visibility set by the
        // layout.
        if (selectedShow.getRating() != null && !selectedShow.getRating().equals("0")) {
            show_imdb_rating_image.setVisibility(View.VISIBLE);
            show_imdb_rating.setVisibility(View.VISIBLE);
            show_imdb_rating.setText(selectedShow.getRating());
        }

        if (selectedShow.getContentRating() != null) {
            show_content_rating.setText(selectedShow.getContentRating());
        }

        BasicResellerDTO resellerDTO = SharedPreferencesHelper.getResellerBasic();

        // A non-zero price that is not marked purchased turns the button into a buy button; a zero
        // price or an existing purchase makes it play the show.
        if (selectedShow.getPrice() != 0l && !SharedPreferencesHelper.showIsPurchased(selectedShow)) {
            show_buy_btn.setText(getString(R.string.buy));

            setBuyMovieListener();
            // The label reads as the buy_for string, the upper-cased reseller currency and the
            // converted price; when the currency is null the label shows "USD" in its place.
            if (resellerDTO.getCurrency() != null) {
                show_buy_btn.setText(getString(R.string.buy_for) + " " + resellerDTO.getCurrency().toUpperCase() + " " + Helper.convertPrice(resellerDTO.getCurrency(), selectedShow.getPrice()));
            } else {
                show_buy_btn.setText(getString(R.string.buy_for) + " USD " + Helper.convertPrice(resellerDTO.getCurrency(), selectedShow.getPrice()));
            }
        } else {
            show_buy_btn.setText(getString(R.string.play_movie));

            setWatchMovieListener();
        }

        // Sharing is wired whether the show is bought or not.
        setShareShowListener();
    }

    private void setShareShowListener() {
        show_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedShow != null) {
                    // Sends the show title as a plain-text subject and body through the system
                    // chooser, so the user picks the target app.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                    String shareBody = getString(R.string.watch) + " " + selectedShow.getTitle();

                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, selectedShow.getTitle());
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
                }
            }
        });
    }

    private void populateEposides(Season selectedSeason) {
        // Each call builds a new adapter, which replaces the previous season's episodes when a
        // season is tapped.
        EpisodesAdapter adapter = new EpisodesAdapter(getActivity(), selectedSeason.getEpisodes(), selectedSeason.getName(), show_details_episodes_recycler_view);
        show_details_episodes_recycler_view.setAdapter(adapter);

        ViewGroup.LayoutParams layoutParams = show_details_episodes_recycler_view.getLayoutParams();
        // The list height is the episode count times one item height, so every row gets room at
        // once; for example, 8 episodes with a 120px item height give 960px.
        layoutParams.height = selectedSeason.getEpisodes().size() * getActivity().getResources().getDimensionPixelSize(R.dimen.default_item_height);
        show_details_episodes_recycler_view.setLayoutParams(layoutParams);
        show_details_episodes_recycler_view.setMinimumHeight(layoutParams.height);

        adapter.setOnItemClickListener(new ItemClickInterface() {
            @Override
            public void onItemClick(Object item) {
                VideoOnDemand selectedEpisode = (VideoOnDemand) item;

                Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                intent.putExtra(Constants.INTENT_FROM, Constants.FROM_VOD);
                intent.putExtra(Constants.INTENT_VOD, selectedEpisode);
                // The stream URL comes from both the show id and the episode id, so the player
                // gets the episode object and its address together.
                intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getEpisodeURL(
                        selectedShow.getId(),
                        selectedEpisode.getId()));
                getActivity().startActivity(intent);
            }
        });
    }

    private void setBuyMovieListener() {
        show_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reseller data is read again at click time, so the amount and currency
                // reflect what is stored when the button is tapped.
                BasicResellerDTO resellerDTO = SharedPreferencesHelper.getResellerBasic();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("name", selectedShow.getTitle());
                // The converted price is sent as a string, the same value the button label shows.
                intent.putExtra("amount", String.valueOf(Helper.convertPrice(resellerDTO.getCurrency(), selectedShow.getPrice())));
                intent.putExtra("dataId", selectedShow.getId());
                intent.putExtra("datatype", Constants.BUY_DATATYPE_SHOW);
                intent.putExtra("currency", resellerDTO.getCurrency());
                intent.putExtra("token", SharedPreferencesHelper.getAccessToken());
                startActivity(intent);
            }
        });
    }

    private void setWatchMovieListener() {
        show_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A show with no seasons ignores the tap.
                if (selectedShow.getSeasons() == null || selectedShow.getSeasons().isEmpty()) {
                    return;
                }
                // Playing the whole show starts with the first episode of the first season.
                VideoOnDemand firstEpisode = selectedShow.getSeasons().get(0).getEpisodes().get(0);
                Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                intent.putExtra(Constants.INTENT_FROM, Constants.FROM_VOD);
                intent.putExtra(Constants.INTENT_VOD, firstEpisode);
                intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getEpisodeURL(selectedShow.getId(), firstEpisode.getId()));
                getActivity().startActivity(intent);
            }
        });
    }
}
