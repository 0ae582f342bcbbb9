/*
 * Holds the logged-in user's lists. The setters replace whole lists by reference. purchases has no
 * setter, so this class lets it be read but not replaced.
 */
package com.garrilin.streannott.domain.user;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user: favorite channel ids, reminders, recordings (userVideos) and purchases.
 */
public class UserDTO implements Serializable {

	/**
	 * Channel ids only, not channel objects.
	 */
	private List<String> favoriteChannelIds;
	private List<ReminderDTO> reminders;
	private List<UserVideoDTO> userVideos;
	private List<PurchasedVodDTO> purchases;

	public List<String> getFavoriteChannelIds() {
		return favoriteChannelIds;
	}

	public void setFavoriteChannelIds(List<String> favoriteChannelIds) {
		this.favoriteChannelIds = favoriteChannelIds;
	}

	public List<ReminderDTO> getReminders() {
		return reminders;
	}

	public void setReminders(List<ReminderDTO> reminders) {
		this.reminders = reminders;
	}

	public List<UserVideoDTO> getUserVideos() {
		return userVideos;
	}

	public void setUserVideos(List<UserVideoDTO> userVideos) {
		// The given list is stored as it is, with no copy, and it may be null.
		this.userVideos = userVideos;
	}

	public List<PurchasedVodDTO> getPurchases() {
		return purchases;
	}

}
