/*
 * Holds one TV program id, set by the constructor and replaceable through the setter; nothing else
 * is stored.
 */
package com.garrilin.streannott.domain.post;

public class ProgramReminder {
    private String tvProgramId;

    public String getTvProgramId() {
        return tvProgramId;
    }

    public void setTvProgramId(String tvProgramId) {
        this.tvProgramId = tvProgramId;
    }

    public ProgramReminder(String tvProgramId) {
        this.tvProgramId = tvProgramId;
    }
}
