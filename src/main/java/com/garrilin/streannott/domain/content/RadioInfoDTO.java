package com.garrilin.streannott.domain.content;

import java.io.Serializable;

/**
 * Name and short message of a radio in one language.
 */
public class RadioInfoDTO implements Serializable {

    private String languageCode;
    private String name;
    private String shortMessage;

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

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

}
