/*
 * Shows one team's announcements in a list and opens the detail screen for a tapped entry.
 * initView reads the team id and display type from the launch intent and builds the title bar, the
 * list and the empty-state views. initData then signs a parameter map and requests the list on an
 * IO thread, and the result is handed to setData or setError on the main thread. The
 * announcementEntities field is shared by the adapter and onItemClick, so both index the same
 * entries. initData relies on the dialog and views that initView creates.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.NoticeListRecyclerAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.notic.AnnouncementEntity;
import com.altara.genshangtraveler.bean.importantmessage.notic.AnnouncementList;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener, NoticeListRecyclerAdapter.OnItemClickLitener {

    /**
     * Intent extra keys written by actionStart and read back in initView.
     */
    private static final String TEAM_ID = "TeamId";
    private static final String TYPE = "Type";
    /**
     * Display type passed unchanged to the adapter and to the detail screen. It stays 0 when the
     * extra is absent.
     */
    private int mType = 0;
    //标题栏
    private ImageView barLog;
    private TextView title;

    private LinearLayout id_ll_has_data;
    private RelativeLayout id_rl_no_data;

    private RecyclerView recyclerView;
    private NoticeListRecyclerAdapter adapter;

    private LoadingDialog loadingDialog;

    //团队ID
    private String teamId;

    /**
     * Starts empty so the adapter can be built before any data arrives. setData later replaces it
     * with the server list.
     */
    private List<AnnouncementEntity> announcementEntities = new ArrayList<>();

    /**
     * Entry point for opening this screen: puts the team id and type under the keys that initView
     * reads.
     */
    public static void actionStart(Context context, String id, int type) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra(TEAM_ID, id);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // A missing team id becomes an empty string, so the request and the signed map never carry
        // null for teamId.
        teamId = getIntent().getStringExtra(TEAM_ID)==null? "" : getIntent().getStringExtra(TEAM_ID);
        mType = getIntent().getIntExtra(TYPE, 0);
        setContentView(R.layout.activity_inform_list);
        loadingDialog = new LoadingDialog();
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_infrom);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeListRecyclerAdapter(this, mType, announcementEntities);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
        //数据为空
        id_ll_has_data = (LinearLayout) findViewById(R.id.id_ll_has_data);
        id_rl_no_data = ((RelativeLayout) findViewById(R.id.id_rl_no_data));
        ImageView id_iv_no_data = ((ImageView) findViewById(R.id.id_iv_no_data));
        TextView id_tv_no_text = ((TextView) findViewById(R.id.id_tv_no_text));
        // The empty-state image and text are set only once, here. setData and setError only switch
        // the visibility of the two containers.
        id_iv_no_data.setImageResource(R.mipmap.error_notic);
        id_tv_no_text.setText("暂未收到公告消息");

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        barLog = (ImageView) findViewById(R.id.bar_logo);
        title = (TextView) findViewById(R.id.bar_center_title);
        barLog.setImageResource(R.mipmap.btn_back);
        title.setText(getResources().getString(R.string.activity_notice));
        barLog.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both outcomes of the request, setData and setError, stop this dialog, so it stays up
        // until the reply or error arrives.
        loadingDialog.show(false, getFragmentManager());
        String accessToken = MyApplication.getInstance().getToken();
        String time = GetTimestamp.getTimestamp();
        //验证
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("markRead", 1);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("access_token", accessToken);
        map.put("timestamp", time);
        map.put("ver", "1.0");
        String sign = null;
        // If signing throws, the stack trace is printed, sign stays null, and the request is still
        // sent with that null sign.
        try {
            sign = SignUtil.sign(map, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // Drops any earlier request held in subscription before the field is overwritten, so two
        // replies cannot both update the list.
        unsubscribe();
        subscription = RXClientGenerator.getInstance()
                .creatClient()
                .getAnnouncementList(teamId, 1, accessToken, "1.0", "YOUR_CLIENT_ID", time, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(announcementList -> setData(announcementList), throwable -> setError());
        addSub(subscription);
    }

    /**
     * Handles a failed request or response: shows the empty placeholder instead of the list and a
     * network-error toast.
     */
    private void setError() {
        id_rl_no_data.setVisibility(View.VISIBLE);
        id_ll_has_data.setVisibility(View.GONE);
        loadingDialog.stop();
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    private void setData(AnnouncementList announcementList) {
        loadingDialog.stop();
        // Only retCode 0 counts as success; a missing reply shows the empty placeholder. Any other
        // code shows the placeholder and a server-error toast.
        if (announcementList == null || announcementList.getRetCode() == 0) {
            if (announcementList == null || announcementList.getAnnouncementList() == null || announcementList.getAnnouncementList().size() == 0) {
                id_rl_no_data.setVisibility(View.VISIBLE);
                id_ll_has_data.setVisibility(View.GONE);
                return;
            }
            // The field is replaced as well as the adapter's list, because onItemClick reads
            // announcementEntities by position.
            announcementEntities = announcementList.getAnnouncementList();
            adapter.setAnnouncementEntitys(announcementEntities);
            adapter.notifyDataSetChanged();

            id_rl_no_data.setVisibility(View.GONE);
            id_ll_has_data.setVisibility(View.VISIBLE);
        } else {
            id_rl_no_data.setVisibility(View.VISIBLE);
            id_ll_has_data.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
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
     * The position comes from the adapter, which holds the same list as announcementEntities after
     * setData, so the index picks the tapped announcement.
     */
    @Override
    public void onItemClick(View view, int position) {
        //跳转详情页面
        NoticeDetailsAtivity.actionStart(this, announcementEntities.get(position), mType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name comes from a string resource. onResume starts the page and onPause ends it
        // with the same name, so each visible period is reported as one page view.
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_NoticeListActivity));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_NoticeListActivity));
        MobclickAgent.onPause(this);
    }
}
