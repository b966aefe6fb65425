/*
 * Lists the members of one team, grouped into sections, and opens a member's detail screen when
 * one is tapped. initData sends a signed request for the team's member list on an IO thread, and
 * the result returns on the main thread. setDate rebuilds the shared groupEntities list that the
 * adapter was built with, then tells the adapter to redraw. The Page_Parent extra decides whether
 * the extra entry row and the top-right button are shown. Page views are reported to MobclickAgent
 * through paired onResume and onPause calls.
 */
package com.altara.genshangtraveler.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.group.GroupPersonAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.group.GroupEntity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.group.TeamMemberList;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 团队成员
 */
public class GroupPersonActivity extends BaseActivity implements View.OnClickListener, GroupPersonAdapter.OnItemClickLitener {

    private static final String GroupId = "GroupId";
    private static final String Page_Parent = "Page_Parent";
    private Activity activity = this;
    private RecyclerView recyclerview_group_person;
    private GroupPersonAdapter adapter;
    /**
     * Handed to GroupPersonAdapter by reference, so setDate must change this list in place,
     * clearing and adding, rather than assign a new one.
     */
    private List<GroupEntity> groupEntities = new ArrayList<>();
    /**
     * initData shows this dialog, so it must be created before initData runs.
     */
    private LoadingDialog loadingDialog;
    private String groupID;
    private ImageView bar_right_img;
    /**
     * 0 hides the entry row and the right button, and 1 shows both; any other value leaves them as
     * initTitleBar and the layout set them.
     */
    private int pagerParent;

    /**
     * groupId is the team whose members are requested; page_Parent becomes pagerParent.
     */
    public static void actionStart(Context context, String groupId, int page_Parent) {
        Intent intent = new Intent(context, GroupPersonActivity.class);
        intent.putExtra(GroupId, groupId);
        intent.putExtra(Page_Parent, page_Parent);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_person);
        pagerParent = getIntent().getIntExtra(Page_Parent, 0);// 控制右上角按钮和跳转栏是否显示
        loadingDialog = new LoadingDialog();
        // Called before the visibility check below, because that check uses bar_right_img, which
        // initTitleBar assigns.
        initTitleBar();
        RelativeLayout rl_group_to_im = (RelativeLayout) findViewById(R.id.rl_group_to_im);
        rl_group_to_im.setOnClickListener(this);
        if (pagerParent == 0) {
            rl_group_to_im.setVisibility(View.GONE);
            bar_right_img.setVisibility(View.GONE);
        } else {
            if (pagerParent == 1) {
                rl_group_to_im.setVisibility(View.VISIBLE);
                bar_right_img.setVisibility(View.VISIBLE);
            }
        }


        recyclerview_group_person = (RecyclerView) findViewById(R.id.recyclerview_group_person);
        recyclerview_group_person.setHasFixedSize(true);
        recyclerview_group_person.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is attached with an empty list; rows appear only after setDate fills
        // groupEntities and calls notifyDataSetChanged.
        adapter = new GroupPersonAdapter(this, 0, groupEntities);
        recyclerview_group_person.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
    }

    private void initTitleBar() {
        TextView bar_center_title = (TextView) findViewById(R.id.bar_center_title);
        bar_center_title.setVisibility(View.VISIBLE);
        bar_center_title.setText("团队成员");

        ImageView bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_right_img = (ImageView) findViewById(R.id.bar_right_img);
        // Shown by default; initView may hide it again depending on pagerParent.
        bar_right_img.setImageResource(R.mipmap.btn_down);
        bar_right_img.setVisibility(View.VISIBLE);


        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);
        bar_right_img.setOnClickListener(this);
    }

    @Override
    public void initData() {
        groupID = getIntent().getStringExtra(GroupId);
        loadingDialog.show(false, getFragmentManager());
        String token = MyApplication.getInstance().getToken();
        String timeStamp = GetTimestamp.getTimestamp();
        // The map is used only to build sign; the same values are passed to getTeamMemberList one
        // by one and must match them.
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", "CLIENT_ID_PLACEHOLDER");
        map.put("id", groupID);
        map.put("access_token", token);
        map.put("timestamp", timeStamp);
        map.put("ver", "1.0");
        String sign = null;
        try {
            sign = SignUtil.sign(map, "SECRET_KEY_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // Both callbacks are delivered on the main thread, so setDate and errorData can update the
        // adapter and toasts directly.
        subscription = RXClientGenerator.getInstance().creatClient().getTeamMemberList(token, groupID, "1.0", "CLIENT_ID_PLACEHOLDER", timeStamp, sign)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<TeamMemberList>() {
                                      @Override
                                      public void call(TeamMemberList teamMemberList) {
                                          setDate(teamMemberList);
                                      }
                                  }, new Action1<Throwable>() {
                                      @Override
                                      public void call(Throwable throwable) {
                                          errorData(throwable);
                                      }
                                  }
                );
        addSub(subscription);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd and onPageStart use the same string resource, so each visit is recorded as one
        // page span.
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_GroupPersonActivity));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_GroupPersonActivity));
        MobclickAgent.onResume(this);
    }

    /**
     * Stops the loading dialog first, so it closes on both success and server error.
     */
    private void setDate(TeamMemberList teamMemberList) {
        loadingDialog.stop();
        if (teamMemberList.getRetCode() == 0) {
            if (teamMemberList != null) {
                // Builds the sections in a fixed order: a made-up administrators section with id
                // "-1" first, then the server's groups, then a made-up personal section with id
                // "-2". For example, a response with 3 groups produces 5 entries.
                GroupEntity groupEntity1 = new GroupEntity();
                groupEntity1.setId("-1");
                groupEntity1.setName("领队导游");
                groupEntity1.setMemberList(teamMemberList.getAdministratorList());
                GroupEntity groupEntity2 = new GroupEntity();
                groupEntity2.setId("-2");
                groupEntity2.setName("个人");
                groupEntity2.setMemberList(teamMemberList.getPersonalList());
                // Cleared before refilling, so a repeated response replaces the sections instead
                // of adding a second copy.
                groupEntities.clear();
                groupEntities.add(groupEntity1);
                groupEntities.addAll(teamMemberList.getGroupList());
                groupEntities.add(groupEntity2);
                adapter.notifyDataSetChanged();
                Log.d("", "");

            }
        } else {
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network or parse failure: the dialog is closed and the list keeps whatever it showed before.
     */
    private void errorData(Throwable throwable) {
        loadingDialog.stop();
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_logo:
                finish();
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void OnItemClickLitener(MemberEntity memberEntity) {
        int memberID = memberEntity.getId();
        GroupPersonDetailedActivityMVP.actionStart(this, memberID + "",1);
    }

}
