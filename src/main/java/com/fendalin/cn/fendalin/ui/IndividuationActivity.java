/*
 * A settings screen with two switches whose on/off states are kept in SPUtils under "switch1" and
 * "switch2". onCreate loads the stored values into the switches and only then attaches listeners
 * that save each change. Because of that order, setting the initial state writes nothing back.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.utils.StatusBarUtil;

public class IndividuationActivity extends AppCompatActivity {

    private ImageView iv_back;
    private TextView toolbar_title;
    private Switch switch_btn1,switch_btn2;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The status bar color is set before the content view is inflated.
        StatusBarUtil.setStatuBar(this,getResources().getColor(R.color.s_title_bg));
        setContentView(R.layout.activity_individuation);

        iv_back = findViewById(R.id.ic_back);
        toolbar_title = findViewById(R.id.action_title);
        switch_btn1 = findViewById(R.id.switch_btn1);
        switch_btn2 = findViewById(R.id.switch_btn2);

        toolbar_title.setText("个性化开关");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndividuationActivity.this.finish();
            }
        });

        // SPUtils getBoolean without a default gives false for a key that was never saved. Any
        // exception while reading is only printed, and the switches keep their layout state.
        try {
            switch_btn1.setChecked(SPUtils.getInstance().getBoolean("switch1"));
            switch_btn2.setChecked(SPUtils.getInstance().getBoolean("switch2"));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every toggle is saved at once, so the stored value always matches the switch while this
        // screen is open.
        switch_btn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SPUtils.getInstance().put("switch1",isChecked);
            }
        });

        switch_btn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SPUtils.getInstance().put("switch2",isChecked);
            }
        });
    }
}
