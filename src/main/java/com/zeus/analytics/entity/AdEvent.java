/*
 * Mutable carrier for an ad step, which ZeusAnalytics.adEvent passes to Aliyun, CSJ, Reyun and the
 * internal reporter. The step type decides what the internal reporter logs, and adType decides
 * whether a show counts as a reward-ad show.
 */
package com.zeus.analytics.entity;

/**
 * One step of an ad (request, return, show, click, reward, failure), as the ad module reports it.
 */
public class AdEvent {

    /**
     * The internal reporter logs only three types: SHOW as ad_show, CLICK as ad_click and SUCCESS
     * as ad_watch. The request and return steps still reach the other channels.
     */
    public enum AdEventType {
        CHANNEL_REQUEST, CHANNEL_RETURN, CHANNEL_RETURN_FAILED, SHOW, CLICK, SUCCESS
    }

    /**
     * Where the ad's close button sits.
     */
    public enum AdCloseBtnPos {
        ;

        private final String value;

        AdCloseBtnPos(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * When null, the internal reporter logs nothing for this event.
     */
    private AdEventType adEvent;
    // e.g. "banner", "rewardVideo", "interstitial"
    private String adType;
    private String adPlatform;
    private String extraAdPlat;
    private String posId;
    private String extraAdPosId;
    private String extraAdSourceId;
    // the game's scene for the ad
    private String scene;
    private String target;
    private String detail;
    private AdCloseBtnPos closeBtnPos;
    // delay of the close button in ms
    private int closeBtnDelayed;
    private boolean closeBtnClick;
    private boolean specialCloseBtn;
    private boolean fullScreenClick;

    public AdEventType getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(AdEventType adEvent) {
        this.adEvent = adEvent;
    }

    /**
     * Read through String.valueOf, so a null type becomes the text null and never counts as a
     * reward ad. video, or any value starting with reward, does count.
     */
    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getExtraAdPlat() {
        return extraAdPlat;
    }

    public String getExtraAdPosId() {
        return extraAdPosId;
    }

    public String getExtraAdSourceId() {
        return extraAdSourceId;
    }

    public String getTarget() {
        return target;
    }

    public String getDetail() {
        return detail;
    }

    public AdCloseBtnPos getCloseBtnPos() {
        return closeBtnPos;
    }

    public int getCloseBtnDelayed() {
        return closeBtnDelayed;
    }

    public boolean isCloseBtnClick() {
        return closeBtnClick;
    }

    public boolean isSpecialCloseBtn() {
        return specialCloseBtn;
    }

    public boolean isFullScreenClick() {
        return fullScreenClick;
    }
}
