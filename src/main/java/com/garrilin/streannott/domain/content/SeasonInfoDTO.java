package com.garrilin.streannott.domain.content;

import java.io.Serializable;

/**
 * Name and description of a season in one language.
 */
public class SeasonInfoDTO implements Serializable {

    private String languageCode;
    private String name;
    private String description;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

}
