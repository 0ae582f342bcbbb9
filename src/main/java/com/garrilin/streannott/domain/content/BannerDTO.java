package com.garrilin.streannott.domain.content;

import java.io.Serializable;

/**
 * A banner of the reseller: its image and what a click on it does (clickAction "web" opens
 * clickUrl).
 */
public class BannerDTO implements Serializable {

    private String image;
    private String clickAction;
    private String clickUrl;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

}
