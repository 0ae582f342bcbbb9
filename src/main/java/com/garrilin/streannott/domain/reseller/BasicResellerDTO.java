/*
 * Holds the reseller configuration as a serializable bundle: branding images, currency, app
 * download details, languages, package plans, per-language reseller texts, banners and app
 * settings. Apart from accessors, its one piece of logic is getMenuAppSettings, which converts the
 * raw setting DTOs into AppSetting objects resolved against the currently selected language. Every
 * field is a reference type, so any unset value, including the Boolean and Double ones, reads as
 * null.
 */
package com.garrilin.streannott.domain.reseller;

import com.garrilin.streannott.domain.content.BannerDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization also writes the nested DTO lists, so each element type must itself be
 * serializable, or writing a non-null element fails with NotSerializableException.
 */
public class BasicResellerDTO implements Serializable {
    private String id;
    private String currency;
    private String image;
    private String splashScreenImage;
    private String splashScreenPortraitImage;
    private String ottAppUrl;
    /**
     * Boxed, so an absent version reads as null and unboxing it into a double throws
     * NullPointerException.
     */
    private Double ottAppVersion;
    private String ottAppPackage;
    private String ottAppName;
    private String ottAppMD5Hash;
    private LanguageDTO defaultLanguage;
    /**
     * Boxed Boolean: null is a third state, and using it directly in a condition throws
     * NullPointerException.
     */
    private Boolean freePackagesPlans;
    private List<LanguageDTO> additionalLanguages;
    /**
     * Raw settings as delivered; getMenuAppSettings reads this list and requires it to be
     * non-null.
     */
    private List<AppSettingDTO> appSettings;
    private List<PackagePlanDTO> packagesPlans;
    private List<ResellerInfoDTO> resellerInfos;
    private List<BannerDTO> banners;
    private String youtubePlaylistId;
    private String webURL;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSplashScreenImage() {
        return splashScreenImage;
    }

    public void setSplashScreenImage(String splashScreenImage) {
        this.splashScreenImage = splashScreenImage;
    }

    public String getSplashScreenPortraitImage() {
        return splashScreenPortraitImage;
    }

    public void setSplashScreenPortraitImage(String splashScreenPortraitImage) {
        this.splashScreenPortraitImage = splashScreenPortraitImage;
    }

    public String getOttAppUrl() {
        return ottAppUrl;
    }

    public void setOttAppUrl(String ottAppUrl) {
        this.ottAppUrl = ottAppUrl;
    }

    public Double getOttAppVersion() {
        return ottAppVersion;
    }

    public void setOttAppVersion(Double ottAppVersion) {
        this.ottAppVersion = ottAppVersion;
    }

    public String getOttAppPackage() {
        return ottAppPackage;
    }

    public void setOttAppPackage(String ottAppPackage) {
        this.ottAppPackage = ottAppPackage;
    }

    public String getOttAppName() {
        return ottAppName;
    }

    public void setOttAppName(String ottAppName) {
        this.ottAppName = ottAppName;
    }

    public String getOttAppMD5Hash() {
        return ottAppMD5Hash;
    }

    public void setOttAppMD5Hash(String ottAppMD5Hash) {
        this.ottAppMD5Hash = ottAppMD5Hash;
    }

    public LanguageDTO getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(LanguageDTO defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public List<LanguageDTO> getAdditionalLanguages() {
        return additionalLanguages;
    }

    public void setAdditionalLanguages(List<LanguageDTO> additionalLanguages) {
        this.additionalLanguages = additionalLanguages;
    }

    public List<AppSettingDTO> getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(List<AppSettingDTO> appSettings) {
        this.appSettings = appSettings;
    }

    public List<PackagePlanDTO> getPackagesPlans() {
        return packagesPlans;
    }

    public void setPackagesPlans(List<PackagePlanDTO> packagesPlans) {
        this.packagesPlans = packagesPlans;
    }

    public Boolean getFreePackagesPlans() {
        return freePackagesPlans;
    }

    public void setFreePackagesPlans(Boolean freePackagesPlans) {
        this.freePackagesPlans = freePackagesPlans;
    }

    public List<ResellerInfoDTO> getResellerInfos() {
        return resellerInfos;
    }

    public void setResellerInfos(List<ResellerInfoDTO> resellerInfos) {
        this.resellerInfos = resellerInfos;
    }

    public List<BannerDTO> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerDTO> banners) {
        this.banners = banners;
    }

    @Override
    public String toString() {
        // Covers every field except youtubePlaylistId and webURL; nested lists print through their
        // elements' toString.
        return "BasicResellerDTO{" +
                "id='" + id + '\'' +
                ", currency='" + currency + '\'' +
                ", image='" + image + '\'' +
                ", splashScreenImage='" + splashScreenImage + '\'' +
                ", splashScreenPortraitImage='" + splashScreenPortraitImage + '\'' +
                ", ottAppUrl='" + ottAppUrl + '\'' +
                ", ottAppVersion=" + ottAppVersion +
                ", ottAppPackage='" + ottAppPackage + '\'' +
                ", ottAppName='" + ottAppName + '\'' +
                ", ottAppMD5Hash='" + ottAppMD5Hash + '\'' +
                ", defaultLanguage=" + defaultLanguage +
                ", freePackagesPlans=" + freePackagesPlans +
                ", additionalLanguages=" + additionalLanguages +
                ", appSettings=" + appSettings +
                ", packagesPlans=" + packagesPlans +
                ", resellerInfos=" + resellerInfos +
                ", banners=" + banners +
                '}';
    }


    /**
     * Builds a new list on each call, keeping the DTO order and creating one AppSetting per entry,
     * so the language entry inside each result reflects the selection at call time. Example: two
     * settings with entries en and de under selection DE give two AppSettings holding their de
     * entries. An empty list gives an empty result; a null appSettings field throws
     * NullPointerException in the loop.
     */
    public List<AppSetting> getMenuAppSettings() {
        List<AppSetting> appSettingList = new ArrayList<>();

        for (AppSettingDTO setting : getAppSettings()) {
            appSettingList.add(new AppSetting(setting));
        }
        return appSettingList;
    }

    public String getYoutubePlaylistId() {
        return youtubePlaylistId;
    }

    public void setYoutubePlaylistId(String youtubePlaylistId) {
        this.youtubePlaylistId = youtubePlaylistId;
    }


    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
