/*
 * Declares two GET calls to a playlist API: one lists the items of a playlist by playlistId, and
 * one looks up playlists by id, both parsed into YoutubeReponse. Every argument, including the API
 * key and maxResults, is sent as a query-string value. Results arrive asynchronously on the
 * callback.
 */
package com.garrilin.streannott.background.retrofit;

import com.garrilin.streannott.domain.youtube.YoutubeReponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiInterfaceYoutube {

    @GET("/playlistItems")
    public void getPlaylistVideos(
            @Query("part") String part,
            @Query("maxResults") String maxResults,
            @Query("playlistId") String playlistId,
            @Query("fields") String fields,
            @Query("key") String key,
            Callback<YoutubeReponse> youtubeReponseCallback);


    @GET("/playlists")
    public void getPlaylists(
            @Query("part") String part,
            @Query("maxResults") String maxResults,
            @Query("id") String id,
            @Query("fields") String fields,
            @Query("key") String key,
            Callback<YoutubeReponse> youtubeReponseCallback);
}
