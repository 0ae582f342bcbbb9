package com.garrilin.streannott.domain.reseller;

import java.io.Serializable;

/**
 * Name and description of the reseller in one language.
 */
public class ResellerInfoDTO implements Serializable {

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
