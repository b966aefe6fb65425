/*
 * Shows the confirmed and not-confirmed names of a notice or gather. A presenter loads the data
 * and reports back through the InformYesStateView methods. Two adapters, one per state, take turns
 * on a single RecyclerView: switchToNo and switchToYes swap the adapter, replace shownList and
 * recolor the tabs. Tab taps only ask the presenter for the other list. Only the not-confirmed
 * adapter gets a click listener.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.InformStateAdapter;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.group.GroupEntity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeDetailEntity;
import com.altara.genshangtraveler.common.StateEnum;
import com.altara.genshangtraveler.presenter.InformYesStateProsenter;
import com.altara.genshangtraveler.presenterview.InformYesStateView;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知/集合的确认情况：未确认、已确认两个名单。fromType 0 为通知，1 为集合。
 */
public class InformYesStateActivity extends BaseActivity implements InformYesStateView, View.OnClickListener,
        InformStateAdapter.OnItemClickLitener {

    private static final String NOTICE_ID = "NoticeId";
    private static final String FROM_TYPE = "FromType";
    /**
     * Both are read from the extras in initView; fromType defaults to 0 when it is absent.
     */
    private String noticeId;
    private int fromType;

    private InformYesStateProsenter presenter;
    private LoadingDialog loadingDialog;
    private TextView tabNo, tabYes, remindAgain;
    private RecyclerView recyclerView;
    /**
     * Both adapters start with the same empty shownList, and later get their data through setData.
     */
    private InformStateAdapter noAdapter, yesAdapter;
    /** The list on screen, so a tapped position indexes the rows shown. */
    private List<NoticeDetailEntity> shownList = new ArrayList<>();

    public static void actionStart(Context context, String noticeId, int fromType) {
        Intent intent = new Intent(context, InformYesStateActivity.class);
        intent.putExtra(NOTICE_ID, noticeId);
        intent.putExtra(FROM_TYPE, fromType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        noticeId = getIntent().getStringExtra(NOTICE_ID);
        fromType = getIntent().getIntExtra(FROM_TYPE, 0);
        setContentView(R.layout.activity_inform_yes_state);
        loadingDialog = new LoadingDialog();

        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_center_title)).setText("确认情况");

        tabNo = (TextView) findViewById(R.id.tab_state_no);
        tabYes = (TextView) findViewById(R.id.tab_state_yes);
        remindAgain = (TextView) findViewById(R.id.tv_remind_again);
        tabNo.setOnClickListener(this);
        tabYes.setOnClickListener(this);
        remindAgain.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_inform_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noAdapter = new InformStateAdapter(this, StateEnum.INFORM_NO, shownList);
        yesAdapter = new InformStateAdapter(this, StateEnum.INFORM_YES, shownList);
        noAdapter.setOnItemClickLitener(this);
        // The not-confirmed adapter is shown first, before any data has loaded.
        recyclerView.setAdapter(noAdapter);
    }

    @Override
    public void initData() {
        presenter = new InformYesStateProsenter(this);
        // Loading starts here; the results return through the view callbacks below.
        presenter.initData(fromType, noticeId, this);
    }

    @Override
    public void showLoading() {
        loadingDialog.show(false, getFragmentManager());
    }

    @Override
    public void hideLoading() {
        loadingDialog.stop();
    }

    @Override
    public void showComfirmCount(int notsureCount, int sureCount) {
        tabNo.setText("未确认 " + notsureCount);
        tabYes.setText("已确认 " + sureCount);
        // Example: 3 not confirmed and 5 confirmed shows "未确认 3" and "已确认 5" with the remind
        // button visible; with 0 not confirmed the button is hidden.
        remindAgain.setVisibility(notsureCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void switchToNo(List<NoticeDetailEntity> list) {
        showList(list, noAdapter, true);
    }

    @Override
    public void switchToYes(List<NoticeDetailEntity> list) {
        showList(list, yesAdapter, false);
    }

    private void showList(List<NoticeDetailEntity> list, InformStateAdapter adapter, boolean notSure) {
        // shownList must follow the adapter on screen, because onItemClick indexes it with the
        // tapped position.
        shownList = list;
        adapter.setData(list);
        // Swapping the adapter makes the RecyclerView bind every row again from the new data.
        recyclerView.setAdapter(adapter);
        // The accent color marks the active tab; the other tab is black.
        tabNo.setTextColor(getResources().getColor(notSure ? R.color.color_1fbad1 : R.color.black));
        tabYes.setTextColor(getResources().getColor(notSure ? R.color.black : R.color.color_1fbad1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_logo:
                finish();
                break;
            case R.id.tab_state_no:
                presenter.showNotSureList();
                break;
            case R.id.tab_state_yes:
                presenter.showSureList();
                break;
            case R.id.tv_remind_again:
                // RemindAgainActivity uses fromType 0 for the notice endpoint and 1 for the gather one.
                if (presenter.getNotsureList() != null) {
                    // Passes a new ArrayList, so changes made to it do not reach the presenter's
                    // list.
                    RemindAgainActivity.actionStart(this, new ArrayList<>(presenter.getNotsureList()), noticeId, fromType);
                }
                break;
        }
    }

    /**
     * A group row of the not-confirmed list opens its member list (GroupMemberListActivity shows
     * them as not confirmed); a single person ("-1") and the confirmed list open nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        NoticeDetailEntity entity = shownList.get(position);
        GroupEntity group = entity.getGroupEntity();
        // Example: groupId "-1" or a missing group opens nothing. Otherwise the member list, or an
        // empty list when it is null, is copied and passed on.
        if (!"-1".equals(entity.getGroupId()) && group != null) {
            List<MemberEntity> members = group.getMemberList();
            GroupMemberListActivity.actionStart(this, members == null ? new ArrayList<MemberEntity>() : new ArrayList<MemberEntity>(members));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
