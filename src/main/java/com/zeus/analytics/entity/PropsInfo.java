package com.zeus.analytics.entity;

/**
 * A change of one prop the player holds; the game sends a JSON array of these.
 */
public class PropsInfo {

    private String propsId;
    // how many were gained (or lost when negative)
    private int propsNum;
    /**
     * Nothing here enforces afterNum = beforeNum + propsNum, for example 3 + 2 = 5.
     */
    private int beforeNum;
    private int afterNum;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public int getPropsNum() {
        return propsNum;
    }

    public void setPropsNum(int propsNum) {
        this.propsNum = propsNum;
    }

    public int getBeforeNum() {
        return beforeNum;
    }

    public void setBeforeNum(int beforeNum) {
        this.beforeNum = beforeNum;
    }

    public int getAfterNum() {
        return afterNum;
    }

    public void setAfterNum(int afterNum) {
        this.afterNum = afterNum;
    }
}
