/*
 * Gson model of a live-stream token reply: domain, IP address, stream handler domain, token and
 * site user id. Each is read from its capitalised JSON key and has a plain getter and setter, with
 * no other logic.
 */
package com.velretro.manoto.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveTokenResponse {

    @Expose
    @SerializedName("Domain")
    private String domain;
    @Expose
    @SerializedName("IPAddress")
    private String iPAddress;
    @Expose
    @SerializedName("LiveStreamHandlerDomain")
    private String liveStreamHandlerDomain;
    @Expose
    @SerializedName("LiveStreamToken")
    private String liveStreamToken;
    /**
     * An int, so a reply without this key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("SiteUserID")
    private int siteUserID;

    public String getDomain() {
        return domain;
    }

    public String getIPAddress() {
        return iPAddress;
    }

    public String getLiveStreamHandlerDomain() {
        return liveStreamHandlerDomain;
    }

    public String getLiveStreamToken() {
        return liveStreamToken;
    }

    public int getSiteUserID() {
        return siteUserID;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public void setLiveStreamHandlerDomain(String liveStreamHandlerDomain) {
        this.liveStreamHandlerDomain = liveStreamHandlerDomain;
    }

    public void setLiveStreamToken(String liveStreamToken) {
        this.liveStreamToken = liveStreamToken;
    }

    public void setSiteUserID(int siteUserID) {
        this.siteUserID = siteUserID;
    }

}
