/*
 * Holds a single int level, written only through its setter.
 */
package com.zeus.analytics.entity;

/**
 * The player's level.
 */
public class LevelInfo {

    private int level;

    public void setLevel(int level) {
        this.level = level;
    }
}
