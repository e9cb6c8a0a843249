/*
 * Process-wide holder of the current ring choice. It is read from the extra_shsq_preferences_file
 * preferences on the first getInstance call. After that, the setters change it only in memory;
 * nothing here writes it back to preferences.
 */
package com.fendalin.cn.fendalin.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.fendalin.cn.fendalin.R;

/**
 * The ring currently chosen in the ring and song screens. It starts from the ring saved in
 * preferences (the default ring when none was saved).
 */
public class RingSelectItem {
    private static RingSelectItem sInstance;
    private String name;
    private String url;
    private int ringPager;

    private RingSelectItem() {
        Context context = Utils.getApp();
        SharedPreferences preferences = context.getSharedPreferences("extra_shsq_preferences_file", Context.MODE_PRIVATE);
        name = preferences.getString("ring_name", context.getString(R.string.default_ring));
        // Falls back to default_ring_url, the marker the ringing screen maps to its built-in ring.
        url = preferences.getString("ring_url", "default_ring_url");
        ringPager = preferences.getInt("ring_pager_position", 0);
    }

    /**
     * Synchronized so that two first calls cannot build two instances.
     */
    public static synchronized RingSelectItem getInstance() {
        if (sInstance == null) {
            sInstance = new RingSelectItem();
        }
        return sInstance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRingPager() {
        return ringPager;
    }

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }
}
