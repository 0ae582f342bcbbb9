/*
 * Serializable transfer shape for a season: an id, its per-language info entries, and its episodes
 * as raw DTOs, which Season turns into display form.
 */
package com.garrilin.streannott.domain.content;

import java.io.Serializable;
import java.util.List;

public class SeasonDTO implements Serializable {

    private String id;
    /**
     * The Season constructor reads this list and uses its first entry as a fallback, so it needs
     * at least one element.
     */
    private List<SeasonInfoDTO> seasonInfos;
    private List<VideoOnDemandDTO> episodes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SeasonInfoDTO> getSeasonInfos() {
        return seasonInfos;
    }

    public void setSeasonInfos(List<SeasonInfoDTO> seasonInfos) {
        this.seasonInfos = seasonInfos;
    }

    public List<VideoOnDemandDTO> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<VideoOnDemandDTO> episodes) {
        this.episodes = episodes;
    }

}
