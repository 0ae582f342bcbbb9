package com.garrilin.streannott.domain.reseller;

import com.garrilin.streannott.domain.content.BannerDTO;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.RadioDTO;
import com.garrilin.streannott.domain.content.ShowDTO;
import com.garrilin.streannott.domain.content.VideoOnDemandDTO;

import java.io.Serializable;

/**
 * One item of the home screen's featured row. type (channel, banner, radio, vod, show or news)
 * names the field that holds the item. Serializable, with all it holds, as its items travel in
 * Intent extras.
 */
public class FeaturedContentDTO implements Serializable {

    private String type;
    private String image;
    private BannerDTO banner;
    private ChannelDTO channel;
    private RadioDTO radio;
    private VideoOnDemandDTO vod;
    private ShowDTO show;
    private VideoOnDemandDTO news;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public BannerDTO getBanner() {
        return banner;
    }

    public ChannelDTO getChannel() {
        return channel;
    }

    public RadioDTO getRadio() {
        return radio;
    }

    public VideoOnDemandDTO getVod() {
        return vod;
    }

    public ShowDTO getShow() {
        return show;
    }

    public VideoOnDemandDTO getNews() {
        return news;
    }

}
