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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

}
