/*
 * Opens a web game page inside game_menu with AgentWeb once CustomApiUtils returns the game path.
 * mAgentWeb is created only in that success callback, so the key and lifecycle forwarding first
 * checks that it exists. Any finish of this screen starts MainClockActivity, so leaving the game
 * returns to the main clock screen.
 */
package com.fendalin.cn.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.utils.CustomApiUtils;

public class GameH5Activity extends BaseActivity {
    LinearLayout game_menu;
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game_layout);
        game_menu = findViewById(R.id.game_menu);
    }

    /**
     * This runs on every finish, including the back key when the web view does not consume it, so
     * MainClockActivity is opened each time this screen closes.
     */
    @Override
    public void finish() {
        Intent intent = new Intent(this,MainClockActivity.class);
        startActivity(intent);
        super.finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view only exists once the game path has loaded
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mAgentWeb stays null until the game path request succeeds. Until then, lifecycle calls go
     * only to the activity.
     */
    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * On failure, nothing is loaded: the container stays empty and mAgentWeb stays null.
     */
    @Override
    protected void initData() {
        CustomApiUtils.getAppGamePath(new CustomApiUtils.OnApiResult() {
            @Override
            public void onSuccess(String gamePath) {
                Log.d("mrs","==========gamePath============"+gamePath);
                 // The web view is added to game_menu with match-parent width and height, so it
                 // fills the container from the layout.
                 mAgentWeb = AgentWeb.with(GameH5Activity.this)
                        .setAgentWebParent(game_menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator()
                        .createAgentWeb()
                        .ready()
                        .go(gamePath);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onResponse(boolean isopenad, int isAdOrder, boolean isInteraction, boolean isInteractionAd) {

            }

        });
    }
}
