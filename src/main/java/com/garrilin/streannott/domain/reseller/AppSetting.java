/*
 * Turns an AppSettingDTO into a view object that keeps one language entry instead of the DTO's
 * whole list. The copying constructor copies the scalar fields, then asks getInfo to pick the
 * entry matching the language stored through SharedPreferencesHelper, falling back to the first
 * entry. The choice is made once at construction, so an AppSetting built before the selected
 * language changes keeps the old entry until it is rebuilt.
 */
package com.garrilin.streannott.domain.reseller;

import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

public class AppSetting {
    private String id;
    private String image;
    private String tag;
    private String parentSettingId;
    private String selectedImagePath;
    /**
     * The single language entry chosen by getInfo, or null when the DTO had no entries.
     */
    private AppSettingsInfoDTO appSettingInfo;

    public AppSetting() {
    }

    /**
     * Builds a setting without a DTO; image, parent id and selected image path stay null.
     */
    public AppSetting(String tag, String name) {
        this.tag = tag;
        this.appSettingInfo = new AppSettingsInfoDTO(id, name, "");
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getParentSettingId() {
        return parentSettingId;
    }

    public void setParentSettingId(String parentSettingId) {
        this.parentSettingId = parentSettingId;
    }

    public String getSelectedImagePath() {
        return selectedImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }

    public AppSettingsInfoDTO getAppSettingInfo() {
        return appSettingInfo;
    }

    public void setAppSettingInfo(AppSettingsInfoDTO appSettingInfo) {
        this.appSettingInfo = appSettingInfo;
    }

    /**
     * Copies each scalar field as is; the info list is reduced to one entry rather than stored.
     */
    public AppSetting(AppSettingDTO appSettingDTO) {
        this.id = appSettingDTO.getId();
        this.image = appSettingDTO.getImage();
        this.tag = appSettingDTO.getTag();
        this.parentSettingId = appSettingDTO.getParentSettingId();
        this.selectedImagePath = appSettingDTO.getSelectedImagePath();
        this.appSettingInfo = getInfo(appSettingDTO.getAppSettingInfos());
    }

    /**
     * Scans in list order and returns the first entry whose upper-cased language code equals the
     * selected language, so the stored selection must be upper case to match. Example: entries en,
     * de with selection DE return the de entry; with FR the en entry is returned as the first. A
     * null or empty list returns null, and an entry with a null language code reached during the
     * scan throws NullPointerException.
     */
    private AppSettingsInfoDTO getInfo(List<AppSettingsInfoDTO> appSettingInfos) {
        Logger.log("AppSettingsInfoDTO getInfo");
        if (appSettingInfos != null && appSettingInfos.size() > 0) {
            for (AppSettingsInfoDTO info : appSettingInfos) {
                Logger.log("AppSettingsInfoDTO getInfo " + info.getName());

                if (info.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                    return info;
                }
            }
            return appSettingInfos.get(0);
        }
        return null;
    }

}
