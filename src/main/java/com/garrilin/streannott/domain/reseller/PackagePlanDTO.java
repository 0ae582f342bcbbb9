/*
 * Holds a plan's raw data: payment type, price, sale flag, limits, its texts in every language and
 * the channels, videos, radios, shows and news it includes. It has getters only, and every list
 * and boxed field is null when absent.
 */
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
    /**
     * Boxed, so null is possible and must be checked before unboxing.
     */
    private Boolean isForSale;
    private Long recordingSecondsAvalable;
    private Integer maxDevices;
    private Integer durationInDays;
    private List<PackagePlanInfoDTO> packagePlanInfos;
    private List<ChannelDTO> channels;
    /**
     * vods and news share the VideoOnDemandDTO type. Only the list an item sits in tells them
     * apart.
     */
    private List<VideoOnDemandDTO> vods;
    private List<RadioDTO> radios;
    private List<ShowDTO> shows;
    private List<VideoOnDemandDTO> news;

    public String getId() {
        return id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Long getPrice() {
        return price;
    }

    /**
     * Returns the boxed value as it is; an if on a null value throws NullPointerException.
     */
    public Boolean getIsForSale() {
        return isForSale;
    }

    public Long getRecordingSecondsAvalable() {
        return recordingSecondsAvalable;
    }

    public Integer getMaxDevices() {
        return maxDevices;
    }

    public Integer getDurationInDays() {
        return durationInDays;
    }

    public List<PackagePlanInfoDTO> getPackagePlanInfos() {
        return packagePlanInfos;
    }

    public List<ChannelDTO> getChannels() {
        return channels;
    }

    public List<VideoOnDemandDTO> getVods() {
        return vods;
    }

    public List<RadioDTO> getRadios() {
        return radios;
    }

    public List<ShowDTO> getShows() {
        return shows;
    }

    public List<VideoOnDemandDTO> getNews() {
        return news;
    }

}
