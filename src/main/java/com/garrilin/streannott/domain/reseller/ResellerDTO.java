/*
 * Holds the full reseller configuration: EPG SQLite database location and version, a Google Cloud
 * project id, branding, currency, categories, help entries, package plans, per-language texts,
 * languages, featured content, app download details, app settings and banners. It overlaps
 * BasicResellerDTO but names several lists differently, such as packagePlans, infos and languages,
 * and has no MD5 hash or free-plan flag. Its only logic is getMenuAppSettings, which turns raw
 * setting DTOs into AppSetting objects for the selected language.
 */
package com.garrilin.streannott.domain.reseller;

import com.garrilin.streannott.domain.content.BannerDTO;
import com.garrilin.streannott.domain.content.CategoryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not implement Serializable, unlike BasicResellerDTO, so Java serialization of an instance
 * throws NotSerializableException.
 */
public class ResellerDTO {

    private String id;
    /**
     * Boxed Long paired with epgSQLiteDatabaseURL; null when not supplied, and unboxing it then
     * throws NullPointerException.
     */
    private Long epgSQLiteDatabaseVersion;
    private String epgSQLiteDatabaseURL;
    private String googleCloudProjectId;
    private String logo;
    private String currency;
    /**
     * These lists stay null until set; no accessor replaces null with an empty list.
     */
    private List<CategoryDTO> categories;
    private List<HelpDTO> helps;
    private List<PackagePlanDTO> packagePlans;
    private List<ResellerInfoDTO> infos;
    private List<LanguageDTO> languages;
    /**
     * Kept apart from the languages list; nothing here checks that it is also an entry of that
     * list.
     */
    private LanguageDTO defaultLanguage;
    private List<FeaturedContentDTO> featuredContents;
    private String splashScreenImage;
    private String splashScreenPortraitImage;
    private String ottAppUrl;
    /**
     * Boxed Double, null when absent.
     */
    private Double ottAppVersion;
    private String ottAppPackage;
    private String ottAppName;
    /**
     * Raw settings as delivered; getMenuAppSettings requires this to be non-null.
     */
    private List<AppSettingDTO> appSettings;
    private List<BannerDTO> banners;
    private String youtubePlaylistId;
    private String webURL;



    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public ResellerDTO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEpgSQLiteDatabaseVersion() {
        return epgSQLiteDatabaseVersion;
    }

    public void setEpgSQLiteDatabaseVersion(Long epgSQLiteDatabaseVersion) {
        this.epgSQLiteDatabaseVersion = epgSQLiteDatabaseVersion;
    }

    public String getEpgSQLiteDatabaseURL() {
        return epgSQLiteDatabaseURL;
    }

    public void setEpgSQLiteDatabaseURL(String epgSQLiteDatabaseURL) {
        this.epgSQLiteDatabaseURL = epgSQLiteDatabaseURL;
    }

    public String getGoogleCloudProjectId() {
        return googleCloudProjectId;
    }

    public void setGoogleCloudProjectId(String googleCloudProjectId) {
        this.googleCloudProjectId = googleCloudProjectId;
    }


    public List<CategoryDTO> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryDTO> categories) {
        this.categories = categories;
    }

    public List<HelpDTO> getHelps() {
        return helps;
    }

    public void setHelps(List<HelpDTO> helps) {
        this.helps = helps;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<PackagePlanDTO> getPackagePlans() {
        return packagePlans;
    }

    public void setPackagePlans(List<PackagePlanDTO> packagePlans) {
        this.packagePlans = packagePlans;
    }

    public List<ResellerInfoDTO> getInfos() {
        return infos;
    }

    public void setInfos(List<ResellerInfoDTO> infos) {
        this.infos = infos;
    }

    public List<LanguageDTO> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguageDTO> languages) {
        this.languages = languages;
    }

    public LanguageDTO getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(LanguageDTO defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public List<FeaturedContentDTO> getFeaturedContents() {
        return featuredContents;
    }

    public void setFeaturedContents(List<FeaturedContentDTO> featuredContents) {
        this.featuredContents = featuredContents;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public List<AppSettingDTO> getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(List<AppSettingDTO> appSettings) {
        this.appSettings = appSettings;
    }

    public List<BannerDTO> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerDTO> banners) {
        this.banners = banners;
    }


    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    @Override
    public String toString() {
        // Lists every field except youtubePlaylistId; nested objects print through their own
        // toString.
        return "ResellerDTO{" +
                "id='" + id + '\'' +
                ", epgSQLiteDatabaseVersion=" + epgSQLiteDatabaseVersion +
                ", epgSQLiteDatabaseURL='" + epgSQLiteDatabaseURL + '\'' +
                ", googleCloudProjectId='" + googleCloudProjectId + '\'' +
                ", logo='" + logo + '\'' +
                ", currency='" + currency + '\'' +
                ", categories=" + categories +
                ", helps=" + helps +
                ", packagePlans=" + packagePlans +
                ", infos=" + infos +
                ", languages=" + languages +
                ", defaultLanguage=" + defaultLanguage +
                ", featuredContents=" + featuredContents +
                ", splashScreenImage='" + splashScreenImage + '\'' +
                ", splashScreenPortraitImage='" + splashScreenPortraitImage + '\'' +
                ", ottAppUrl='" + ottAppUrl + '\'' +
                ", ottAppVersion=" + ottAppVersion +
                ", ottAppPackage='" + ottAppPackage + '\'' +
                ", ottAppName='" + ottAppName + '\'' +
                ", appSettings=" + appSettings +
                ", banners=" + banners +
                ", webURL='" + webURL + '\'' +
                '}';
    }

    public String getYoutubePlaylistId() {
        return youtubePlaylistId;
    }

    public void setYoutubePlaylistId(String youtubePlaylistId) {
        this.youtubePlaylistId = youtubePlaylistId;
    }



    /**
     * Creates a fresh list with one AppSetting per raw setting in the same order, each resolving
     * its language entry at this moment, so calling again after the selected language changes can
     * give different texts. Example: a setting with entries en and fr gives its fr entry under
     * selection FR and its en entry under DE. An empty list returns an empty list; a null
     * appSettings field throws NullPointerException.
     */
    public List<AppSetting> getMenuAppSettings() {
        List<AppSetting> appSettingList = new ArrayList<>();

        for (AppSettingDTO setting : getAppSettings()) {
            appSettingList.add(new AppSetting(setting));
        }
        return appSettingList;
    }
}
