/*
 * Shows a group chat's "more" screen: it reads the group id from the launching intent, fetches the
 * team's details with a signed request, and fills the header views and a horizontal member list.
 * Row taps open other screens, each given the same group id. A toggle mirrors the group's
 * receive-message option; changing it sends the new option to the group manager, and on failure
 * the toggle is flipped back while the restoring flag blocks a second request. initData relies on
 * the dialog, group id and views that initView creates, and onResume/onPause pair the analytics
 * page start and end calls.
 */
package com.altara.genshangtraveler.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.group.GroupPersonActivity;
import com.altara.genshangtraveler.activity.house.PartHouseTouristsActivity;
import com.altara.genshangtraveler.activity.inform.InformListActivity;
import com.altara.genshangtraveler.activity.inform.NoticeListActivity;
import com.altara.genshangtraveler.activity.journey.JourneyActivity;
import com.altara.genshangtraveler.adapter.more.MoreTeamMemberAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.im.GroupInfo;
import com.altara.genshangtraveler.bean.more.TeamDetail;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 群聊天页面 - 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * Intent extra key that actionStart writes and initView reads back to get the group id.
     */
    private static final String Group_id = "Group_id";
    private static final String Group_name = "Group_name";
    private String groupId;
    private ToggleButton mTogBtn;
    private RecyclerView rv_team_membeer;
    private MoreTeamMemberAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so setData only appends to it and notifies;
     * replacing the field would leave the adapter showing the old list.
     */
    private List<MemberEntity> memberEntities = new ArrayList<>();
    private TextView id_tv_groupName, id_tv_groupNameOneLine, id_tv_agency_name, groupMemberNum;
    private ImageView id_iv_groupAvatar;
    private LoadingDialog loadingDialog;
    // 出错恢复开关时为 true，这时不再发请求
    private boolean restoring;


    public static void actionStart(Context context, String groupID) {
        Intent intent = new Intent(context, MoreActivity.class);
        intent.putExtra(Group_id, groupID);
        context.startActivity(intent);
    }

    /**
     * 加载组件
     */
    @Override
    public void initView() {


        setContentView(R.layout.activity_group_more);

        loadingDialog = new LoadingDialog();
        activity = this;
        // This id is used by the detail request, the toggle's initial state and every screen
        // opened from onClick.
        groupId = getIntent().getStringExtra(Group_id);

        // Order matters here: initRecycle passes `activity` to the adapter, so `activity` must
        // already be set. findView reads `groupId` for the toggle, so the id must be read first.
        initTitleBar();
        initRecycle();
        findView();

    }

    private void initTitleBar() {
        ImageView bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);

        TextView bar_center_title = (TextView) findViewById(R.id.bar_center_title);
        bar_center_title.setText("更多");
    }

    /**
     * 加数据
     */
    @Override
    public void initData() {

        // Both setData and setError stop this dialog, so it closes whether the request succeeds or
        // fails.
        loadingDialog.show(false, getFragmentManager());

        String token = MyApplication.getInstance().getToken();
        String timestamp = GetTimestamp.getTimestamp();
        // The map holds the same id, token, timestamp and version that teamEntity sends, so the
        // signature is computed over the values actually sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", groupId);
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("access_token", token);
        params.put("timestamp", timestamp);
        params.put("ver", "1.0");

        // If signing throws, the exception is only printed and the request below still goes out
        // with sign left as null.
        String sign = null;
        try {
            sign = SignUtil.sign(params, "YOUR_SECRET_KEY");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // Work runs on the io scheduler and results come back on the main thread, so setData and
        // setError can touch views directly. The subscription is handed to addSub from the base
        // class.
        subscription = RXClientGenerator.getInstance().creatClient().teamEntity(groupId, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamDetail -> {

                    setData(teamDetail);

                }, throwable -> {
                    setError();
                });

        addSub(subscription);
    }

    private void setError() {
        loadingDialog.stop();
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * A retCode of 0 counts as success and any other code shows the server-error toast. On success
     * with a null team entity, the dialog closes and the views keep their layout defaults.
     */
    private void setData(TeamDetail teamDetail) {
        loadingDialog.stop();
        if (teamDetail.getRetCode() == 0) {
            Log.d("", "");

            if (teamDetail.getTeamEntity() != null) {
                //团队人数
                groupMemberNum.setText(teamDetail.getTeamEntity().getTotalCount() + "");
                //团队名称
                id_tv_groupName.setText(EmptyUtils.EmptyString(teamDetail.getTeamEntity().getName()));
                id_tv_groupNameOneLine.setText(EmptyUtils.EmptyString(teamDetail.getTeamEntity().getName()));
                //旅行社商家名称
                id_tv_agency_name.setText(EmptyUtils.EmptyString(teamDetail.getTeamEntity().getTravelName()));
                // The placeholder avatar shows until the photo loads, and it also shows if the
                // load fails.
                Glide.with(this).load(EmptyUtils.EmptyString(teamDetail.getTeamEntity().getPhotoUrl()))
                        .placeholder(R.mipmap.default_group_avatar)
                        .into(id_iv_groupAvatar);

                // Members are appended to the list shared with the adapter, and
                // notifyDataSetChanged then redraws the whole row.
                memberEntities.addAll(teamDetail.getTeamEntity().getMembers());

                mAdapter.notifyDataSetChanged();


            }


        } else {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化列表
     */
    private void initRecycle() {
        rv_team_membeer = (RecyclerView) findViewById(R.id.rv_team_membeer);
        rv_team_membeer.setLayoutManager(new LinearLayoutManager(this));

        // This horizontal manager replaces the vertical one set just above, so the members scroll
        // sideways.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_team_membeer.setLayoutManager(mLayoutManager);

        mAdapter = new MoreTeamMemberAdapter(activity, 0, memberEntities);

        rv_team_membeer.setAdapter(mAdapter);
    }

    /**
     * 初始化组件
     */
    private void findView() {

        id_iv_groupAvatar = (ImageView) findViewById(R.id.id_iv_groupAvatar);
        id_tv_groupName = (TextView) findViewById(R.id.id_tv_groupName);
        id_tv_groupNameOneLine = (TextView) findViewById(R.id.id_tv_groupNameOneLine);
        groupMemberNum = (TextView) findViewById(R.id.groupMemberNum);
        id_tv_agency_name = (TextView) findViewById(R.id.id_tv_agency_name);

        findViewById(R.id.rl_team_membeer).setOnClickListener(this);
        findViewById(R.id.rl_notic).setOnClickListener(this);
        findViewById(R.id.rl_travel).setOnClickListener(this);
        findViewById(R.id.rl_inform).setOnClickListener(this);
        findViewById(R.id.rl_gather).setOnClickListener(this);
        findViewById(R.id.rl_house).setOnClickListener(this);

        mTogBtn = (ToggleButton)findViewById(R.id.mTogBtn);

        // Reads the group's stored receive option. Only ReceiveAndNotify leaves the toggle
        // unchecked; any other value, including none found, checks it. The state is set before the
        // listener is attached, so this first setChecked sends no request.
        TIMGroupReceiveMessageOpt option = GroupInfo.getInstance().getGroupReceiveMessageOpt(groupId);
        if (option == TIMGroupReceiveMessageOpt.ReceiveAndNotify){
            mTogBtn.setChecked(false);
        }else{
            mTogBtn.setChecked(true);
        }
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ignore) {
                // setChecked calls this listener as well, so the flag lets the revert in
                // setMessageIgnore change the toggle without sending another request.
                if (!restoring) {
                    setMessageIgnore(ignore);
                }
            }
        });
    }

    /**
     * 群消息免打扰设置
     */
    private void setMessageIgnore(final boolean ignore){
        // A checked toggle maps to ReceiveNotNotify and an unchecked one to ReceiveAndNotify. For
        // example, checking the box gives ignore = true and sends ReceiveNotNotify.
        TIMGroupReceiveMessageOpt opt = ignore ? TIMGroupReceiveMessageOpt.ReceiveNotNotify : TIMGroupReceiveMessageOpt.ReceiveAndNotify;
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(groupId, opt, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // On failure the toggle goes back to its previous state. restoring is true only
                // around that setChecked call, so the listener skips the request and later user
                // changes work again.
                restoring = true;
                mTogBtn.setChecked(!ignore);
                restoring = false;
            }
            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each row passes groupId to its target screen. The notice and gather rows open the same
        // list screen and differ only in its second argument, 0 or 1. The back logo closes this
        // screen.
        switch (view.getId()) {
            case R.id.rl_team_membeer://成员
                GroupPersonActivity.actionStart(activity, groupId, 0);
                break;
            case R.id.rl_notic://公告
                NoticeListActivity.actionStart(activity, groupId, 1);
                break;
            case R.id.rl_travel://行程
                JourneyActivity.actionStart(activity, groupId, null, null);
                break;
            case R.id.rl_inform://通知
                InformListActivity.actionStart(activity, 0, groupId, 1);
                break;
            case R.id.rl_gather://集合
                InformListActivity.actionStart(activity, 1, groupId, 1);
                break;
            case R.id.rl_house:
                PartHouseTouristsActivity.actionStart(activity, groupId);
                break;
            case R.id.bar_logo:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name comes from the same string resource used in onPause, so start and end
        // events match.
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_MoreActivity)); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_MoreActivity));
        MobclickAgent.onPause(this);
    }


}
