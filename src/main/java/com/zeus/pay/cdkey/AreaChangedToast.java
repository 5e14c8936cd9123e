/*
 * Main-thread task that shows a long toast confirming the new area string after a Test_area_
 * command.
 */
package com.zeus.pay.cdkey;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;

final class AreaChangedToast implements Runnable {

    final String areaStr;

    AreaChangedToast(String areaStr) {
        this.areaStr = areaStr;
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "修改成功：" + areaStr, Toast.LENGTH_LONG).show();
    }

}
