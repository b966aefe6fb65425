/*
 * Shows a team's list of either notices (fromType 0, INFORM) or gather messages (fromType 1,
 * COLLECTION). The choice sets the title, the empty-state picture and text, and the analytics page
 * name. initView reads the launch extras, and initData asks InformListPresenter to load the list.
 * The presenter answers through the InformListView callbacks: showActivity fills the RecyclerView,
 * showNullActivity shows the empty state, and the others handle toasts, the loading dialog and
 * closing. Tapping a row remembers its index and opens InformReplyActivity. That activity stores
 * its possibly changed notice as the "informChanged" app parameter when it pauses, and onResume
 * here writes it back into the list at the remembered index.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.InformListRecyclerAdapter;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.altara.genshangtraveler.presenter.InformListPresenter;
import com.altara.genshangtraveler.presenterview.InformListView;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知/集合：消息列表
 */
public class InformListActivity extends BaseActivity implements View.OnClickListener, InformListRecyclerAdapter.OnItemClickLitener, InformListView {

    /**
     * These are the only two values compared against fromType; they match what callers pass as the
     * FROM_TYPE extra.
     */
    private final int INFORM = 0;
    private final int COLLECTION = 1;

    /**
     * Extra keys shared by actionStart, which writes them, and initView, which reads them.
     */
    private static final String FROM_TYPE= "FromType";
    private static final String TEAM_ID = "TeamId";
    private static final String TYPE = "TYPE";

    private int fromType = INFORM;
    private String teamId = "";

    private ImageView barLog;
    private TextView title;

    private RelativeLayout id_rl_no_data;
    private LinearLayout id_ll_has_data;

    private RecyclerView recyclerView;

    private int mType;

    private List<NoticeEntity> noticeEntities = new ArrayList<>();
    private InformListPresenter informListPresenter = new InformListPresenter(this);

    private InformListRecyclerAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * The index of the last tapped row, used by onResume to put the edited notice back in the same
     * place.
     */
    private int position;

    public static void actionStart(Context context, int fromType, String teamId,int mType){
        Intent intent = new Intent(context, InformListActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra(TEAM_ID, teamId);
        intent.putExtra(TYPE,mType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        // When an extra is missing, fromType falls back to INFORM and mType falls back to 0.
        fromType = getIntent().getIntExtra(FROM_TYPE, INFORM);
        // A missing team id becomes "", so the presenter and the reply screen never receive null
        // from here.
        teamId = getIntent().getStringExtra(TEAM_ID) == null ? "" : getIntent().getStringExtra(TEAM_ID);
        mType = getIntent().getIntExtra(TYPE, 0);

        setContentView(R.layout.activity_inform_list);
        findViewById(R.id.id_ll_root).setBackgroundColor(getResources().getColor(R.color.color_f0eff5));
        loadingDialog = new LoadingDialog();
        initTitleBar();
        id_ll_has_data = (LinearLayout) findViewById(R.id.id_ll_has_data);
        id_rl_no_data = (RelativeLayout) findViewById(R.id.id_rl_no_data);

        ImageView id_iv_no_data = (ImageView) findViewById(R.id.id_iv_no_data);
        TextView id_tv_no_text = (TextView) findViewById(R.id.id_tv_no_text);

        // Only COLLECTION gets the gather picture and text; every other value shows the notice
        // versions.
        id_iv_no_data.setImageResource(fromType == COLLECTION ? R.mipmap.error_gather : R.mipmap.error_inform);
        id_tv_no_text.setText(fromType == COLLECTION ? "暂未收到集合消息" : "暂未收到通知消息");

    }

    private void initTitleBar() {
        barLog= (ImageView) findViewById(R.id.bar_logo);
        title= (TextView) findViewById(R.id.bar_center_title);

        barLog.setImageResource(R.mipmap.btn_back);
        if (fromType == INFORM) {
            title.setText(getResources().getString(R.string.activity_infrom));
        }else {
            title.setText(getResources().getString(R.string.activity_collection));
        }
        barLog.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The load is asynchronous from this screen's view, so results arrive later through
        // showActivity or showNullActivity.
        informListPresenter.initData(teamId, fromType, mType, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each type reports under its own page name, so notices and gathers are counted as
        // separate pages; onPause ends the same name.
        if (fromType == COLLECTION) {
            MobclickAgent.onPageStart(getResources().getString(R.string.umeng_InformListActivity2));
            MobclickAgent.onResume(this);
        }else {
            MobclickAgent.onPageStart(getResources().getString(R.string.umeng_InformListActivity1));
            MobclickAgent.onResume(this);
        }
        // The parameter is set by InformReplyActivity.onPause. If present, the edited notice
        // replaces the entry at the tapped position, and the adapter is handed the updated list.
        // For example, tapping row 2 and confirming there stores the confirmed entity, which lands
        // back at index 2.
        Object in = MyApplication.getInstance().getParam("informChanged");
        if (in != null) {
            NoticeEntity noticeEntity = (NoticeEntity) in;
            List<NoticeEntity> noticeList = informListPresenter.getNoticeList();
            noticeList.set(position, noticeEntity);
            adapter.setNoticeEntities(noticeList);
        }
        // The parameter is removed whether or not it was found, so a later resume does not apply
        // the same entity again.
        MyApplication.getInstance().reMoveParam("informChanged");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fromType == COLLECTION) {
            MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_InformListActivity2));
            MobclickAgent.onPause(this);
        }else {
            MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_InformListActivity1));
            MobclickAgent.onPause(this);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bar_logo:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is saved before leaving so the write-back in onResume knows which row to
        // replace.
        this.position = position;
        Log.e("gh",position+"");
        // The notice is taken from the presenter's list, the same list onResume later updates.
        InformReplyActivity.actionStart(this, informListPresenter.getNoticeList().get(position), fromType, teamId);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Each call builds a fresh adapter around the given list and swaps the empty view for the list
     * view.
     */
    @Override
    public void showActivity(List<NoticeEntity> noticeEntities, int fromType, String teamId) {

        id_rl_no_data.setVisibility(View.GONE);
        id_ll_has_data.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_infrom);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InformListRecyclerAdapter(this, fromType, noticeEntities, teamId);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(this);

    }

    @Override
    public void showNullActivity() {
        // This is the reverse of showActivity: the empty-state view is shown and the list is
        // hidden.
        id_rl_no_data.setVisibility(View.VISIBLE);
        id_ll_has_data.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (informListPresenter != null) {
            // Teardown is handed to the presenter once the activity is destroyed.
            informListPresenter.doDestroy();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoading() {
        // This shares one LoadingDialog instance with hideLoading, which stops it.
        loadingDialog.show(false, getFragmentManager());
    }

    @Override
    public void hideLoading() {
        loadingDialog.stop();
    }
}
