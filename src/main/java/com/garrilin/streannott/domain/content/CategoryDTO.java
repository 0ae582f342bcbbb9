package com.garrilin.streannott.domain.content;

import java.io.Serializable;
import java.util.List;

/**
 * A category with its name in every language. Radio and VideoOnDemand narrow categoryInfos to
 * the selected language's entry, so the list must hold at least one entry there.
 */
public class CategoryDTO implements Serializable {

    private String id;
    private List<CategoryInfoDTO> categoryInfos;

    public String getId() {
        return id;
    }

    public List<CategoryInfoDTO> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(List<CategoryInfoDTO> categoryInfos) {
        this.categoryInfos = categoryInfos;
    }

}
