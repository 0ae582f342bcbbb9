/*
 * Gson target for a YouTube list response: a list of items, each with an id and a snippet that
 * holds a title, thumbnails and a resource id whose videoId names the video. The nested classes
 * are non-static inner classes with getters only, so values can only reach them by reflection, as
 * Gson fills them.
 */
package com.garrilin.streannott.domain.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeReponse {
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing YoutubeReponse.
     */
    public class Items {
        private String id;
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }

        public String getId() {
            return id;
        }
    }

    public class Snippet{
        private String title;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public class ResourceId{
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public class Thumbnails{
        /**
         * Maps the JSON key default, which is a Java keyword, onto the field aDefault.
         */
        @SerializedName("default")
        private Default aDefault;

        public Default getaDefault() {
            return aDefault;
        }
    }

    public class Default{
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
