/*
 * Shows the members of a group in a vertical list, using a member list passed in by whoever opens
 * the screen. actionStart packs the list into the Intent under "MEMBERENTITIES", and initData
 * reads it back under the same key. initData then hands the list to InformStatePersonAdapter in
 * the StateEnum.INFORM_NO state. The row click callbacks are registered but empty, so tapping a
 * member does nothing.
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

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.InformStateAdapter;
import com.altara.genshangtraveler.adapter.inform.InformStatePersonAdapter;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.common.StateEnum;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity implements InformStateAdapter.OnItemClickLitener,InformStatePersonAdapter.OnItemClickLitener{

    private RecyclerView recyclerview_group_person;

    private List<MemberEntity> memberEntities;
    private InformStatePersonAdapter adapter;


    /**
     * The parameter is an ArrayList rather than a List because Bundle.putSerializable needs a
     * Serializable value. The "MEMBERENTITIES" key must match the one read in initData.
     */
    public static void actionStart(Context context, ArrayList<MemberEntity> memberEntities){
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        //添加封装
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEMBERENTITIES", memberEntities);
        intent.putExtras(bundle);
        //封装完毕
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_member_list);
        initTitleBar();
    }

    /**
     * The back icon only closes this screen, and the title is the fixed text "小组成员".
     */
    private void initTitleBar() {
        ImageView bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView bar_center_title = (TextView) findViewById(R.id.bar_center_title);
        bar_center_title.setText("小组成员");
    }

    @Override
    public void initData() {
        recyclerview_group_person = (RecyclerView) findViewById(R.id.recyclerview_group_person);
        recyclerview_group_person.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size is set because the list's own size does not change with its contents.
        recyclerview_group_person.setHasFixedSize(true);
        // This cast is unchecked and relies on actionStart having stored an ArrayList of
        // MemberEntity under the same key.
        memberEntities = (List<MemberEntity>) getIntent().getSerializableExtra("MEMBERENTITIES");
        // The adapter is built in the INFORM_NO state for this list.
        adapter = new InformStatePersonAdapter(this, StateEnum.INFORM_NO, memberEntities);
        recyclerview_group_person.setAdapter(adapter);
        // This activity is attached as the click listener, but both callbacks below are empty.
        adapter.setOnItemClickLitener(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
