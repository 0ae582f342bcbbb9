package com.garrilin.streannott.domain.content;

import java.io.Serializable;
import java.util.List;

/**
 * Raw movie, episode or news item, with its text in every language. VideoOnDemand is built
 * from it. Serializable, with all it holds, because it travels in an Intent extra.
 */
public class VideoOnDemandDTO implements Serializable {

    private String id;
    private Integer duration;
    private Integer year;
    private Long price;
    private String image;
    private String posterImage;
    private String contentRating;
    private String imdbRating;
    private Boolean hasTrailer;
    private List<NameDTO> names;
    private List<CategoryDTO> categories;
    private List<VideoOnDemandInfoDTO> videoOnDemandInfos;

    public String getId() {
        return id;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getYear() {
        return year;
    }

    public Long getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getContentRating() {
        return contentRating;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public Boolean getHasTrailer() {
        return hasTrailer;
    }

    public List<NameDTO> getNames() {
        return names;
    }

    public List<CategoryDTO> getCategories() {
        return categories;
    }

    public List<VideoOnDemandInfoDTO> getVideoOnDemandInfos() {
        return videoOnDemandInfos;
    }

}
