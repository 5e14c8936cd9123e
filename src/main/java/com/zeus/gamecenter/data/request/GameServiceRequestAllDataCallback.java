/*
 * Receives the parsed category list, or a server or CODE_ERROR failure code with its message.
 */
package com.zeus.gamecenter.data.request;

import com.zeus.gamecenter.data.entity.CategoryItem;

import java.util.List;

/**
 * @Description: 游戏信息请求回调
 */
public interface GameServiceRequestAllDataCallback {

    void onSuccess(List<? extends CategoryItem> dataList);

    void onFailed(int code, String msg);
}
