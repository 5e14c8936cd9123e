package com.zeus.analytics.entity;

/**
 * The player's VIP grade.
 */
public class VipInfo {

    /**
     * Only a setter; nothing here reads the grade back.
     */
    private int vip;

    public void setVip(int vip) {
        this.vip = vip;
    }
}
