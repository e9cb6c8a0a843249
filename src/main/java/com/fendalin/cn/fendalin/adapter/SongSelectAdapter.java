package com.fendalin.cn.fendalin.adapter;

import android.content.Context;

import com.fendalin.cn.fendalin.bean.Song;

import java.util.List;

/**
 * Music list; the row whose title equals the selected name is checked.
 */
public class SongSelectAdapter extends SelectAdapter<Song> {

    public SongSelectAdapter(Context context, List<Song> list, String selectedName) {
        super(context, list, selectedName);
    }

    @Override
    protected String nameOf(Song item) {
        return item.getSong();
    }
}
