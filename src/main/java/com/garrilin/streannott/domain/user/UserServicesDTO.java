/*
 * Holds what a user's services include: a recording allowance in seconds, a device limit, and
 * lists of channels, radios, video-on-demand items, shows and news. News items use the same
 * VideoOnDemandDTO type as vods. The setters keep the given list references as they are, so later
 * changes to a caller's list show through the getters. Unlike the user DTOs beside it, it does not
 * implement Serializable.
 */
package com.garrilin.streannott.domain.user;

import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.RadioDTO;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;

import java.util.List;

public class UserServicesDTO {
	/**
	 * The name is spelled the same way in the getter, the setter and toString, so a rename has to
	 * change all three together.
	 */
	private Long recordingSecondsAvalable;
	private Integer maxDevices;

	private List<ChannelDTO> channels;
	private List<RadioDTO> radios;
	private List<VideoOnDemandDTO> vods;
	private List<ShowDTO> shows;
	private List<VideoOnDemandDTO> news;

	public Long getRecordingSecondsAvalable() {
		return recordingSecondsAvalable;
	}

	public void setRecordingSecondsAvalable(Long recordingSecondsAvalable) {
		this.recordingSecondsAvalable = recordingSecondsAvalable;
	}

	public Integer getMaxDevices() {
		return maxDevices;
	}

	public void setMaxDevices(Integer maxDevices) {
		this.maxDevices = maxDevices;
	}

	public List<ChannelDTO> getChannels() {
		return channels;
	}

	public void setChannels(List<ChannelDTO> channels) {
		this.channels = channels;
	}

	public List<RadioDTO> getRadios() {
		return radios;
	}

	public void setRadios(List<RadioDTO> radios) {
		this.radios = radios;
	}

	public List<VideoOnDemandDTO> getVods() {
		return vods;
	}

	public void setVods(List<VideoOnDemandDTO> vods) {
		this.vods = vods;
	}

	public List<ShowDTO> getShows() {
		return shows;
	}

	public void setShows(List<ShowDTO> shows) {
		this.shows = shows;
	}

	public List<VideoOnDemandDTO> getNews() {
		return news;
	}

	public void setNews(List<VideoOnDemandDTO> news) {
		this.news = news;
	}

	@Override
	public String toString() {
		// The concatenation calls each List's own toString, so the output grows with every
		// element; null fields print as null.
		return "UserServicesDTO{" +
				"recordingSecondsAvalable=" + recordingSecondsAvalable +
				", maxDevices=" + maxDevices +
				", channels=" + channels +
				", radios=" + radios +
				", vods=" + vods +
				", shows=" + shows +
				", news=" + news +
				'}';
	}
}
