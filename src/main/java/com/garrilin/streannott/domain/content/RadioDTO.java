package com.garrilin.streannott.domain.content;

import java.io.Serializable;
import java.util.List;

/**
 * Raw radio data with its text in every language; Radio picks one of radioInfos.
 */
public class RadioDTO implements Serializable {

    private String id;
    private String imageLightBg;
    private String imageDarkBg;
    private String type;
    private List<RadioInfoDTO> radioInfos;

    public String getId() {
        return id;
    }

    public String getImageLightBg() {
        return imageLightBg;
    }

    public String getImageDarkBg() {
        return imageDarkBg;
    }

    public String getType() {
        return type;
    }

    public List<RadioInfoDTO> getRadioInfos() {
        return radioInfos;
    }

}
