/*
 * Holds one ad-click row and the column names that the table definition, the cursor mapping and
 * the install event parameters all share. toContentValues turns the fields into values for inserts
 * and updates and leaves out the id, so SQLite assigns it. The type constants supply the values
 * stored in adType and recommendType.
 */
package com.zeus.gamecenter.analytics;

import android.content.ContentValues;

import com.zeus.gamecenter.data.constant.Constants;

public class AdEventAnalyticsModel {

    public static final String ID = "_id";

    /**
     * Used both as a database column name and as the parameter key of the logged install event.
     */
    public static final String APP_Key = "recommend_appkey";

    public static final String PACKAGE_NAME = "packageName";

    public static final String AD_TYPE = "adType";

    public static final String RECOMMEND_TYPE = "recommendType";

    public static final String TIMESTAMP = "timestamp";

    public static final String INSTALL = "install";

    public static final String UPLOAD = "upload";

    public static final String AD_TYPE_VALUE_MAIN = Constants.RECOMMEND_TYPE_MAIN;

    public static final String AD_TYPE_VALUE_GALLERY = Constants.RECOMMEND_TYPE_GALLERY;

    public static final String AD_TYPE_VALUE_BANNER = "banner";

    public static final String AD_TYPE_VALUE_ITEM = "item";

    /**
     * 插入广告的位置
     */
    public static final String AD_RECOMMEND_TYPE_VALUE_GAMECENTER = "gamecenter";

    public static final String AD_RECOMMEND_TYPE_VALUE_GAMEUI = "game_ui";

    /**
     * Zero until it is filled from a cursor; update and delete use it as the row key.
     */
    private int id;
    private String appKey;
    private String packageName;
    private String adType;
    private String recommendType;
    private long timestamp;
    /**
     * Both flags are stored as 1 or 0, and reading them back treats only 1 as true.
     */
    private boolean install;
    private boolean upload;

    public AdEventAnalyticsModel() {
    }

    public String getAdType() {
        return adType;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isInstall() {
        return install;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    /**
     * The id is left out, so an insert gets a fresh autoincrement key and an update never changes
     * _id.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(APP_Key, appKey);
        values.put(PACKAGE_NAME, packageName);
        values.put(AD_TYPE, adType);
        values.put(RECOMMEND_TYPE, recommendType);
        // A zero timestamp is replaced with the current time and written back into this field, so
        // the model itself changes on its first conversion.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put(TIMESTAMP, timestamp);
        values.put(INSTALL, install ? 1 : 0);
        values.put(UPLOAD, upload ? 1 : 0);
        return values;
    }

    @Override
    public String toString() {
        return "AdEventAnalyticsModel{" +
                "id=" + id +
                ", appKey='" + appKey + '\'' +
                ",packageName='" + packageName + '\'' +
                ", adType='" + adType + '\'' +
                ", recommendType='" + recommendType + '\'' +
                ", timestamp=" + timestamp +
                ", install=" + install +
                ", upload=" + upload +
                '}';
    }
}
