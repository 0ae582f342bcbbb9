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

    public String getName() {
        return name;
    }

    public String getShortMessage() {
        return shortMessage;
    }

}
