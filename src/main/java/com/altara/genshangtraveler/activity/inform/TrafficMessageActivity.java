/*
 * Shows one block of traffic text, passed as an Intent extra, under a title bar whose back icon
 * finishes the activity.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;

/**
 * 交通信息：显示集合单的交通文字
 */
public class TrafficMessageActivity extends BaseActivity {

    private static final String TRAFFIC = "Traffic";

    /**
     * Callers pass type 1 (gather); the text is shown the same way for any type.
     */
    public static void actionStart(Context context, int type, String traffic) {
        Intent intent = new Intent(context, TrafficMessageActivity.class);
        // Only the text goes into the Intent. If it is null, setText shows an empty TextView.
        intent.putExtra(TRAFFIC, traffic);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_traffic_message);
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_center_title)).setText("交通信息");
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_traffic)).setText(getIntent().getStringExtra(TRAFFIC));
    }
}
