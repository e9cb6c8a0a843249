/*
 * Lets the user pick an alarm ring from the device's scanned music list, previewing each tap, then
 * either saving the pick or putting the earlier one back. On open it copies the ring held in the
 * shared RingSelectItem into two static fields. After that, every tap writes the tapped song
 * straight into RingSelectItem and plays it through the AudioPlayer singleton. Save stops playback
 * and copies RingSelectItem into a private preferences file before returning RESULT_OK, while
 * cancel and back write the copied values back into RingSelectItem. The preview is also stopped
 * when the screen is destroyed.
 */
package com.fendalin.cn.fendalin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.SongSelectAdapter;
import com.fendalin.cn.fendalin.bean.RingSelectItem;
import com.fendalin.cn.fendalin.bean.Song;
import com.fendalin.cn.fendalin.utils.AudioPlayer;
import com.fendalin.cn.fendalin.utils.ScanMusicUtils;
import com.fendalin.cn.fendalin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SongSelectActivity extends AppCompatActivity implements
        View.OnClickListener {
    private int mPosition = 0;

    private ListView mLv_song;

    /**
     * Copy of the ring name and url held in RingSelectItem when the screen opened; the name marks
     * the starting row in the adapter, and both are restored on cancel.
     */
    public static String sSongName;
    public static String sSongUrl;

    private static final int LOADER_ID = 1;

    private List<Song> mSongData = new ArrayList<>();


    SongSelectAdapter mSystemSongAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatuBar(this, getResources().getColor(R.color.s_title_bg));
        setContentView(R.layout.activity_song_select);
        initView();
        initData();
    }


    /**
     * The copy must be taken before any tap, since taps overwrite RingSelectItem; the adapter gets
     * the saved name so the current ring shows as selected.
     */
    private void initData() {
        mLv_song.setOnItemClickListener(onItemSongListener);
        sSongName = RingSelectItem.getInstance().getName();
        sSongUrl = RingSelectItem.getInstance().getUrl();
        mSongData = ScanMusicUtils.getMusicData(this);
        mSystemSongAdapter = new SongSelectAdapter(this, mSongData, sSongName);
        mLv_song.setAdapter(mSystemSongAdapter);
    }

    protected void initView() {
        mLv_song = findViewById(R.id.lv_song);
        ImageView cancelIv = findViewById(R.id.song_select_cancel);
        cancelIv.setOnClickListener(this);
        TextView saveTv = findViewById(R.id.song_select_save);
        saveTv.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener onItemSongListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The row's song name decides which row is highlighted, and its path is both the
            // stored url and the preview source.
            Song song = mSystemSongAdapter.getItem(position);
            final String ringName = song.getSong();
            final String ringUrl = song.getPath();
            Log.e("闹钟地址", "ringName=" + ringName);
            Log.e("闹钟地址", "ringUrl=" + ringUrl);

            mSystemSongAdapter.updateSelection(ringName);
            mSystemSongAdapter.notifyDataSetChanged();

            RingSelectItem.getInstance().setName(ringName);
            RingSelectItem.getInstance().setUrl(ringUrl);
            // Any pick made here resets the ring pager value to 0, which save later writes out as
            // ring_pager_position.
            RingSelectItem.getInstance().setRingPager(0);

            // Two fixed url values are handled apart from file paths: default_ring_url plays the
            // bundled raw ring, and no_ring_url only stops any preview; every other url is played
            // as a path.
            switch (ringUrl) {
                case "default_ring_url":
                    AudioPlayer.getInstance(SongSelectActivity.this).playRaw(
                            R.raw.ring_weac_alarm_clock_default, false);
                    break;
                case "no_ring_url":
                    AudioPlayer.getInstance(SongSelectActivity.this).stop();
                    break;
                default:
                    AudioPlayer.getInstance(SongSelectActivity.this).play(ringUrl,
                            false);

                    break;
            }
        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.song_select_cancel:
                // The ring held when the screen opened is put back, so a cancelled pick is dropped.
                RingSelectItem.getInstance().setName(sSongName);
                RingSelectItem.getInstance().setUrl(sSongUrl);
                finish();
                break;
            case R.id.song_select_save:
                // Playback stops first so the preview does not keep sounding after the screen
                // closes; the values saved are whatever the last tap left in RingSelectItem, or
                // the opening values if nothing was tapped.
                AudioPlayer.getInstance(SongSelectActivity.this).stop();
                final String ringName = RingSelectItem.getInstance().getName();
                final String ringUrl = RingSelectItem.getInstance().getUrl();
                final int ringPager = RingSelectItem.getInstance().getRingPager();
                SharedPreferences.Editor rsPref = getSharedPreferences(
                        "extra_shsq_preferences_file",
                        Context.MODE_PRIVATE).edit();
                rsPref.putString("ring_name", ringName);
                rsPref.putString("ring_url", ringUrl);
                rsPref.putInt("ring_pager_position", ringPager);
                // apply updates the preferences in memory at once and writes the file in the
                // background, so finish does not wait for the disk.
                rsPref.apply();
                // The result Intent carries no extras; the chosen ring is passed on only through
                // the preferences file and RingSelectItem.
                Intent result = new Intent();
                setResult(Activity.RESULT_OK, result);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the cancel branch, so it also restores the opening values instead
        // of keeping an unsaved tap.
        onClick(findViewById(R.id.song_select_cancel));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a preview that is still playing when the screen goes away by any route, since the
        // player is obtained through getInstance rather than owned by this screen.
        AudioPlayer.getInstance(SongSelectActivity.this).stop();
    }
}
