/*
 * Turns a PackagePlanDTO into a plan object that keeps a single language entry for its info,
 * chosen against the language stored through SharedPreferencesHelper. The copying constructor
 * takes every scalar and content list from the DTO and delegates the info choice to getInfo, while
 * the no-argument constructor leaves all fields null for filling through setters. The info is
 * resolved once, so a later language change is not reflected until the plan is rebuilt from its
 * DTO.
 */
package com.garrilin.streannott.domain.reseller;

import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.RadioDTO;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

public class PackagePlan {
    private String id;
    private String paymentType;
    /**
     * Boxed Long; null when the DTO had no price, and unboxing it then throws
     * NullPointerException.
     */
    private Long price;
    private Boolean isForSale;
    private Long recordingSecondsAvalable;
    private Integer maxDevices;
    private Integer durationInDays;
    /**
     * Selected entry from the DTO's info list, or null when that list was null or empty.
     */
    private PackagePlanInfoDTO packagePlanInfo;
    private List<ChannelDTO> channels;
    private List<VideoOnDemandDTO> vods;
    private List<RadioDTO> radios;
    private List<ShowDTO> shows;
    private List<VideoOnDemandDTO> news;

    public PackagePlan() {
    }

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

    public PackagePlanInfoDTO getPackagePlanInfo() {
        return packagePlanInfo;
    }

    public void setPackagePlanInfo(PackagePlanInfoDTO packagePlanInfo) {
        this.packagePlanInfo = packagePlanInfo;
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

    /**
     * Content lists are assigned by reference, so this plan and the source DTO hold the same list
     * objects and changes made through one are visible in the other.
     */
    public PackagePlan(PackagePlanDTO packagePlanDTO) {
        this.id = packagePlanDTO.getId();
        this.paymentType = packagePlanDTO.getPaymentType();
        this.price = packagePlanDTO.getPrice();
        this.isForSale = packagePlanDTO.getIsForSale();
        this.recordingSecondsAvalable = packagePlanDTO.getRecordingSecondsAvalable();
        this.maxDevices = packagePlanDTO.getMaxDevices();
        this.durationInDays = packagePlanDTO.getDurationInDays();
        this.packagePlanInfo = getInfo(packagePlanDTO.getPackagePlanInfos());
        this.channels = packagePlanDTO.getChannels();
        this.vods = packagePlanDTO.getVods();
        this.radios = packagePlanDTO.getRadios();
        this.shows = packagePlanDTO.getShows();
        this.news = packagePlanDTO.getNews();
    }

    /**
     * Returns the first entry, in list order, whose upper-cased language code equals the selected
     * language; otherwise the first entry, or null for a null or empty list. Example: entries en,
     * fr under selection FR return the fr entry, under DE the en entry. Entries are not
     * null-checked, so a null language code reached in the scan throws NullPointerException.
     */
    private PackagePlanInfoDTO getInfo(List<PackagePlanInfoDTO> packagePlanInfos) {
        if (packagePlanInfos != null && packagePlanInfos.size() > 0) {
            for (PackagePlanInfoDTO info : packagePlanInfos) {
                if (info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                    return info;
                }
            }
            return packagePlanInfos.get(0);
        }
        return null;

    }
}
