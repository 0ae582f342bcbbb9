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

    public String getClickAction() {
        return clickAction;
    }

    public String getClickUrl() {
        return clickUrl;
    }

}
