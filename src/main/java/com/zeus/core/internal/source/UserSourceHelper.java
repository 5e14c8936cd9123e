package com.zeus.core.internal.source;

import com.zeus.core.utils.ParamsUtils;

/**
 * Where this build's users come from (setting "user_source"; 0 when not set).
 */
public final class UserSourceHelper {

    /**
     * A result of 0 can't be told apart from an unset source.
     */
    public static int getUserSource() {
        return ParamsUtils.getInt("user_source");
    }
}
