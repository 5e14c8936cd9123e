/*
 * Connects a Cocos2d-x game to the Zeus platform, the AresAdSdk ad SDK and Zeus analytics through
 * static methods that the game calls to buy goods, show or close ads, read switches and report
 * level events. Results go back to the game through native methods, and each run* helper queues
 * the native call with Cocos2dxGLSurfaceView.getInstance().queueEvent so it runs on the GL thread.
 * Ad and window work is moved to the UI thread with runOnUiThread. setContext must run first,
 * because it stores the Activity and SharedPreferences that most other methods read, registers the
 * reward and cash-out listeners and arms the idle interstitial timer.
 */
package com.fennotor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fennotor.admob_ads.Admanager;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.LevelInfo;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.entity.VipInfo;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.gamecenter.ZeusGameService;
import com.zeus.pay.api.OnCashOutStateListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.CashOutItemInfo;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.module.NativeIconAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Every member is static. The instance kept in fennoTorSdk is created by setContext, but no method
 * here reads any state from it.
 */
public class FennoTorSdk {
    public static FennoTorSdk fennoTorSdk = null;
    /**
     * Set only by setContext. Any method that reads it before then throws NullPointerException.
     */
    private static Activity mActivity = null;
    public static int indexs;//点击的商品
    private static SharedPreferences sp;
    public static boolean isOpenNativeAd = false;
    /**
     * The handler and runnable below make up the idle-interstitial timer that setContext arms.
     * isOerationRunnable decides whether the runnable is posted.
     */
    public static Handler startActivityhandler; //无操作到回调
    public static Runnable NoOperationRunnable;  //无操作到回调
    public static boolean isOerationRunnable = false;


    /**
     * Holds the last icon ad data delivered by onAdShow. It stays null until the first success,
     * and onNativeIconAdShow and onNativeIconAdClick do nothing while it is null.
     */
    private static NativeIconAdData thisNativeIconAdData;//更多游戏图标广告data

