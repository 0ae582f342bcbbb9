/*
 * Serializable holder for a reminder: an id, a Long expiry time and the TvProgramDTO it points to.
 * Its plain getters and setters store values unchanged and may leave any field null.
 */
package com.garrilin.streannott.domain.user;

import com.garrilin.streannott.domain.content.TvProgramDTO;

import java.io.Serializable;

public class ReminderDTO implements Serializable {

	private String id;
	private Long expireDateTime;
	private TvProgramDTO tvProgram;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getExpireDateTime() {
		return expireDateTime;
	}

	public void setExpireDateTime(Long expireDateTime) {
		this.expireDateTime = expireDateTime;
	}

	public TvProgramDTO getTvProgram() {
		return tvProgram;
	}

	public void setTvProgram(TvProgramDTO tvProgram) {
		this.tvProgram = tvProgram;
	}

}
