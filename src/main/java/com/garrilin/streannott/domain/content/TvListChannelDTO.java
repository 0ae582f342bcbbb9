/*
 * Data holder for a channel as shown in a TV listing, carrying the channel's identity and images
 * along with the list of programs attached to it. It has no logic and does not implement
 * Serializable.
 */
package com.garrilin.streannott.domain.content;

import java.util.List;

public class TvListChannelDTO {

    private String id;
    private String name;
    private String logoLightBg;
    private String logoDarkBg;
    private String image;
    /**
     * Stored and returned by reference; no ordering or de-duplication of programs is applied here.
     */
    private List<TvListTvProgramDTO> tvPrograms;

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

    public String getLogoLightBg() {
        return logoLightBg;
    }

    public void setLogoLightBg(String logoLightBg) {
        this.logoLightBg = logoLightBg;
    }

    public String getLogoDarkBg() {
        return logoDarkBg;
    }

    public void setLogoDarkBg(String logoDarkBg) {
        this.logoDarkBg = logoDarkBg;
    }

    public List<TvListTvProgramDTO> getTvPrograms() {
        return tvPrograms;
    }

    public void setTvPrograms(List<TvListTvProgramDTO> tvPrograms) {
        this.tvPrograms = tvPrograms;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
