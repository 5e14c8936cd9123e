/*
 * Props change log: role id, props id and props_num, plus the counts before and after, each
 * written as one BaseLog JSON field; no check ties the three numbers together.
 */
package com.zeus.analytics.internal.reporter.log;

public class PropsLog extends BaseLog {

    public void setRoleId(String roleId) {
        put("role_id", roleId);
    }

    public void setPropsId(String propsId) {
        put("props_id", propsId);
    }

    public void setPropsNum(int propsNum) {
        put("props_num", propsNum);
    }

    public void setBeforeNum(int beforeNum) {
        put("before_num", beforeNum);
    }

    public void setAfterNum(int afterNum) {
        put("after_num", afterNum);
    }
}
