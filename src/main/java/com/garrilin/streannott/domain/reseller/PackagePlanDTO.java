package com.garrilin.streannott.domain.reseller;

import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.RadioDTO;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Raw plan data with its text in every language; PackagePlan keeps one of packagePlanInfos.
 */
public class PackagePlanDTO implements Serializable {

    private String id;
    private String paymentType;
    private Long price;
    private Boolean isForSale;
    private Long recordingSecondsAvalable;
    private Integer maxDevices;
    private Integer durationInDays;
    private List<PackagePlanInfoDTO> packagePlanInfos;
    private List<ChannelDTO> channels;
    private List<VideoOnDemandDTO> vods;
    private List<RadioDTO> radios;
    private List<ShowDTO> shows;
    private List<VideoOnDemandDTO> news;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Boolean getIsForSale() {
        return isForSale;
    }

    public void setIsForSale(Boolean isForSale) {
        this.isForSale = isForSale;
    }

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

    public Integer getDurationInDays() {
        return durationInDays;
    }

    public void setDurationInDays(Integer durationInDays) {
        this.durationInDays = durationInDays;
    }

    public List<PackagePlanInfoDTO> getPackagePlanInfos() {
        return packagePlanInfos;
    }

    public void setPackagePlanInfos(List<PackagePlanInfoDTO> packagePlanInfos) {
        this.packagePlanInfos = packagePlanInfos;
    }

    public List<ChannelDTO> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelDTO> channels) {
        this.channels = channels;
    }

    public List<VideoOnDemandDTO> getVods() {
        return vods;
    }

    public void setVods(List<VideoOnDemandDTO> vods) {
        this.vods = vods;
    }

    public List<RadioDTO> getRadios() {
        return radios;
    }

    public void setRadios(List<RadioDTO> radios) {
        this.radios = radios;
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

}
