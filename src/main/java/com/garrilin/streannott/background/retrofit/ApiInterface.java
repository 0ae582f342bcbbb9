/*
 * Declares the app's REST calls for a Retrofit RestAdapter: registration, user and reseller info,
 * devices, reminders, recordings, favourite channels, plans, the active player and OAuth tokens.
 * Each method that ends in a Callback runs asynchronously and delivers the parsed body or an error
 * to that callback. refreshToken has no callback, so it blocks and returns the TokenDTO directly.
 * Paths are relative to the endpoint the adapter is built with. Most calls send the caller's
 * Authorization header value exactly as passed.
 */
package com.garrilin.streannott.background.retrofit;

import com.garrilin.streannott.domain.content.TvListChannelDTO;
import com.garrilin.streannott.domain.post.RegisterUser;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.user.Device;
import com.garrilin.streannott.domain.user.ReminderDTO;
import com.garrilin.streannott.domain.user.TokenDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.domain.user.UserVideoDTO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ApiInterface {

    @POST("/services/public/register")
    public void registerUser (@Header("Authorization")String base64, @Body RegisterUser user, Callback<UserDTO> response);

    @GET("/services/user/user-services")
    public void getUserServices (@Header("Authorization") String authorization, @Header("device-id") String deviceId, Callback<UserServicesDTO> response);

    @FormUrlEncoded
    @POST("/services/user/devices")
    public void sendDevice (@Header("Authorization") String authorization, @Field("deviceId") String deviceId, @Field("regId") String regId, @Field
            ("name") String name, @Field("type") String type, @Field("os") String os, @Field("osVersion") String osVersion, Callback<Device>
            response);

    @GET("/services/user/reseller")
    public void getResellerFull(@Header("Authorization") String authorization, Callback<ResellerDTO> resellerDTOCallback);

    /**
     * {resellerId} in the path is replaced by the resellerId argument, URL-encoded.
     */
    @GET("/services/public/reseller-basic-info/{resellerId}")
    public void getResellerBasic(@Header("Authorization") String authorization, @Path("resellerId") String resellerId, Callback<BasicResellerDTO> resellerDTOCallback);

    @GET("/services/user")
    public void getUser(@Header("Authorization") String authorization, Callback<UserDTO> userDTOCallback);


    /**
     * The program id goes as a form field, and the callback receives a List of ReminderDTO.
     */
    @FormUrlEncoded
    @POST("/services/user/reminders")
    public void addProgramToReminder(@Header("Authorization") String authorization, @Field("tvProgramId") String tvProgramId,Callback<List<ReminderDTO>> listCallback);

    /**
     * The {id} path segment is filled from the parameter named tvProgramId.
     */
    @DELETE("/services/user/reminders/{id}")
    public void deleteReminder(@Header("Authorization") String authorization, @Path("id") String tvProgramId,Callback<List<ReminderDTO>> listCallback);

    @FormUrlEncoded
    @POST("/services/user/user-videos")
    public void addProgramToRecordings (@Header("Authorization") String authorization, @Field("tvProgramId") String tvProgramId, Callback<List<UserVideoDTO>> listCallback);

    /**
     * Same shape as deleteReminder, but the callback receives a List of UserVideoDTO.
     */
    @DELETE("/services/user/user-videos/{id}")
    public void deleteProgramFromRecordings (@Header("Authorization") String authorization, @Path("id") String tvProgramId, Callback<List<UserVideoDTO>> listCallback);

    @GET("/services/user/recorded-tvprograms")
    public void getRecordedTVPrograms(@Header("Authorization") String authorization,Callback<List<TvListChannelDTO>> listCallback);

    @POST("/services//public/fb")
    public void registerUserWithFacebook(@Header("Authorization") String authorization, @Body RegisterUser user, Callback<UserDTO> userDTOCallback);

    /**
     * Callback<Object> lets the converter accept any JSON shape for the result.
     */
    @FormUrlEncoded
    @POST("/services/user/buy-plan")
    public void buyFreePlan(@Header("Authorization") String authorization, @Field("planId") String planId, Callback<Object> resultCallback);

    /**
     * Adding sends the channel id as a form field, while removing below puts it in the path; both
     * reply with a List of String.
     */
    @FormUrlEncoded
    @POST("/services/user/favorite-channels")
    public void addChannelToFavorites(@Header("Authorization") String authorization, @Field("id") String channelId, Callback<List<String>> listCallback);

    @DELETE("/services/user/favorite-channels/{id}")
    public void removeChannelFromFavorites(@Header("Authorization") String authorization, @Path("id") String id, Callback<List<String>> listCallback);

    @FormUrlEncoded
    @POST("/services/user/stop-active-player")
    public void sendStopActivePlayer (@Header("Authorization") String authorization, @Field("deviceType") String deviceType, @Field
            ("deviceId") String deviceId, Callback<Object> response);

    /**
     * Sends grant type, client credentials, username and password as form fields, and no
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    public void getToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("username") String username, @Field("password") String password, Callback<TokenDTO> callback);

    /**
     * With no Callback, Retrofit runs this on the calling thread and returns the TokenDTO or
     * throws RetrofitError, so it must not be called on the Android main thread.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    public TokenDTO refreshToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("refresh_token") String refreshToken);
}
