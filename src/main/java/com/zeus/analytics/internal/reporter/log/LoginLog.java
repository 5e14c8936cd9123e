/*
 * Login event log; it adds only the package name field to the BaseLog JSON.
 */
package com.zeus.analytics.internal.reporter.log;

public class LoginLog extends BaseLog {

    public void setPackageName(String packageName) {
        put("package_name", packageName);
    }
}
