/*
 * Input filter for the cd key field. It drops any inserted text made up only of characters in the
 * listed CJK ideograph ranges and lets mixed text through unchanged.
 */
package com.zeus.pay.cdkey;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

class ChineseInputFilter implements InputFilter {

    final CdKeyDialog dialog;

    ChineseInputFilter(CdKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.toString();
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        Pattern pattern = Pattern.compile("[\u4e00-\u9fff\u3400-\u4dbf\uf900-\ufaff]+"); // 拒绝纯汉字输入
        if (pattern.matcher(input).matches()) {
            return "";
        }

        // Returning null keeps the inserted text as typed, as InputFilter defines.
        return null;
    }

}
