package com.garrilin.streannott.domain.content;

import java.io.Serializable;

/**
 * Name of a category in one language.
 */
public class CategoryInfoDTO implements Serializable {

    private String languageCode;
    private String name;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return name;
    }

}
