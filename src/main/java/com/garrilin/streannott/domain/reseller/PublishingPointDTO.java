/*
 * Holds recording and time-shift flags plus an archive length in hours for one publishing point,
 * all set at construction and changeable through setters.
 */
package com.garrilin.streannott.domain.reseller;

import java.io.Serializable;

/**
 * Only the four-argument constructor exists, so callers must pass every value; serialization still
 * works because Object, the first non-serializable superclass, has a no-argument constructor.
 */
public class PublishingPointDTO implements Serializable {

    /**
     * All four fields are boxed, so any of them may be null, and unboxing a null one in a
     * condition or in arithmetic throws NullPointerException.
     */
    private Boolean recordingAvailability;
    private Long recordingArchiveHours;
    private Boolean timeShiftAvailability;
    private Boolean userCanRecord;
    


    public Boolean getRecordingAvailability() {
        return recordingAvailability;
    }

    public void setRecordingAvailability(Boolean recordingAvailability) {
        this.recordingAvailability = recordingAvailability;
    }

    public Long getRecordingArchiveHours() {
        return recordingArchiveHours;
    }

    public void setRecordingArchiveHours(Long recordingArchiveHours) {
        this.recordingArchiveHours = recordingArchiveHours;
    }

    public Boolean getTimeShiftAvailability() {
        return timeShiftAvailability;
    }

    public void setTimeShiftAvailability(Boolean timeShiftAvailability) {
        this.timeShiftAvailability = timeShiftAvailability;
    }

    public Boolean getUserCanRecord() {
        return userCanRecord;
    }

    public void setUserCanRecord(Boolean userCanRecord) {
        this.userCanRecord = userCanRecord;
    }


    public PublishingPointDTO(Boolean recordingAvailability, Long recordingArchiveHours, Boolean timeShiftAvailability, Boolean userCanRecord) {
        this.recordingAvailability = recordingAvailability;
        this.recordingArchiveHours = recordingArchiveHours;
        this.timeShiftAvailability = timeShiftAvailability;
        this.userCanRecord = userCanRecord;
    }

    @Override
    public String toString() {
        // Prints every field, with a null value shown as the word null.
        return "PublishingPointDTO{" +
                "recordingAvailability=" + recordingAvailability +
                ", recordingArchiveHours=" + recordingArchiveHours +
                ", timeShiftAvailability=" + timeShiftAvailability +
                ", userCanRecord=" + userCanRecord +
                '}';
    }
}
