/*
 * Serializable holder for a bought video-on-demand item, pairing the nested VideoOnDemandDTO with
 * an id, a watched position and two Long time values. Every field starts null, and the plain
 * getters and setters store and return values unchanged, with no checks or conversions.
 */
package com.garrilin.streannott.domain.user;

import com.garrilin.streannott.domain.content.VideoOnDemandDTO;

import java.io.Serializable;

public class PurchasedVodDTO implements Serializable {

	private String id;
	/**
	 * Boxed Long, so it stays null until a setter is called; the class fixes no unit for it.
	 */
	private Long watchedToPosition;
	private Long purchasedDateTime;
	private Long availableToDateTime;
	/**
	 * Held by reference, so the getter returns the same object that was set.
	 */
	private VideoOnDemandDTO videoOnDemand;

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

	public Long getPurchasedDateTime() {
		return purchasedDateTime;
	}

	public void setPurchasedDateTime(Long purchasedDateTime) {
		this.purchasedDateTime = purchasedDateTime;
	}

	public Long getAvailableToDateTime() {
		return availableToDateTime;
	}

	public void setAvailableToDateTime(Long availableToDateTime) {
		this.availableToDateTime = availableToDateTime;
	}

	public VideoOnDemandDTO getVideoOnDemand() {
		return videoOnDemand;
	}

	public void setVideoOnDemand(VideoOnDemandDTO videoOnDemand) {
		this.videoOnDemand = videoOnDemand;
	}

}
