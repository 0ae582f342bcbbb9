package com.garrilin.streannott.domain.reseller;

import java.io.Serializable;

/**
 * Name and description of a plan in one language.
 */
public class PackagePlanInfoDTO implements Serializable {

    private String languageCode;
    private String name;
    private String description;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
