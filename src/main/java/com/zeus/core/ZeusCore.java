/*
 * Static entry point for the core. Game-config questions go to GameConfig, init state to InitState
 * and uploads to InfoUploader. init, safety, encryptionData and getSecretKey are native methods,
 * so they need their native library bound first; otherwise the JVM throws UnsatisfiedLinkError.
 * The two synchronized native methods lock the ZeusCore class, so encryption and key lookup never
 * run at the same time.
 */
package com.zeus.core;

import android.content.Context;

import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.init.InitState;
import com.zeus.core.impl.report.InfoUploader;

/**
 * <br> Description: 对于Zeus-core核心加密秘钥保护能力的对接开放类
 */
public final class ZeusCore {

    /**
     * 是否离线游戏
     */
    public static boolean isOfflineGame() {
        // Reads the context currently held by ZeusSDK, so that SDK must already have one.
        return GameConfig.isOfflineGame(ZeusSDK.getInstance().getContext());
    }

    /**
     * 获取游戏名称
     */
    public static String getGameName() {
        return GameConfig.getGameName();
    }

    /**
     * 是否需要分包
     */
    public static boolean isNeedPackage() {
        return GameConfig.isNeedPackage();
    }

    /**
     * 外部平台初始化检测
     * @param context
     * @return
     */
    public static native boolean init(Context context);

    /**
     * 特殊游戏可以通过此检测保护
     * @param what
     */
    public static native void safety(int what);

    /**
     * 加密数据
     * @param plain_text
     * @param data_type
     * @param useNoPaddingAlgorithm
     * @return
     */
    public static native synchronized String encryptionData(final String plain_text,
                                                            final int data_type,
                                                            final boolean useNoPaddingAlgorithm);

    /**
     * 加密算法所需的秘钥
     * @param key_type
     * @return
     */
    public static native synchronized String getSecretKey(final int key_type);

    /**
     * 上传信息
     * @param data
     */
    public static void uploadInfo(final String data) {
        InfoUploader.uploadInfo(data);
    }

    /**
     * Both init queries only forward to InitState; how they differ is decided there.
     */
    public static boolean isInit() {
        return InitState.isInit();
    }

    public static void setInit() {
        InitState.setInit();
    }

    public static boolean isZeusInit() {
        return InitState.isZeusInit();
    }

}
