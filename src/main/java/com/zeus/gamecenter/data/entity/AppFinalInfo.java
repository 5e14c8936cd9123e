/*
 * Serializable holder for one game's data, filled by fastjson from the recommend service JSON
 * through the setters, by property name. RecommendDataManager uses iconPath to find or download
 * the icon, and copies appKey, appName and packageName into a RecommendGame. The other fields are
 * carried here but not read by the recommend path shown. The numeric fields use wrapper types, so
 * a value missing from the JSON stays null instead of becoming zero.
 */
package com.zeus.gamecenter.data.entity;

import java.io.Serializable;

public class AppFinalInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as field
     * changes stay serialization-compatible.
     */
    private static final long serialVersionUID = 2486451025095389071L;

    private String activeAddr;
    private String addr;
    private String appDesc;
    private String appKey;
    private String appName;
    private String bannerPath;
    /**
     * Null when the JSON omits it; unboxing to int without a check would throw
     * NullPointerException.
     */
    private Integer downloads;
    /**
     * Used as the image URL for GlideCache.getCacheFile, so it has to match the URL Glide loaded
     * exactly, or the lookup misses.
     */
    private String iconPath;
    private String landscapePath;
    private String packageName;
    private String portraitPath;
    /**
     * Like downloads and ratio, this may be null, so check it before unboxing.
     */
    private Float ratings;
    private Integer ratio;
    private String squarePath;


    public String getActiveAddr() {
        return activeAddr;
    }

    public String getAddr() {
        return addr;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLandscapePath() {
        return landscapePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public Float getRatings() {
        return ratings;
    }

    public Integer getRatio() {
        return ratio;
    }

    public String getSquarePath() {
        return squarePath;
    }

    public void setActiveAddr(String activeAddr) {
        this.activeAddr = activeAddr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLandscapePath(String landscapePath) {
        this.landscapePath = landscapePath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public void setRatings(Float ratings) {
        this.ratings = ratings;
    }

    public void setRatio(Integer ratio) {
        this.ratio = ratio;
    }

    public void setSquarePath(String squarePath) {
        this.squarePath = squarePath;
    }

}
