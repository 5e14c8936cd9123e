/*
 * Ad event log: each setter writes one snake_case field into the inherited BaseLog JSON through
 * put. Calling a setter again replaces the earlier value, since JSONObject.put overwrites the key.
 */
package com.zeus.analytics.internal.reporter.log;

public class AdLog extends BaseLog {

    public void setScene(String scene) {
        put("scene", scene);
    }

    public void setAdPlatform(String adPlatform) {
        put("ad_platform", adPlatform);
    }

    public void setAdSourcePlatform(String adSourcePlatform) {
        put("ad_source_platform", adSourcePlatform);
    }

    public void setAdSourceId(String adSourceId) {
        put("ad_source_id", adSourceId);
    }

    public void setAdType(String adType) {
        put("ad_type", adType);
    }

    public void setPosId(String posId) {
        put("pos_id", posId);
    }

    public void setAdSourceName(String adSourceName) {
        put("ad_source_name", adSourceName);
    }

    public void setAdName(String adName) {
        put("ad_name", adName);
    }

    /**
     * Stored as a JSON number; a NaN or infinite ecpm makes JSONObject.put throw, and BaseLog.put
     * swallows that, so the field is silently missing.
     */
    public void setEcpm(double ecpm) {
        put("ecpm", ecpm);
    }

    public void setShowDuration(long showDuration) {
        put("show_duration", showDuration);
    }

    public void setTotalRewardAdCount(int totalRewardAdCount) {
        put("total_reward_ad_count", totalRewardAdCount);
    }

    public void setTodayRewardAdCount(int todayRewardAdCount) {
        put("today_reward_ad_count", todayRewardAdCount);
    }
}
