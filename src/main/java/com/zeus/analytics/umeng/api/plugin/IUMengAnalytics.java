package com.zeus.analytics.umeng.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.api.plugin.IZeusAnalytics;

import java.util.Map;

/**
 * Umeng analytics plugin contract; implementations receive preInit before the init inherited from
 * IZeusAnalytics.
 */
public interface IUMengAnalytics extends IZeusAnalytics {
    /**
     * Plugin type code that identifies this analytics plugin among others; keep it distinct from
     * the codes other plugin types use.
     */
    int ANALYTICS_PLUGIN_TYPE = 0x04;

    /**
     * 初始化之前预处理一些行为
     *
     * @param context 上下文对象
     * @param params  AnalyticsParams对象
     */
    void preInit(Context context, AnalyticsParams params);

    /**
     * 友盟bonus方法调用
     *
     * @param a_amount e币支付金额
     * @param a_coin 奖励游戏币
     */
    void bonus(double a_amount, int a_coin);

    /**
     * 友盟bonus方法调用
     *
     * @param a_item 支付的虚拟币名称
     * @param a_count 支付的虚拟币数量
     * @param a_price 虚拟币的价格
     * @param a_cb_type 奖励原因
     */
    void bonus(String a_item, int a_count, double a_price, int a_cb_type);

    /**
     * 友盟buy方法调用
     * <p>
     * 当前用户购买虚拟币的信息
     *
     * @param a_item  支付的虚拟币名称
     * @param a_count 支付的虚拟币数量
     * @param a_price 虚拟币的价格
     */
    void buy(String a_item, int a_count, double a_price);

    /**
     * 友盟点击事件方法调用
     *
     * @param context Activity对象
     * @param event_id 事件ID
     */
    void onEvent(Context context, String event_id);

    /**
     * 友盟点击事件方法调用
     *
     * @param context Activity对象
     * @param event_id 事件ID
     * @param label 标签
     */
    void onEvent(Context context, String event_id, String label);

    /**
     * 友盟点击事件方法调用
     *
     * @param context Activity对象
     * @param event_id 事件ID
     * @param map 事件Map集合
     */
    void onEvent(Context context, String event_id, Map<String, String> map);

    /**
     * 玩家账号标识
     *
     * @param a_account_type 帐号类型
     * @param user_id 帐号ID
     */
    void onAccountSignIn(String a_account_type, String user_id);

    /**
     * 玩家离开账号标识
     */
    void onAccountSignOff();

    /**
     * 友盟扩展的onEvent事件
     *
     * @param context  Activity对象
     * @param event_id 事件ID
     * @param map      事件扩展的属性
     * @param value    事件的value
     */
    void onEventValue(Context context, String event_id, Map<String, String> map,
                      int value);

    /**
     * 友盟扩展的onEvent事件
     *
     * @param context  Activity对象
     * @param event_id 事件ID
     * @param map      事件扩展的属性(值可以是任意类型)
     */
    void onEventObject(Context context, String event_id, Map<String, Object> map);

    /**
     * 友盟进入某个关卡
     *
     * @param level 关卡名称
     */
    void startLevel(String level);

    /**
     * 友盟通关某个关卡
     *
     * @param level 关卡
     */
    void finishLevel(String level);

    /**
     * 友盟关卡失败
     *
     * @param level 关卡
     */
    void failLevel(String level);

    /**
     * 收费点
     *
     * @param a_coin    该订单的金额总数（单位为元）
     * @param a_coin_a  该订单的 Mb 总数（单位为 mb）
     * @param a_buycoin 该订单中购买 Mb 的数量
     */
    void pay(double a_coin, double a_coin_a, int a_buycoin);

    /**
     * 玩家等级
     *
     * @param level 等级
     */
    void onPlayerLevel(int level);

    /**
     * 使用虚拟币情况
     *
     * @param a_item   购买的虚拟币名称
     * @param a_number 购买的虚拟币数
     * @param a_price  虚拟币的价格
     */
    void use(String a_item, int a_number, double a_price);

    /**
     * 结束进程前调用
     *
     * @param pContext 上下文对象
     */
    void onKillProcess(Context pContext);

    /**
     * 如果是直接扣RMB的支付，调用这个方法
     *
     * @param a_value     消费金额
     * @param a_item      购买的虚拟币名称
     * @param a_number    购买的虚拟币数
     * @param a_price     虚拟币的价格
     * @param a_source_id 支付渠道ID
     */
    void pay(double a_value, String a_item, int a_number, double a_price,
             int a_source_id);

    /**
     * 带订单号的支付统计
     *
     * @param a_value      消费金额
     * @param a_item       购买的虚拟币名称
     * @param a_price      虚拟币的价格
     * @param a_number     购买的虚拟币数
     * @param out_trade_no 订单号
     */
    void pay(double a_value, String a_item, double a_price, int a_number,
             String out_trade_no);
}
