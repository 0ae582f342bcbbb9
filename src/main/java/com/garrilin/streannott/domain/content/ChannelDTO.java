/*
 * Plain serializable data holder describing one channel, with a getter and setter for each field
 * and a toString that prints every field. No field is validated or defaulted, so each value stays
 * null until its setter is called. The categories list and publishing point are stored as the
 * caller passed them, so changing that list later also changes what this object returns.
 */
package com.garrilin.streannott.domain.content;

import com.garrilin.streannott.domain.reseller.PublishingPointDTO;

import java.io.Serializable;
import java.util.List;

public class ChannelDTO implements Serializable {
    private String id;
    private String name;
    /**
     * Boxed Integer rather than int, so an unset position reads back as null; unboxing it into an
     * int throws a NullPointerException.
     */
    private Integer position;
    private String description;
    private String image;
    private String logoLightBg;
    private String logoDarkBg;
    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    private String type;
    /**
     * The Boolean flags here are boxed, so each one is true, false or null; callers testing them
     * in an if must handle null, because unboxing null throws.
     */
    private Boolean isAdult;
    private Boolean isHD;
    private Boolean hasEPG;
    private Boolean hasSubtitles;
    private Boolean isExternalStream;
    /**
     * Kept separate from hasSubtitles; nothing in this class ties the two together or checks that
     * they agree.
     */
    private Integer subtitleType;
    /**
     * Java serialization of this object succeeds only if the list and each element in it are
     * themselves serializable.
     */
    private List<CategoryDTO> categories;
    /**
     * Must also be serializable for this whole object to serialize, since the field is not
     * transient.
     */
    private PublishingPointDTO publishingPoint;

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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogoLightBg() {
        return logoLightBg;
    }

    public void setLogoLightBg(String logoLightBg) {
        this.logoLightBg = logoLightBg;
    }

    public String getLogoDarkBg() {
        return logoDarkBg;
    }

    public void setLogoDarkBg(String logoDarkBg) {
        this.logoDarkBg = logoDarkBg;
    }

    public Boolean getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(Boolean isAdult) {
        this.isAdult = isAdult;
    }

    public Boolean getIsHD() {
        return isHD;
    }

    public void setIsHD(Boolean isHD) {
        this.isHD = isHD;
    }

    public Boolean getHasEPG() {
        return hasEPG;
    }

    public void setHasEPG(Boolean hasEPG) {
        this.hasEPG = hasEPG;
    }

    public Boolean getHasSubtitles() {
        return hasSubtitles;
    }

    public void setHasSubtitles(Boolean hasSubtitles) {
        this.hasSubtitles = hasSubtitles;
    }

    public Integer getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(Integer subtitleType) {
        this.subtitleType = subtitleType;
    }

    public List<CategoryDTO> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryDTO> categories) {
        this.categories = categories;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PublishingPointDTO getPublishingPoint() {
        return publishingPoint;
    }

    public void setPublishingPoint(PublishingPointDTO publishingPoint) {
        this.publishingPoint = publishingPoint;
    }

    public Boolean getIsExternalStream() {
        return isExternalStream;
    }

    public void setIsExternalStream(Boolean isExternalStream) {
        this.isExternalStream = isExternalStream;
    }

    /**
     * Builds the text by string concatenation, so null fields appear as the word null; categories
     * and publishingPoint are rendered through their own toString.
     */
    @Override
    public String toString() {
        return "ChannelDTO{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", position=" + position +
            ", description='" + description + '\'' +
            ", image='" + image + '\'' +
            ", logoLightBg='" + logoLightBg + '\'' +
            ", logoDarkBg='" + logoDarkBg + '\'' +
            ", type='" + type + '\'' +
            ", isAdult=" + isAdult +
            ", isHD=" + isHD +
            ", hasEPG=" + hasEPG +
            ", hasSubtitles=" + hasSubtitles +
            ", isExternalStream=" + isExternalStream +
            ", subtitleType=" + subtitleType +
            ", categories=" + categories +
            ", publishingPoint=" + publishingPoint +
            '}';
    }
}
