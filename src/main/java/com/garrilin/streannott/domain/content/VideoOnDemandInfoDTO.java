/*
 * Serializable holder for one language's text about a video-on-demand item: title, full
 * description, four short descriptions and origin country, tagged with a language code.
 * VideoOnDemand picks one of these per item by upper-casing languageCode and comparing it with the
 * selected language.
 */
package com.garrilin.streannott.domain.content;

import java.io.Serializable;

public class VideoOnDemandInfoDTO implements Serializable {
    private String id;
    private String title;
    private String description;
    /**
     * The four short descriptions are independent fields with no ordering or length rule enforced
     * here.
     */
    private String shortDescription1;
    private String shortDescription2;
    private String shortDescription3;
    private String shortDescription4;
    /**
     * Read by VideoOnDemand.findVideoOnDemandInfo, which calls toUpperCase on it, so a null code
     * throws there. Case does not matter for matching, since "en" and "EN" both become "EN".
     */
    private String languageCode;
    private String originCountry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription1() {
        return shortDescription1;
    }

    public void setShortDescription1(String shortDescription1) {
        this.shortDescription1 = shortDescription1;
    }

    public String getShortDescription2() {
        return shortDescription2;
    }

    public void setShortDescription2(String shortDescription2) {
        this.shortDescription2 = shortDescription2;
    }

    public String getShortDescription3() {
        return shortDescription3;
    }

    public void setShortDescription3(String shortDescription3) {
        this.shortDescription3 = shortDescription3;
    }

    public String getShortDescription4() {
        return shortDescription4;
    }

    public void setShortDescription4(String shortDescription4) {
        this.shortDescription4 = shortDescription4;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }
}
