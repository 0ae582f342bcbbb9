package com.garrilin.streannott.domain.content;

/**
 * A program of a channel in the recorded TV listing. Dates are epoch milliseconds.
 */
public class TvListTvProgramDTO {

    private String id;
    private String title;
    private String description;
    private Long startDateTime;
    private Long endDateTime;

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

}
