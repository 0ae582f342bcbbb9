/*
 * Converts a SeasonDTO into a display-ready season holding an id, a localized name and
 * description, and a list of VideoOnDemand episodes. The name and description come from the season
 * info whose upper-cased language code equals SharedPreferencesHelper.getSelectedLanguage(); if
 * none matches, the first info is used. Each episode is converted with no category.
 */
package com.garrilin.streannott.domain.content;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Season implements Serializable {

    private String id;
    private String name;
    private String description;
    private List<VideoOnDemand> episodes;

    public Season() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<VideoOnDemand> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<VideoOnDemand> episodes) {
        this.episodes = episodes;
    }

    /**
     * Both DTO lists must be non-null, and the info list must also be non-empty, or getInfo throws
     * IndexOutOfBoundsException. Episodes are built first, so a failing episode conversion aborts
     * the whole constructor before any name is set.
     */
    public Season(SeasonDTO seasonDTO) {
        this.id = seasonDTO.getId();
        this.episodes = getEpisodes(seasonDTO.getEpisodes());
        SeasonInfoDTO info = getInfo(seasonDTO.getSeasonInfos());
        if(info != null) {
            this.name = info.getName();
            this.description = info.getDescription();
        }
    }

    private List<VideoOnDemand> getEpisodes(List<VideoOnDemandDTO> videoOnDemands) {
        List<VideoOnDemand> episodes = new ArrayList<>();
        for (VideoOnDemandDTO vod : videoOnDemands) {
            // Passing null skips category lookup in VideoOnDemand, so each episode's category
            // stays null.
            episodes.add(new VideoOnDemand(vod, null));
        }
        return episodes;
    }

    /**
     * Returns the first language match. With infos for "en" and "fr" and a selected language of
     * "FR", the second entry is returned; with "ES", the first is.
     */
    private SeasonInfoDTO getInfo(List<SeasonInfoDTO> seasonInfos) {
        for (SeasonInfoDTO seasonInfo : seasonInfos) {
            if (seasonInfo.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                return seasonInfo;
            }
        }
        return seasonInfos.get(0);
    }

}
