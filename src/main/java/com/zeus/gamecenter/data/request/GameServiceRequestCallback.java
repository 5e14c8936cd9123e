/*
 * Receives the parsed games, or a failure code with the server's or a local message.
 */
package com.zeus.gamecenter.data.request;

import com.zeus.gamecenter.data.entity.AppFinalInfo;

import java.util.List;

/**
 * @Description: 游戏信息请求回调
 */
public interface GameServiceRequestCallback {

    void onSuccess(List<AppFinalInfo> dataList);

    void onFailed(int code, String msg);
}
