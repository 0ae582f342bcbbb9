/*
 * Carries one app setting as received, with every per-language text entry in a list; AppSetting
 * later narrows that list to the one entry for the selected language.
 */
package com.garrilin.streannott.domain.reseller;

import java.util.List;

public class AppSettingDTO {
    private String id;

    private String image;
    private String tag;
    private String parentSettingId;
    private String selectedImagePath;
    /**
     * Per-language entries; their order matters because AppSetting falls back to the first one
     * when none matches, and a null or empty list yields no info at all.
     */
    private List<AppSettingsInfoDTO> appSettingInfos;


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

    public List<AppSettingsInfoDTO> getAppSettingInfos() {
        return appSettingInfos;
    }

    public void setAppSettingInfos(List<AppSettingsInfoDTO> appSettingInfos) {
        this.appSettingInfos = appSettingInfos;
    }

    @Override
    public String toString() {
        // Nested entries appear through the list's own toString, so their format depends on
        // AppSettingsInfoDTO.
        return "AppSettingDTO{" +
                "id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", tag='" + tag + '\'' +
                ", parentSettingId='" + parentSettingId + '\'' +
                ", selectedImagePath='" + selectedImagePath + '\'' +
                ", appSettingInfos=" + appSettingInfos +
                '}';
    }
}
