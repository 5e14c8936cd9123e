/*
 * Stand-in for the game-center part of the SDK's server (the store's lists of games, their images
 * and APKs): answers the lists from gamecenter_data.json beside it, with every image and APK on
 * this server; it makes each image (a plain coloured PNG) and APK (a small zip) when asked.
 */
package com.zeus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.utils.ParamsUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class GameCenterServerData {

    private static JSONObject data;
    private static int code = 1;
    private static String msg = "ok";

    /** Makes the list endpoints answer this code and message; code 1 answers the lists again. */
    public static synchronized void answerCode(int answerCode, String answerMsg) {
        code = answerCode;
        msg = answerMsg;
    }

    /** categorywhithitems: every category with its games. */
    static String categories() {
        JSONArray list = new JSONArray();
        for (Object item : data().getJSONArray("categories")) {
            JSONObject category = (JSONObject) ((JSONObject) item).clone();
            category.put("items", games(category.getJSONArray("items"), 0, Integer.MAX_VALUE));
            list.add(category);
        }
        return answer(list);
    }

    /** recoheader: the banner's games. */
    static String banner() {
        return answer(games(data().getJSONArray("banner"), 0, Integer.MAX_VALUE));
    }

    /** category/items: one page of one category's games. */
    static String categoryItems(ZeusServerStub.Request request) {
        Map<String, String> query = query(request.query);
        for (Object item : data().getJSONArray("categories")) {
            JSONObject category = (JSONObject) item;
            if (category.getString("tag").equals(query.get("category"))) {
                int size = Integer.parseInt(query.get("pageSize"));
                return answer(games(category.getJSONArray("items"), (Integer.parseInt(query.get("pageNo")) - 1) * size, size));
            }
        }
        return "{\"code\":0,\"msg\":\"no category " + query.get("category") + "\"}";
    }

    /** recoentry: the game recommended on the main screen and those of the gallery. */
    static String recommend() {
        JSONObject recommend = data().getJSONObject("recommend");
        JSONObject answer = new JSONObject();
        answer.put("mainItem", game(recommend.getString("mainItem")));
        answer.put("gallery", games(recommend.getJSONArray("gallery"), 0, Integer.MAX_VALUE));
        return answer(answer);
    }

    /** An image ("name" = game id + "_icon" or "_banner", w, h) the game has, else null (404). */
    static byte[] image(ZeusServerStub.Request request) throws java.io.IOException {
        Map<String, String> query = query(request.query);
        String name = query.get("name");
        int cut = name.lastIndexOf('_');
        JSONObject game = data().getJSONObject("games").getJSONObject(name.substring(0, cut));
        JSONArray images = game == null ? null : game.getJSONArray("images");
        if (game == null || (images != null && !images.contains(name.substring(cut + 1)))) {
            return null;
        }
        return png(name, Integer.parseInt(query.get("w")), Integer.parseInt(query.get("h")));
    }

    /** A plain PNG of this size in one colour that the name gives. */
    static byte[] png(String name, int width, int height) throws java.io.IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(name.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The APK of a game's package: a zip with its manifest and 40 KB of data, else null (404). */
    static byte[] apk(ZeusServerStub.Request request) throws java.io.IOException {
        String packageName = query(request.query).get("package");
        if (!data().toJSONString().contains("\"" + packageName + "\"")) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.setLevel(Deflater.NO_COMPRESSION);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"" + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("assets/data.bin"));
        zip.write(new byte[40 * 1024]);
        zip.close();
        return out.toByteArray();
    }

    private static JSONArray games(JSONArray ids, int from, int count) {
        JSONArray games = new JSONArray();
        for (int i = from; i < ids.size() && i - from < count; i++) {
            games.add(game(ids.getString(i)));
        }
        return games;
    }

    private static JSONObject game(String id) {
        JSONObject game = (JSONObject) data().getJSONObject("games").getJSONObject(id).clone();
        String host = ParamsUtils.getString("server_host");
        game.remove("images");
        game.put("iconPath", host + "/gamecenter/image?name=" + id + "_icon&w=96&h=96");
        game.put("landscapePath", host + "/gamecenter/image?name=" + id + "_banner&w=320&h=180");
        game.put("addr", host + "/gamecenter/apk?package=" + game.getString("packageName"));
        return game;
    }

    private static synchronized String answer(Object list) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        if (code == 1) {
            answer.put("data", list);
        }
        return answer.toJSONString();
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            InputStream in = GameCenterServerData.class.getResourceAsStream("/gamecenter_data.json");
            data = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        return data;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
