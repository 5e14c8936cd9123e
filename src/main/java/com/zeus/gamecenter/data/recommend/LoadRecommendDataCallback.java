/*
 * Receives a recommend load's result: the built games, or an error code and message.
 */
package com.zeus.gamecenter.data.recommend;

import java.util.List;

public interface LoadRecommendDataCallback {

    void onSuccess(List<RecommendGame> recommendGames);

    void onFaild(int code, String msg);

}
