/*
 * Mutable holder for one recording's status and storage details, with a plain getter and setter
 * for each field. Apart from the file extension, every field starts as null. Unlike the other
 * content classes here it does not implement Serializable.
 */
package com.garrilin.streannott.domain.content;

import java.util.Date;
import java.util.List;

public class Recording {

    /**
     * Boxed Boolean; null means the value was never set, and unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean success;
    private String statusMessage;
    private String id;
    private String status;
    private Boolean inUserVideos;
    /**
     * Long rather than long, so a missing size reads back as null instead of zero.
     */
    private Long size;
    private String serverIp;
    private Boolean storeUserRec;
    private Boolean userInitRec;
    private Boolean recordingAvailability;
    private String publishingPointName;
    /**
     * This list and the bitrates list below are stored by reference; nothing here keeps their
     * lengths or order in step with each other.
     */
    private List<String> recordingStreamNames;
    private List<Integer> bitrates;
    private String recordingFileName;
    private String channelId;
    /**
     * A java.util.Date is mutable and is shared, not copied, by the getter and setter, so changing
     * the returned object changes this recording's value.
     */
    private Date deleteToDate;
    private String userId;
    private String userVideoId;
    /**
     * Starts as "mp4" for new objects; setting it to null replaces the default rather than
     * restoring it.
     */
    private String recordingFileExt = "mp4";

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getInUserVideos() {
        return inUserVideos;
    }

    public void setInUserVideos(Boolean inUserVideos) {
        this.inUserVideos = inUserVideos;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public Boolean getStoreUserRec() {
        return storeUserRec;
    }

    /**
     * The parameter name differs, but the value goes into storeUserRec unchanged.
     */
    public void setStoreUserRec(Boolean isUserRec) {
        this.storeUserRec = isUserRec;
    }

    public Boolean getUserInitRec() {
        return userInitRec;
    }

    public void setUserInitRec(Boolean userInitRec) {
        this.userInitRec = userInitRec;
    }

    public Boolean getRecordingAvailability() {
        return recordingAvailability;
    }

    public void setRecordingAvailability(Boolean recordingAvailability) {
        this.recordingAvailability = recordingAvailability;
    }

    public String getPublishingPointName() {
        return publishingPointName;
    }

    public void setPublishingPointName(String publishingPointName) {
        this.publishingPointName = publishingPointName;
    }

    public List<String> getRecordingStreamNames() {
        return recordingStreamNames;
    }

    public void setRecordingStreamNames(List<String> recordingStreamNames) {
        this.recordingStreamNames = recordingStreamNames;
    }

    public List<Integer> getBitrates() {
        return bitrates;
    }

    public void setBitrates(List<Integer> bitrates) {
        this.bitrates = bitrates;
    }

    public String getRecordingFileName() {
        return recordingFileName;
    }

    public void setRecordingFileName(String recordingFileName) {
        this.recordingFileName = recordingFileName;
    }

    public String getRecordingFileExt() {
        return recordingFileExt;
    }

    public void setRecordingFileExt(String recordingFileExt) {
        this.recordingFileExt = recordingFileExt;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Date getDeleteToDate() {
        return deleteToDate;
    }

    public void setDeleteToDate(Date deleteToDate) {
        this.deleteToDate = deleteToDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserVideoId() {
        return userVideoId;
    }

    public void setUserVideoId(String userVideoId) {
        this.userVideoId = userVideoId;
    }

}
