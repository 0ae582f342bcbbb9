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

    public void setId(String id) {
        this.id = id;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getContentRating() {
        return contentRating;
    }

    public void setContentRating(String contentRating) {
        this.contentRating = contentRating;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public void setImdbRating(String imdbRating) {
        this.imdbRating = imdbRating;
    }

    public Boolean getHasTrailer() {
        return hasTrailer;
    }

    public void setHasTrailer(Boolean hasTrailer) {
        this.hasTrailer = hasTrailer;
    }

    public List<NameDTO> getNames() {
        return names;
    }

    public void setNames(List<NameDTO> names) {
        this.names = names;
    }

    public List<CategoryDTO> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryDTO> categories) {
        this.categories = categories;
    }

    public List<VideoOnDemandInfoDTO> getVideoOnDemandInfos() {
        return videoOnDemandInfos;
    }

    public void setVideoOnDemandInfos(List<VideoOnDemandInfoDTO> videoOnDemandInfos) {
        this.videoOnDemandInfos = videoOnDemandInfos;
    }

}
