/*
 * Lets the user pick an alarm ring from two fixed entries, the default ring and no ring, followed
 * by the device's internal audio files loaded through a CursorLoader. The starting highlight comes
 * from the intent's ring name, else the saved preference, else the default ring. Tapping a row
 * previews it and records the choice in the RingSelectItem singleton. Save, cancel and back all
 * read that singleton, store it in preferences when the request type is 0, and return it to the
 * caller. A separate local-music screen can be opened, and onResume re-syncs the highlight from
 * the singleton.
 */
package com.fendalin.cn.fendalin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.RingSelectAdapter;
import com.fendalin.cn.fendalin.bean.RingBean;
import com.fendalin.cn.fendalin.bean.RingSelectItem;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.fendalin.cn.fendalin.utils.AudioPlayer;
import com.fendalin.cn.fendalin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 闹铃选择页面
 */

public class RingSelectActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    /**
     * Identifies the single loader; onLoadFinished ignores results carrying any other id.
     */
    private static final int LOADER_ID = 1;
    // 铃声名
    public static String sRingName;
    // 铃声地址
    public static String sRingUrl;
    // 铃声选择请求类型
    public static int sRingRequestType;
    private int mPosition = 0;
    private ListView mLv_ring;
    /**
     * Backing list passed to the adapter; rows are ordered default ring, no ring, then media
     * files.
     */
    private List<RingBean> mRingData = new ArrayList<>();
    /**
     * Null until the first load finishes, which is why onResume checks it.
     */
    RingSelectAdapter mSystemRingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatuBar(this, getResources().getColor(R.color.s_title_bg));
        setContentView(R.layout.activity_ring_select);
        // initView must run first, because initData sets the click listener on the list view it
        // finds.
        initView();
        initData();
    }

    private void initData() {
        mLv_ring.setOnItemClickListener(onItemRingListener);
        Intent intent = getIntent();
        // Static fields are overwritten on each launch, so the most recently opened instance's
        // values apply.
        sRingName = intent.getStringExtra("ring_name");
        sRingUrl = intent.getStringExtra("ring_url");
        // A missing extra gives 0, the type that also writes the choice to preferences.
        sRingRequestType = intent.getIntExtra("ring_request_type", 0);
        // Starts or reconnects to the loader; its results arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    protected void initView() {
        mLv_ring = findViewById(R.id.lv_ring);
        findViewById(R.id.rl_local_music).setOnClickListener(this);
        findViewById(R.id.ring_select_cancel).setOnClickListener(this);
        findViewById(R.id.ring_select_save).setOnClickListener(this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the display name and the file path (DATA) are read; the path becomes the ring URL.
        String[] projection = new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
        // Internal storage only, with no filter, sorted by display name.
        return new CursorLoader(this,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.DISPLAY_NAME);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            // Fallback order: intent name, then the stored preference, then the default ring
            // string.
            String defaultRingName = sRingName;
            if (defaultRingName == null) {
                SharedPreferences preferences = getSharedPreferences("extra_shsq_preferences_file",
                        MODE_PRIVATE);
                defaultRingName = preferences.getString("ring_name", getString(R.string.default_ring));
            }
            // Names already listed, seeded with the two fixed entries, so a media file with the
            // same name is skipped.
            Set<String> ringNameSet = new HashSet<>();
            // A later result (the media store changed) rebuilds the list from the start.
            mRingData.clear();
            // 添加系统默认的铃声
            RingBean defaultRing = new RingBean();
            defaultRing.setName(getString(R.string.default_ring));
            // Sentinel URLs rather than paths; the click handler switches on them to choose
            // playback.
            defaultRing.setUrl("default_ring_url");
            mRingData.add(defaultRing);
            ringNameSet.add(getString(R.string.default_ring));
            if (getString(R.string.default_ring).equals(defaultRingName)) {
                mPosition = 0;
                RingSelectItem.getInstance().setRingPager(0);
            }
            // 添加无铃声
            RingBean noRing = new RingBean();
            noRing.setName(getString(R.string.no_ring));
            noRing.setUrl("no_ring_url");
            mRingData.add(noRing);
            ringNameSet.add(getString(R.string.no_ring));
            if (getString(R.string.no_ring).equals(defaultRingName)) {
                mPosition = mRingData.size() - 1;
                RingSelectItem.getInstance().setRingPager(0);
            }

            // 添加本地音乐
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String ringName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    // Duplicates are detected on the raw display name, before AlarmUtil.removeEx
                    // rewrites it, while the comparison with defaultRingName below uses the
                    // rewritten name.
                    if (ringName != null && !ringNameSet.contains(ringName)) {
                        ringNameSet.add(ringName);
                        ringName = AlarmUtil.removeEx(ringName);
                        String ringUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        RingBean ringBean = new RingBean();
                        ringBean.setName(ringName);
                        ringBean.setUrl(ringUrl);
                        Log.e("闹钟地址", "ringName=" + ringName + "ringUrl=" + ringUrl);
                        mRingData.add(ringBean);
                        if (ringName.equals(defaultRingName)) {
                            mPosition = mRingData.size() - 1;
                            RingSelectItem.getInstance().setRingPager(0);
                        }
                    }
                    cursor.moveToNext();
                }
            }
            // A fresh adapter per load, given defaultRingName for the initial highlight.
            mSystemRingAdapter = new RingSelectAdapter(this, mRingData, defaultRingName);
            mLv_ring.setAdapter(mSystemRingAdapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private AdapterView.OnItemClickListener onItemRingListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RingBean bean = mSystemRingAdapter.getItem(position);
            String ringName = bean.getName();
            String ringUrl = bean.getUrl();
            Log.e("闹钟地址", "ringName=" + ringName);
            Log.e("闹钟地址", "ringUrl=" + ringUrl);
            // The highlight is keyed by the row's name, then the list is redrawn.
            mSystemRingAdapter.updateSelection(ringName);
            mSystemRingAdapter.notifyDataSetChanged();
            // 设置选中铃声
            RingSelectItem.getInstance().setRingPager(0);
            // The singleton now holds the pending choice that save, cancel and back hand back.
            RingSelectItem.getInstance().setUrl(ringUrl);
            RingSelectItem.getInstance().setName(ringName);
            // The URL picks the preview: the default sentinel plays a bundled raw resource, no
            // ring stops playback, and anything else plays the file path.
            switch (ringUrl) {
                case "default_ring_url":
                    AudioPlayer.getInstance(RingSelectActivity.this).playRaw(R.raw.ring_weac_alarm_clock_default, false);
                    break;
                case "no_ring_url":
                    AudioPlayer.getInstance(RingSelectActivity.this).stop();
                    break;
                default:
                    AudioPlayer.getInstance(RingSelectActivity.this).play(ringUrl, false);
                    break;
            }
        }
    };

    /**
     * Request code for the local-music screen; onActivityResult only defers to super, so nothing
     * here reads that result directly.
     */
    private final int SONG_SELECT_CODE = 18;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 本地歌曲
            case R.id.rl_local_music:
                // A rapid second tap is ignored so the picker is not opened twice.
                if (AlarmUtil.isFastDoubleClick()) {
                    break;
                }
                Intent intent = new Intent(this, SongSelectActivity.class);
                startActivityForResult(intent, SONG_SELECT_CODE);
                break;
            // 铃声选择取消
            case R.id.ring_select_save:
            case R.id.ring_select_cancel:
                // Save, cancel and back behave the same: stop the preview and return the singleton's
                // current selection with RESULT_OK.
                AudioPlayer.getInstance(RingSelectActivity.this).stop();
                String name = RingSelectItem.getInstance().getName();
                String url = RingSelectItem.getInstance().getUrl();
                int ringPager = RingSelectItem.getInstance().getRingPager();

                SharedPreferences preferences = getSharedPreferences("extra_shsq_preferences_file", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Only type 0 persists the choice; other types just hand it back in the result.
                if (sRingRequestType == 0) {
                    editor.putString("ring_name", name);
                    editor.putString("ring_url", url);
                    editor.putInt("ring_pager_position", ringPager);
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, while the result intent carries the same values.
                editor.apply();

                Intent result = new Intent();
                result.putExtra("ring_name", name);
                result.putExtra("ring_url", url);
                result.putExtra("ring_pager_position", ringPager);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSystemRingAdapter != null) {
            // Re-syncs the highlight with the singleton each time the screen comes back.
            mSystemRingAdapter.updateSelection(RingSelectItem.getInstance().getName());
            mSystemRingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the save and cancel buttons without calling super; finish closes the screen once
        // the result is set.
        AudioPlayer.getInstance(RingSelectActivity.this).stop();
        String name = RingSelectItem.getInstance().getName();
        String url = RingSelectItem.getInstance().getUrl();
        int ringPager = RingSelectItem.getInstance().getRingPager();

        SharedPreferences preferences = getSharedPreferences("extra_shsq_preferences_file", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (sRingRequestType == 0) {
            editor.putString("ring_name", name);
            editor.putString("ring_url", url);
            editor.putInt("ring_pager_position", ringPager);
        }
        editor.apply();

        Intent result = new Intent();
        result.putExtra("ring_name", name);
        result.putExtra("ring_url", url);
        result.putExtra("ring_pager_position", ringPager);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview however the screen ends.
        AudioPlayer.getInstance(RingSelectActivity.this).stop();
    }
}
