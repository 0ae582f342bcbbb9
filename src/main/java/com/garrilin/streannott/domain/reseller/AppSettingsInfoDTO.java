/*
 * Holds one setting's id and its name in one language. The no-argument constructor leaves all
 * three fields null, while the other constructor sets all three at once.
 */
package com.garrilin.streannott.domain.reseller;

/**
 * Name of a setting in one language.
 */
public class AppSettingsInfoDTO {

    private String id;
    private String name;
    private String languageCode;

    public AppSettingsInfoDTO() {
    }

    public AppSettingsInfoDTO(String id, String name, String languageCode) {
        this.id = id;
        this.name = name;
        this.languageCode = languageCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguageCode() {
        return languageCode;
    }

}
