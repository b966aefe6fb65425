/*
 * Shows the time zone list passed in by SelectTimeActivity and returns the chosen destination name
 * through MyApplication's TIME_ZONE param. initData reads the list from the intent and hands it to
 * SelectTimeZoneAdapter, which tracks the selected index. The confirm button stores that entry's
 * destination and finishes, while back finishes without storing anything.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.SelectTimeZoneAdapter;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.TimeZoneInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeZoneActivity extends BaseActivity implements SelectTimeZoneAdapter.OnItemClickLitener, View.OnClickListener {

    private RecyclerView recyclerview_time_zone;
    private SelectTimeZoneAdapter adapter;
    private List<TimeZoneInfo> zones;
    private ImageView bar_logo;
    private TextView bar_right_title;


    /**
     * The list travels as a Serializable extra under "TIMEZONEINFOS", so its elements must be
     * serializable for delivery to work.
     */
    public static void actionStart(Context context, ArrayList<TimeZoneInfo> zones) {
        Intent intent = new Intent(context, SelectTimeZoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIMEZONEINFOS", zones);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_time_zone);
        initTitleBar();
    }

    private void initTitleBar(){
        bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);

        bar_right_title = (TextView) findViewById(R.id.bar_right_title);
        bar_right_title.setVisibility(View.VISIBLE);
        bar_right_title.setText("确定");
        bar_right_title.setOnClickListener(this);

        TextView bar_center_title = (TextView) findViewById(R.id.bar_center_title);
        bar_center_title.setVisibility(View.VISIBLE);
        bar_center_title.setText("时区");
    }

    @Override
    public void initData() {

        // Read back under the same key that actionStart used.
        zones = (ArrayList<TimeZoneInfo>)getIntent().getSerializableExtra("TIMEZONEINFOS");

        //初始化recycleview
        recyclerview_time_zone = (RecyclerView) findViewById(R.id.recyclerview_time_zone);
        recyclerview_time_zone.setLayoutManager(new LinearLayoutManager(SelectTimeZoneActivity.this));
        recyclerview_time_zone.setHasFixedSize(true);
        // The adapter owns the selection state that onClick reads on confirm.
        adapter = new SelectTimeZoneAdapter(SelectTimeZoneActivity.this, 0, zones);
        recyclerview_time_zone.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
    }

    /**
     * Left empty; selection is tracked by the adapter and read through getIsSelected.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.bar_logo:
                finish();
                break;

            case R.id.bar_right_title:


                //将选中的项返回上个页面，并展示
                MyApplication.getInstance().addParam("TIME_ZONE", zones.get(adapter.getIsSelected()).getDestination());

                finish();
                break;
        }

    }
}
