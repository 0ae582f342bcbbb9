package com.garrilin.streannott.domain.content;

import java.io.Serializable;

/**
 * A name listed with a video.
 */
public class NameDTO implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

}