    /**
     * 设置上下文
     *
     * @param context     游戏上下文
     */
    public static void setContext(Activity context) {
        fennoTorSdk = new FennoTorSdk();
        mActivity = context;
        // This call must come after mActivity is assigned, because getStatusBarHeight reads
        // mActivity. The returned height is not stored.
        getStatusBarHeight();
        // Cocos2d-x keeps its UserDefault values in this same preferences file, so keys the game
        // writes, such as InterADClose, can be read here.
        sp = mActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener() {
            @Override
            public void onAdCallback( AdType adType, AdCallbackType adCallbackType,String eventType) {
                // Only ON_REWARD is acted on, whatever the adType. It always reports type 1 with
                // status 1 to the game.
                if(adCallbackType== AdCallbackType.ON_REWARD){
                    runVideoCallBack(1, 1);//广告观看完成
                }
            }
        });
        //判断sdk 是否接入了广告，关闭插屏接口记录，插屏开关 是否打开 无操作显示插屏广告
        if (isIncludeAd() && !sp.getBoolean("InterADClose", false)&&ZeusPlatform.getInstance().getSwitchState("incentive_ad_2")) {
            // The idle interstitial is armed only when all three hold: the SDK includes ads, the
            // game has not stored InterADClose as true, and the incentive_ad_2 switch is on.
            isOerationRunnable = true;
        }
        // Bound to the main looper, so the runnable runs on the UI thread, where the ad SDK is
        // called.
        startActivityhandler = new Handler(Looper.getMainLooper());
        NoOperationRunnable = new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.showInterstitial("noaction");
            }
        };
        if (isOerationRunnable) {
            // The runnable is posted once, 30 seconds (30 * 1000 ms) after setContext, and shows
            // an interstitial with event "noaction". Nothing in this class posts it again or
            // removes it.
            startActivityhandler.postDelayed(NoOperationRunnable, 30 * 1000);
        }

        // On success the cash amount of the item is passed to the game with status 1. On failure
        // the game always gets amount 0 and status 0, whatever the code or message.
        ZeusPlatform.getInstance().addOnCashOutStateListener(new OnCashOutStateListener() {
            @Override
            public void onCashOutRequestStart(CashOutItemInfo item, String orderId) {
                Log.e("---提现订单","getCash"+item.toString());
            }

            @Override
            public void onCashOutSuccess(CashOutItemInfo item, String orderId) {
                Log.e("---提现成功","getCash"+item.getCash());
                runRedBagCallBack(item.getCash(), 1);
            }

            @Override
            public void onCashOutFailed(int code, String msg, CashOutItemInfo item, String orderId) {
                Log.e("---提现失败","getCash"+item.getCash());
                runRedBagCallBack(0, 0);
            }
        });

    }
    /**
     * Looks up the platform dimen resource status_bar_height and returns 0 when the resource is
     * not found. If the package manager reports the named system feature, the result is replaced
     * with 80.
     */
    public static int getStatusBarHeight() {
        // 获得状态栏高度
        int result = 0;
        int resourceId =
                mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        if (mActivity.getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
            result = 80;
        Log.d("hwj", "**getStatusBarHeight**" + result);
        return result;
    }

    // region //支付相关
    public static void buyGoods(int price, String productId, String productName, String productDesc) {
        // indexs is a single static slot. The pay listener below reads it when a result arrives,
        // so a later buyGoods call replaces the index that every pending pay result reports.
        // productId must parse as an int or this throws NumberFormatException before anything else
        // runs.
        indexs = new Integer(productId);
        // When the pay_estimate switch is off, the method returns without paying and no
        // BuyCallBack is ever sent, but indexs has already been replaced.
        if (!ZeusPlatform.getInstance().getSwitchState("pay_estimate")){
            return;
        }
        PayParams payParams = new PayParams();
        payParams.setPrice(1);
        //服务端的价格
        payParams.setPrice(price);
        //商品id
        payParams.setProductId(productId);
        //商品名字
        payParams.setProductName(productName);
        //商品描述
        payParams.setProductDesc(productDesc);
        Log.e("---params", "params:" + payParams.toString());
        // Success maps to result 1, and both failure and cancel map to 0. Each result carries
        // whatever indexs holds when the listener fires.
        ZeusPlatform.getInstance().pay(mActivity, payParams, new OnPayListener() {
            @Override
            public void onPaySuccess(PayOrderInfo payInfo) {

                runBuyCallback(1, indexs);
            }

            @Override
            public void onPayFailed(int errType, String errMsg) {
                runBuyCallback(0, indexs);

            }

            @Override
            public void onPayCancel() {
                runBuyCallback(0, indexs);

            }

        });

    }

    /**
     * Queues BuyCallBack on the GL thread, because the pay listener may fire on another thread.
     */
    public static void runBuyCallback(int resultCode, int index) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                BuyCallBack(resultCode, index);
            }
        });
    }

    /**
     * Implemented on the native side of the game. The index is the numeric product id set in
     * buyGoods.
     */
    public static native void BuyCallBack(int resultCode, int index);//回调支付状态

    //查单
    public static void checkPay() {
        //查询需要补发的支付订单
        ZeusPlatform.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
            @Override
            public void onQuerySuccess(List<PayOrderInfo> list) {
                // Runs on the GL thread so that DataCallback reaches native code there. The toast
                // is pushed back to the UI thread, and it is shown for every successful query,
                // even when the list is empty.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, "恢复了一个购买订单", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Each recovered order sends its product id through DataCallback. This is
                        // the same native entry that receives redemption results, error messages
                        // and the version string.
                        for (PayOrderInfo payOrderInfo : list) {
                            DataCallback(payOrderInfo.getProductId());
                            HashMap<String, String> eventValue = new HashMap<>();
                            eventValue.put("productId", payOrderInfo.getProductId());
                        }
                    }
                });

            }

            // A failed query sends nothing to the game, so the game gets no signal that the query
            // ended.
            @Override
            public void onQueryFailed(int i, String s) {

            }
        });
    }

    public static void customEvent(String customType) {
        ZeusAnalytics.getInstance().customEvent(customType);
    }

    public static native void DataCallback(String orderId);

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取是否包含广告
     *
     * @return true:带广告 false:不带广告
     */
    public static boolean isIncludeAd() {
        return AresAdSdk.getInstance().isIncludeAd();
    }

    /**
     * 获取是否测试环境
     *
     * @return true:是测试环境
     */
    public static boolean isTestEnv() {
        return ZeusPlatform.getInstance().isTestEnv();
    }

    /**
     * 查询开关状态
     *
     * @param switchName 开关名
     * @return 开关是否打开
     */
    public static boolean isOpen(String switchName) {
        // "wumao" is read from remote config rather than from a platform switch. For any other
        // name, a closed switch returns false at once. For example, isOpen("removead") with the
        // switch off returns false without calling showAdTip, and with it on returns showAdTip().
        if (switchName.equals("wumao")) {
            return ZeusRemoteConfig.getInstance().getBoolean("wumao");
        }

        if(ZeusPlatform.getInstance().getSwitchState(switchName)){
            if(switchName.equals("removead")){
                return AresAdSdk.getInstance().showAdTip();
            }
            return true;
        }

        return false;
    }
    //是否是OPPO游戏中心渠道
    public static boolean isOppoChannel(){
        // Logs the result and then returns it, calling getChannelName a second time to compare it
        // with the literal.
        Log.e("-----","isOppoChannel: "+ZeusPlatform.getInstance().getChannelName().equals("oppo"));
        return ZeusPlatform.getInstance().getChannelName().equals("oppo");
    }

    public static native void isOpenCallBack(String event, int open);//开关回调

    public static void GameOut() {
        // The ad SDK gets the back press first. The game exits only when onBackPressed returns
        // false.
        if (AresAdSdk.getInstance().onBackPressed()) {
            return;
        }
        ZeusPlatform.getInstance().exitGame();
    }

    public static void gotoMarket() {
        // When the showMarket switch is off, nothing happens and gotoMarketCallBack never fires.
        if (ZeusPlatform.getInstance().getSwitchState("showMarket")) {
            ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
                @Override
                public void onReward(String packageName) {
                    // The reward arrives from the platform, so the native callback is queued onto
                    // the GL thread.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            gotoMarketCallBack();
                        }
                    });
                }
            });
        }

    }

    public static native void gotoMarketCallBack();//回调评论返回状态

    /**
     * The event string is passed to the ad SDK as the placement name. This is also the method that
     * the idle runnable calls.
     */
    public static void showInterstitial(String event) {
        Log.e("------showInterstitial", "aresAdEvent:" + event);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showInterstitialVideoAd(mActivity, event);
            }
        });

    }

    public static void showBanner(String event) {
        Log.e("------showBanner", "aresAdEvent:" + event);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showBannerAd(mActivity, Gravity.BOTTOM, event);
            }
        });
    }
    public static void showNative(int style, String event) {
        Log.e("------showNative", "swichType:" + event);
        // "isexit" is treated as a back press. If the SDK does not consume it, GameOut asks
        // onBackPressed again before exiting the game.
        if (event.equals("isexit")) {//退出
            if (AresAdSdk.getInstance().onBackPressed()) {
                return;
            }
            GameOut();
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Native ads other than the exit case are drawn by Admanager, not by
                    // AresAdSdk, which is why closeAd(4) also hides them there.
                    Admanager.show_Nativead(style, event);
                }
            });
        }
    }

    /**
     * Shows the same reward ad as showExcitationVideo but logs first. The reward itself is
     * reported through the ON_REWARD listener set in setContext.
     */
    public static void showExcitation(String event) {
        Log.e("------showExcitation", "swichType:" + event);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showRewardAd(mActivity,event);
            }
        });
    }

    public static void showExcitationVideo(String event) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showRewardAd(mActivity,event);
            }
        });
    }
    public static void showExcitationInterstitial(String event) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast and the interstitial share one UI-thread runnable, so the toast
                // appears just as the ad is requested. The third argument true is passed to
                // showInterstitialAd unchanged.
                Toast.makeText(mActivity,"点击广告才有奖励哦！",Toast.LENGTH_LONG).show();
                AresAdSdk.getInstance().showInterstitialAd(mActivity,event,true);
            }
        });
    }
    //是否有视频广告
    public static boolean hasRewardAd(String event) {
        // hasRewardAd is queried before the other checks, even when ads are excluded. An AdType
        // whose value is 0 counts as no ad.
        AdType ret = AresAdSdk.getInstance().hasRewardAd( mActivity,event);
        return AresAdSdk.getInstance().isIncludeAd()
                &&ZeusPlatform.getInstance().getSwitchState("incentive_ad_2")&&ret.getValue()!=0;
    }
    public static  boolean hasNative(String event) {
        return AresAdSdk.getInstance().hasNativeAd(mActivity, event);
    }

    /**
     * Maps the integer from the game to an ad type: 0 NONE, 1 SPLASH, 2 BANNER, 3 INTERSTITIAL, 4
     * NATIVE and 5 VIDEO. Any other value is ignored.
     */
    public static void closeAd(int type) {
        Log.e("------closeAd", "adId:" + type);
        switch (type) {
            case 0:
                AresAdSdk.getInstance().closeAd(AdType.NONE);
                break;
            case 1://闪屏
                AresAdSdk.getInstance().closeAd(AdType.SPLASH);
                break;
            case 2://Bannner
                AresAdSdk.getInstance().closeAd(AdType.BANNER);
                break;
            case 3:  //插屏广告
                AresAdSdk.getInstance().closeAd(AdType.INTERSTITIAL);
                break;
            case 4: //原生广告
                AresAdSdk.getInstance().closeAd(AdType.NATIVE);
                // Native ads are also shown through Admanager, so its view is removed on the UI
                // thread in addition to the SDK close.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Admanager.disshow_Nativead();
                    }
                });
                break;

            case 5://视频广告
                AresAdSdk.getInstance().closeAd(AdType.VIDEO);
                break;

            default:
                break;
        }
    }

    //隐藏底部广告条
    public static void hideBanner(int type) {
        // Always closes the banner through closeAd(2).
        closeAd(2);
    }

    public static void useRedemptionCode(String cdKey) {
        // Success sends the product id and failure sends the error message, both through the same
        // DataCallback, so the game has to tell them apart by their content.
        ZeusPlatform.getInstance().useCdKey(cdKey, new RequestCallback() {
            @Override
            public void onSuccess(String productId) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        DataCallback(productId);
                    }
                });
                HashMap<String, String> eventValue = new HashMap<>();
                eventValue.put("productId", productId);
            }

            @Override
            public void onFailed(int result, String msg) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        DataCallback(msg);
                    }
                });
            }
        });
    }

    public static void showCashOutUI(int type, boolean enabled1, boolean enabled2, boolean enabled3) {

        // Builds three cash-out items with fixed ids 1 to 3 and fixed amounts. Each enabled flag
        // decides whether its item can be chosen.
        ArrayList<CashOutItemInfo> cashOutItemInfoList = new ArrayList<>();
        cashOutItemInfoList.add(new CashOutItemInfo(1, 50, enabled1));
        cashOutItemInfoList.add(new CashOutItemInfo(2, 10000, enabled2));
        cashOutItemInfoList.add(new CashOutItemInfo(3, 20000, enabled3));
        ZeusPlatform.getInstance().showCashOutUI(type, cashOutItemInfoList);

    }

    public static native void RedBagCallBack(int jine, int status);//回调提现状态

    /**
     * Queues RedBagCallBack on the GL thread, because the cash-out listener fires from the
     * platform.
     */
    public static void runRedBagCallBack(int jine, int status) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                RedBagCallBack(jine, status);
            }
        });
    }

    //回传版本号和渠道名
    public static void getVer() {

        // Sends the version name followed by the channel in parentheses, so version V and channel
        // C give "V(C)". Unlike the other results, DataCallback is called directly on the caller's
        // thread without queueEvent.
        String channel = ZeusPlatform.getInstance().getChannelName();
        DataCallback(getLocalVersionName(mActivity) + "(" + channel + ")");
    }

       public static void GameSubject() {

        // A remote config "jump" value of "oppo" selects the leisure-game subject. Any other value,
        // or none, opens the game center.
        if ("oppo".equals(ZeusRemoteConfig.getInstance().getString("jump"))) {
            ZeusPlatform.getInstance().leisureGameSubject();
        } else {
            // Runs for every "jump" value other than the literal, including a missing value.
            ZeusGameService.getInstance(mActivity).showGameCenter(false);

        }

    }

    public static void showPrivacyPolicy() {
        ZeusPlatform.getInstance().showPrivacyPolicy(mActivity);
    }
     //更多游戏
    public static void moveGame() {
        // Always opens the leisure-game subject, without checking the "jump" config that
        // GameSubject uses.
        ZeusPlatform.getInstance().leisureGameSubject();
    }
    //剩余体力通知
    public static void Vitalitys(long time) {
    }

    public static void SignIn(int time) {
    }

    /**
     * Each level report is paired with setPlayingGame. Start sets it to true, and finish, fail and
     * give-up set it to false, so an unmatched start leaves the platform thinking a game is in
     * progress.
     */
    public static void UMFinishLevel(String levelId) {
        ZeusAnalytics.getInstance().onLevelFinish(levelId);
        ZeusPlatform.getInstance().setPlayingGame(false);
    }

    public static void UMFailLevel(String levelId) {
        ZeusAnalytics.getInstance().onLevelFailed(levelId);
        ZeusPlatform.getInstance().setPlayingGame(false);
    }

    public static void UMStartLevel(String name, String levelId) {
        ZeusAnalytics.getInstance().onLevelStart(name, levelId);
        ZeusPlatform.getInstance().setPlayingGame(true);

    }

    public static void UMExit(String levelId) {
        ZeusAnalytics.getInstance().onLevelGiveUp(levelId);
        ZeusPlatform.getInstance().setPlayingGame(false);

    }

    //解锁关卡
    public static void UnlockStage(String StageName) {
        ZeusAnalytics.getInstance().onUnlockLevel(StageName);
    }

    //获得道具
    public static void UMSaveProps(String propsJson, String roleId, String extra) {
        // propsJson must be a JSON array of PropsInfo. roleId and extra are passed through unchanged.
        List<PropsInfo> propsList = JSON.parseObject(propsJson, new TypeReference<List<PropsInfo>>(){});
        // The list is parsed first, so malformed JSON throws from fastjson and nothing is
        // reported.
        ZeusAnalytics.getInstance().propsGet(roleId,extra, propsList);
    }


    //提示视频回调
    public static native void VideoCallBack(int type, int status);

    /**
     * The reward listener in setContext calls this with type 1 and status 1. The native call is
     * queued on the GL thread.
     */
    public static void runVideoCallBack(int type, int status) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                VideoCallBack(type, status);
            }
        });
    }

    public static void UMUserAgent(String type, String info, int num, double num1, int packegId) {
        Log.e("----------UMUserAgent", "info:" + info + ";,type:" + type + ";,value1:" + num + ";,value2:" + num1 + ";,value3:" + packegId);
        if (type.equals("pay") || type.equals("bonus") || type.equals("use") || type.equals("buy")) {

        } else if (type.equals("LEVEL")) {

        } else if (type.equals("newgame")) {

        } else if (type.equals("onEvent")) {

        }
    }

    public static void UMSavePlayerInfo(int level, int vip) {
        LevelInfo levelInfo = new LevelInfo();
        levelInfo.setLevel(level);
        VipInfo vipInfo = new VipInfo();
        vipInfo.setVip(vip);
    }


    public static void getNativeIconAdUrl() {
        // Requests the "homeIcon" icon ad. On success the data is stored and its icon URL is sent
        // to the game. On error an empty string is sent, so "" means failure, and any data stored
        // by an earlier success is kept.
        AresAdSdk.getInstance().loadCustomNativeIconAd(mActivity, "homeIcon", new INativeIconAdListener() {
            @Override
            public void onAdShow(NativeIconAdData data) {
                thisNativeIconAdData = data;
                runGetUrlCallback(thisNativeIconAdData.getAdIconUrl());
            }
            @Override
            public void onAdError(int i, String s) {
                runGetUrlCallback("");
            }
        });
    }
    public static  void onNativeIconAdShow() {
        // Reports the impression on the last loaded data. It means something only after
        // getUrlCallback has delivered a non-empty URL.
        if (thisNativeIconAdData != null) {
            thisNativeIconAdData.onNativeIconAdShow();
        }
    }
    public static  void onNativeIconAdClick() {
        if (thisNativeIconAdData != null) {
            thisNativeIconAdData.onNativeIconAdClick();
        }
    }
    /**
     * Queues getUrlCallback on the GL thread, because the icon ad listener fires from the ad SDK.
     */
    public static void runGetUrlCallback(String url) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                getUrlCallback(url);
            }
        });
    }

    public static native void getUrlCallback(String url);

    public static void openWechat(String weixinNum) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //将文本内容放到系统剪贴板里。
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the given text on the clipboard before launching the app, so the user can
                // paste it there.
                cm.setPrimaryClip(ClipData.newPlainText("Label", weixinNum));

                if (cm.hasPrimaryClip()) {
                    ClipData cd = cm.getPrimaryClip();
                    ClipData.Item item = cd.getItemAt(0);
                    item.coerceToText(mActivity);
                }

                Intent intent = new Intent();
                // Targets a fixed package and its launcher activity explicitly. startActivity
                // throws ActivityNotFoundException if that package is not installed.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Needed so the other app's launcher activity starts in its own task instead of
                // inside the game's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                mActivity.startActivity(intent);
            }

        });

    }

    protected static void hideBottomUIMenu() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Above Honeycomb and below KitKat, the navigation and status bars are hidden.
                // From KitKat on, IMMERSIVE_STICKY is added, so bars brought back by a swipe hide
                // again by themselves. At or below Honeycomb, only the window fullscreen flag
                // applies.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                }
            }
        });
    }

    /**
     * Always returns false.
     */
    public static boolean isAllCheckpointOpen() {
        return false;
    }

    public static boolean isLeisure() {
        // Reports the mutualpush platform switch.
        return ZeusPlatform.getInstance().getSwitchState("mutualpush");
    }

}
