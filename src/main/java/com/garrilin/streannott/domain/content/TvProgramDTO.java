package com.garrilin.streannott.domain.content;

import java.io.Serializable;

/**
 * A TV program. Dates are epoch milliseconds. An entry with a null id is a day divider that
 * holds only its startDateTime.
 */
public class TvProgramDTO implements Serializable {

    private String id;
    private String title;
    private String description;
    private Long startDateTime;
    private Long endDateTime;
    private String channelLogoLightBg;

    public TvProgramDTO() {
    }

    public TvProgramDTO(TvListTvProgramDTO tvProgram) {
        this.id = tvProgram.getId();
        this.title = tvProgram.getTitle();
        this.description = tvProgram.getDescription();
        this.startDateTime = tvProgram.getStartDateTime();
        this.endDateTime = tvProgram.getEndDateTime();
    }

    /**
     * A day divider: no id, only the start of the day's first program.
     */
    public TvProgramDTO(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public TvProgramDTO(String id, String title, long startDateTime, long endDateTime) {
        this.id = id;
        this.title = title;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Long getStartDateTime() {
        return startDateTime;
    }

    public Long getEndDateTime() {
        return endDateTime;
    }

    public String getChannelLogoLightBg() {
        return channelLogoLightBg;
    }

}
