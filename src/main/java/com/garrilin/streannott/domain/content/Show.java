/*
 * Builds a show ready for display from a ShowDTO. Id, image, price and ratings are copied as they
 * are, each SeasonDTO becomes a Season in the same order, and title and description come from the
 * single VideoOnDemandInfoDTO chosen for the language that SharedPreferencesHelper holds. The
 * no-argument constructor leaves every field null.
 */
package com.garrilin.streannott.domain.content;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Show for display, with title and description in the selected language.
 */
public class Show implements Serializable {

    private String id;
    private String title;
    private String description;
    private String image;
    private Long price;
    private String rating;
    private String contentRating;
    /**
     * Null, not empty, when the DTO has no seasons list.
     */
    private List<Season> seasons;

    public Show() {

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Long getPrice() {
        return price;
    }

    public String getRating() {
        return rating;
    }

    public String getContentRating() {
        return contentRating;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public Show(ShowDTO showDTO) {
        this.id = showDTO.getId();
        this.image = showDTO.getImage();
        this.price = showDTO.getPrice();
        this.rating = showDTO.getRating();
        this.contentRating = showDTO.getContentRating();
        // A null seasons list stays null, so callers must null-check getSeasons().
        if (showDTO.getSeasons() != null)
            this.seasons = getSeasons(showDTO.getSeasons());
        VideoOnDemandInfoDTO info = getInfo(showDTO.getShowInfos());
        // When showInfos is null or empty, title and description stay null.
        if (info != null) {
            this.title = info.getTitle();
            this.description = info.getDescription();
        }
    }

    private List<Season> getSeasons(List<SeasonDTO> seasonDTOs) {
        List<Season> seasons = new ArrayList<>();
        for (SeasonDTO season : seasonDTOs) {
            seasons.add(new Season(season));
        }
        return seasons;
    }

    /**
     * Falls back to the first entry when no language code matches; null for a null or empty list.
     */
    private VideoOnDemandInfoDTO getInfo(List<VideoOnDemandInfoDTO> showInfos) {
        if (showInfos != null && showInfos.size() > 0) {
            for (VideoOnDemandInfoDTO showInfo : showInfos) {
                // Only the entry's code is upper-cased, so the selected language must already be
                // upper case: an entry "en" matches "EN". Every entry needs a non-null
                // languageCode before a match is found.
                if (showInfo.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                    return showInfo;
                }
            }
            return showInfos.get(0);
        }
        return null;
    }

}
