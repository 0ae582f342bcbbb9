/*
 * Serializable display model for one video-on-demand item, built either from a VideoOnDemandDTO or
 * field by field. The DTO constructor copies scalar fields and picks one localized info entry by
 * comparing its upper-cased language code with SharedPreferencesHelper.getSelectedLanguage(),
 * falling back to the first entry. It narrows an optional category to a single info entry the same
 * way. That category is modified in place, so every holder of that CategoryDTO sees the narrowed
 * list.
 */
package com.garrilin.streannott.domain.content;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoOnDemand implements Serializable {

    private String id;
    private Integer duration;
    private Integer year;
    private Long price;
    private String image;
    private String posterImage;
    private String contentRating;
    private String imdbRating;
    private CategoryDTO category;
    private List<NameDTO> names;
    /**
     * Primitive boolean, so it defaults to false, and a null value from the DTO leaves it false.
     */
    private boolean hasTrailer;

    /**
     * Has no access modifier, so classes in the same package can read or write it directly,
     * bypassing the setter.
     */
    VideoOnDemandInfoDTO videoOnDemandInfo;

    public VideoOnDemand() {
    }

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

    public CategoryDTO getCategory() {
        return category;
    }

    public void setCategory(CategoryDTO category) {
        this.category = category;
    }

    public List<NameDTO> getNames() {
        return names;
    }

    public void setNames(List<NameDTO> names) {
        this.names = names;
    }

    public VideoOnDemandInfoDTO getVideoOnDemandInfo() {
        return videoOnDemandInfo;
    }

    public void setVideoOnDemandInfo(VideoOnDemandInfoDTO videoOnDemandInfo) {
        this.videoOnDemandInfo = videoOnDemandInfo;
    }

    public boolean isHasTrailer() {
        return hasTrailer;
    }

    public void setHasTrailer(boolean hasTrailer) {
        this.hasTrailer = hasTrailer;
    }

    /**
     * The DTO's info list must be non-null; an empty list leaves videoOnDemandInfo null. The names
     * list is shared with the DTO, not copied.
     */
    public VideoOnDemand(VideoOnDemandDTO vod, CategoryDTO category) {
        this.id = vod.getId();
        this.duration = vod.getDuration();
        this.year = vod.getYear();
        this.price = vod.getPrice();
        this.image = vod.getImage();
        this.posterImage = vod.getPosterImage();
        this.contentRating = vod.getContentRating();
        this.imdbRating = vod.getImdbRating();
        if (category != null)
            this.category = findCategory(category);
        this.names = vod.getNames();
        // The check avoids the NullPointerException that auto-unboxing a null Boolean would throw.
        if (vod.getHasTrailer() != null){
            this.hasTrailer = vod.getHasTrailer();
        }
        if (vod.getVideoOnDemandInfos().size() > 0)
            this.videoOnDemandInfo = findVideoOnDemandInfo(vod.getVideoOnDemandInfos());
    }

    /**
     * Returns the first entry whose upper-cased code equals the selected language, for example
     * "en" matching "EN". With no match it returns index 0, which the constructor guarantees
     * exists.
     */
    private VideoOnDemandInfoDTO findVideoOnDemandInfo(List<VideoOnDemandInfoDTO> videoOnDemandInfos) {
        for (VideoOnDemandInfoDTO videoOnDemandInfo : videoOnDemandInfos) {
            if (videoOnDemandInfo.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                return videoOnDemandInfo;
            }
        }
        return videoOnDemandInfos.get(0);
    }


    /**
     * Mutates the given category, replacing its info list with a fresh one-element list. An empty
     * info list reaches get(0) and throws IndexOutOfBoundsException, and a null language code
     * throws inside the loop after the list has already been set to null.
     */
    private CategoryDTO findCategory(CategoryDTO category) {
        List<CategoryInfoDTO> selectedCategoryInfos = category.getCategoryInfos();
        List<CategoryInfoDTO> categoryInfos = new ArrayList<>();
        category.setCategoryInfos(null);
        for (CategoryInfoDTO categoryInfo : selectedCategoryInfos) {
            if (categoryInfo.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                categoryInfos.add(categoryInfo);
                category.setCategoryInfos(categoryInfos);
                return category;
            }
        }
        categoryInfos.add(selectedCategoryInfos.get(0));
        category.setCategoryInfos(categoryInfos);
        return category;
    }

    /**
     * Assigns every argument as given with no language selection and no copying. hasTrailer is not
     * a parameter, so it stays false until setHasTrailer is called.
     */
    public VideoOnDemand(String id, Integer duration, Integer year, Long price, String image, String posterImage,
            String contentRating, String imdbRating, CategoryDTO category,
            List<NameDTO> names, VideoOnDemandInfoDTO videoOnDemandInfo) {
        this.id = id;
        this.duration = duration;
        this.year = year;
        this.price = price;
        this.image = image;
        this.posterImage = posterImage;
        this.contentRating = contentRating;
        this.imdbRating = imdbRating;
        this.category = category;
        this.names = names;
        this.videoOnDemandInfo = videoOnDemandInfo;
    }

}
