/*
 * Exposes the UC channel user functions through IUserImpl. Construction calls UCSDK's initSDK,
 * login and exit pass straight to the UCSDK singleton, and isSupportMethod answers by looking the
 * name up in a fixed list of three method names.
 */
package com.zeus.sdk;

import com.zeus.core.utils.StringUtils;
import com.zeus.user.api.IUserImpl;
import com.zeus.user.api.OnChannelLoginListener;

public class UCUser extends IUserImpl {
    /**
     * Only names in this array make isSupportMethod return true; a name not listed, or one spelled
     * differently, is reported as unsupported.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "exit",
            "userAuth",
    };


    public UCUser() {
        UCSDK.getInstance().initSDK();
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        UCSDK.getInstance().login(listener);
    }

    @Override
    public void exit() {
        UCSDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return StringUtils.contain(supportedMethods, methodName);
    }

}
