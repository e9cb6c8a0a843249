/*
 * Queries the external media store for entries flagged as music, sorted by title. Each row becomes
 * a Song that holds its title and file path.
 */
package com.fendalin.cn.fendalin.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fendalin.cn.fendalin.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music from the media store.
 */
public class ScanMusicUtils {

    public static List<Song> getMusicData(Context context) {
        List<Song> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor, as when the query cannot run, gives an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setSong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                song.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                list.add(song);
            }
            // Closed after the last row so the cursor's resources are freed.
            cursor.close();
        }
        return list;
    }
}
