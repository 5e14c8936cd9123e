/*
 * The server stand-in's CD-key and cash-out answers. The keys the server holds are in
 * pay_cd_keys.json (key -> product id); any other key is refused. Cash-out is refused unless a
 * test sets it allowed.
 */
package com.zeus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public final class PayServerData {

    private static volatile boolean cashOutAllowed;

    /** For tests only: whether cash-out applications are granted. */
    public static void setCashOutAllowed(boolean allowed) {
        cashOutAllowed = allowed;
    }

    static String useCdKey(String body) {
        String productId = keys().getString(JSON.parseObject(body).getString("cdKey"));
        if (productId == null) {
            return "{\"code\":1103,\"msg\":\"cd key not exist\"}";
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("msg", "ok");
        answer.put("data", productId);
        return answer.toJSONString();
    }

    static String applyCashOut(String body) {
        return cashOutAllowed ? "{\"code\":1,\"msg\":\"ok\"}" : "{\"code\":1301,\"msg\":\"cash out refused\"}";
    }

    private static JSONObject keys() {
        InputStream in = PayServerData.class.getResourceAsStream("/pay_cd_keys.json");
        Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
        String text = scanner.next();
        scanner.close();
        return JSON.parseObject(text);
    }
}
