/*
 * Holds one native ad's text and image URLs in plain mutable fields that are filled through
 * setters, so any field is null until it is set. No value is checked or changed on the way in.
 * toString joins all six values, the button text included, into one line for logging.
 */
package com.zeus.sdk.ad.module;

/**
 * A native ad's content, for the host to render.
 */
public class NativeAdData {

    /**
     * The three URL fields are kept as the strings given. Nothing in this class parses or loads
     * them.
     */
    private String adIconUrl;
    private String adLogoUrl;
    private String adImgUrl;
    private String adTitle;
    private String adDesc;
    private String adClickBtnText;

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdClickBtnText(String adClickBtnText) {
        this.adClickBtnText = adClickBtnText;
    }

    @Override
    public String toString() {
        return "NativeAdData{icon=" + adIconUrl + ", logo=" + adLogoUrl + ", img=" + adImgUrl
                + ", title=" + adTitle + ", desc=" + adDesc + ", button=" + adClickBtnText + "}";
    }
}
