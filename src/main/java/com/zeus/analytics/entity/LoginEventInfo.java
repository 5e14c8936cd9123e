/*
 * Immutable login record: the step, the user id and a detail text are fixed in the constructor and
 * only read afterwards.
 */
package com.zeus.analytics.entity;

/**
 * One step of a login, as the login module reports it.
 */
public class LoginEventInfo {

    public enum LoginEvent {
        LOGIN, LOGIN_SUCCESS, LOGIN_FAILED, LOGIN_CHANNEL_SUCCESS, LOGIN_CHANNEL_FAILED, LOGOUT
    }

    private final LoginEvent loginEvent;
    private final String userId;
    private final String detail;

    /**
     * No argument is checked, so any field may be null.
     */
    public LoginEventInfo(LoginEvent loginEvent, String userId, String detail) {
        this.loginEvent = loginEvent;
        this.userId = userId;
        this.detail = detail;
    }

    public LoginEvent getLoginEvent() {
        return loginEvent;
    }

    public String getUserId() {
        return userId;
    }

    public String getDetail() {
        return detail;
    }
}
