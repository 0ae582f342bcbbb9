package com.garrilin.streannott.domain.content;

import java.io.Serializable;
import java.util.List;

/**
 * Raw show data: its text in every language (showInfos) and its seasons. Show is built from it.
 * Serializable, with all it holds, because it travels in an Intent extra.
 */
public class ShowDTO implements Serializable {

    private String id;
    private String image;
    private Long price;
    private String rating;
    private String contentRating;
    private List<VideoOnDemandInfoDTO> showInfos;
    private List<SeasonDTO> seasons;

    public String getId() {
        return id;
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

    public List<VideoOnDemandInfoDTO> getShowInfos() {
        return showInfos;
    }

    public List<SeasonDTO> getSeasons() {
        return seasons;
    }

}
