package com.zeus.gamecenter.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One category of games as the server sends it (parsed by fastjson): its name, tag and games.
 */
public class CategoryItem implements Serializable {
    /**
     * Changing it stops instances serialised earlier from being read back.
     */
    private static final long serialVersionUID = 5217346650282744105L;

    private String name;
    private String tag;
    /**
     * Starts empty, so getItems is non-null unless setItems is given null.
     */
    private List<AppFinalInfo> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public List<AppFinalInfo> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setItems(List<AppFinalInfo> items) {
        this.items = items;
    }
}
