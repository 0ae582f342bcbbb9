/*
 * Builds a display-ready radio entry from a RadioDTO by copying its id, images and type. It keeps
 * one category info and one radio info, chosen for the language returned by
 * SharedPreferencesHelper.getSelectedLanguage(). A language code matches only when its upper-cased
 * form equals that string exactly; otherwise the first entry in the list is used. The category
 * object passed in is modified in place, not copied.
 */
package com.garrilin.streannott.domain.content;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class Radio {
    private String id;
    private String imageLightBg;
    private String imageDarkBg;
    private String type;
    private CategoryDTO category;
    private RadioInfoDTO radioInfo;

    public Radio() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageLightBg() {
        return imageLightBg;
    }

    public void setImageLightBg(String imageLightBg) {
        this.imageLightBg = imageLightBg;
    }

    public String getImageDarkBg() {
        return imageDarkBg;
    }

    public void setImageDarkBg(String imageDarkBg) {
        this.imageDarkBg = imageDarkBg;
    }

    public CategoryDTO getCategory() {
        return category;
    }

    public void setCategory(CategoryDTO category) {
        this.category = category;
    }

    public RadioInfoDTO getRadioInfo() {
        return radioInfo;
    }

    public void setRadioInfos(RadioInfoDTO radioInfo) {
        this.radioInfo = radioInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The category argument may be null, which leaves category null. The DTO's radio info list
     * must not be null; an empty list leaves radioInfo null.
     */
    public Radio(RadioDTO radio, CategoryDTO category) {
        this.id = radio.getId();
        this.imageLightBg = radio.getImageLightBg();
        this.imageDarkBg = radio.getImageDarkBg();
        this.type = radio.getType();
        if (category != null)
            this.category = findCategory(category);
        if (radio.getRadioInfos().size() > 0)
            this.radioInfo = findRadioInfo(radio.getRadioInfos());
    }

    /**
     * Returns the first entry whose upper-cased language code equals the selected language, for
     * example code "de" matching "DE". If none matches it falls back to index 0, and the caller
     * guards that the list is non-empty.
     */
    private RadioInfoDTO findRadioInfo(List<RadioInfoDTO> radioInfos) {
        for (RadioInfoDTO radioInfo : radioInfos) {
            if (radioInfo.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                return radioInfo;
            }
        }
        return radioInfos.get(0);
    }


    /**
     * Replaces the category's info list with a new one-element list holding either the first
     * language match or the first entry overall. Because the category is modified in place, a
     * second call sees only that single entry, and an empty info list throws
     * IndexOutOfBoundsException at the fallback.
     */
    private CategoryDTO findCategory(CategoryDTO category) {
        List<CategoryInfoDTO> selectedCategoryInfos = category.getCategoryInfos();
        List<CategoryInfoDTO> categoryInfos = new ArrayList<>();
        // Clears the list before the search; if the loop throws, for example on a null language
        // code, the category is left with a null info list.
        category.setCategoryInfos(null);
        for (CategoryInfoDTO categoryInfo : selectedCategoryInfos) {
            if (categoryInfo.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                categoryInfos.add(categoryInfo);
                category.setCategoryInfos(categoryInfos);
                return category;
            }
        }
        categoryInfos.add(selectedCategoryInfos.get(0));
        category.setCategoryInfos(categoryInfos);
        return category;
    }

}
