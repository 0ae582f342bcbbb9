/*
 * Serializable holder for a video saved for a user: an id, a watched position, a Long time it was
 * added and the TvProgramDTO it refers to. It has the same shape as PurchasedVodDTO but wraps a TV
 * program instead of a video-on-demand item, and its accessors store and return values unchanged.
 */
package com.garrilin.streannott.domain.user;

import com.garrilin.streannott.domain.content.TvProgramDTO;

import java.io.Serializable;

public class UserVideoDTO implements Serializable {

	private String id;
	private Long watchedToPosition;
	private Long addedDateTime;
	private TvProgramDTO tvProgram;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getWatchedToPosition() {
		return watchedToPosition;
	}

	public void setWatchedToPosition(Long watchedToPosition) {
		this.watchedToPosition = watchedToPosition;
	}

	public Long getAddedDateTime() {
		return addedDateTime;
	}

	public void setAddedDateTime(Long addedDateTime) {
		this.addedDateTime = addedDateTime;
	}

	public TvProgramDTO getTvProgram() {
		return tvProgram;
	}

	public void setTvProgram(TvProgramDTO tvProgram) {
		this.tvProgram = tvProgram;
	}

}
