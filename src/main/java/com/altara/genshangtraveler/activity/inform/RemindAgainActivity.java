/*
 * Lets the user choose which recipients of a notice get a second reminder, then sends it.
 * actionStart packs the notice's detail entries, its id and the source screen. initView unpacks
 * them and builds the views, and initData turns each entry into a person or group row and sets the
 * counters. Row taps update the adapter's selection map and the running count shown on the button.
 * sendData reads the selected rows back from that map and posts them to one of two endpoints
 * chosen by fromType; a retCode of 0 closes the screen.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.SelectPersonRecyclerAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.group.GroupEntity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.importantmessage.GroupAndPerson;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeDetailEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.RemindRequest;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于公告再次提醒(批量提醒)的人
 */
public class RemindAgainActivity extends BaseActivity implements View.OnClickListener
        , SelectPersonRecyclerAdapter.OnItemClickLitener {

    /**
     * Running number of people selected, not of rows. A group row adds its total count, so it is
     * shown on the counter and in the button label as a head count.
     */
    private int isSelectEdNum = 0;

    //标题栏
    private ImageView barLogo;
    private TextView title;
    //右侧标题
    private TextView rightTitle;
    private RecyclerView recyclerView;
    private SelectPersonRecyclerAdapter adapter;
    private List<GroupAndPerson> groupAndPersons = new ArrayList<>();

    private LoadingDialog loadingDialog;
    //上一个Activity压缩包裹的List
    private List<NoticeDetailEntity> mNoticeDetailEntities;

    //从哪个界面过来的0 公告详情 1 汇总详情
    private int fromType;

    private CheckBox checkBox;//全选动态控件

    private TextView allNum;//总共可选的数量
    private TextView chckedNum;//已经选中的数量

    //点击后提醒按钮
    private TextView id_yesInform_action;

    private LinearLayout checkNum_yesAction_layout;
    private String noticId;//公告的ID
    /**
     * Sum of persons whose joinStatus is 1 and every group's total count. The select-all box
     * restores the counter to this value, not to memberAllCount.
     */
    private int memberCount = 0;//获取默认情况下，需要默认选中的总个数
    /**
     * Every person row counts 1 and every group row counts its total count, whatever the join
     * status.
     */
    private int memberAllCount = 0;//获取但需要显示的总个数

    public static void actionStart(Context context, ArrayList<NoticeDetailEntity> noticeDetailEntities, String noticId,
                                   /*0 公告详情 1 汇总详情*/int fromType) {
        Intent intent = new Intent(context, RemindAgainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NOTICEDETAILENTITIES", noticeDetailEntities);
        intent.putExtras(bundle);
        intent.putExtra("NOTIC_ID", noticId);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_inform_list);
        loadingDialog = new LoadingDialog();
        findViewById(R.id.id_ll_has_data).setVisibility(View.VISIBLE);
        // initData iterates this list without a null check, so the screen must be opened through
        // actionStart, which always puts it.
        mNoticeDetailEntities = (ArrayList<NoticeDetailEntity>) getIntent().getSerializableExtra("NOTICEDETAILENTITIES");
        noticId = getIntent().getStringExtra("NOTIC_ID");
        fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        initTitleBar();
        findView();

    }

    private void findView() {
        findViewById(R.id.checked_all_ll).setVisibility(View.VISIBLE);//全选布局
        chckedNum = ((TextView) findViewById(R.id.checkedNum));
        checkNum_yesAction_layout = ((LinearLayout) findViewById(R.id.checkNum_yesAction_layout));
        allNum = ((TextView) findViewById(R.id.allNum));
        checkBox = ((CheckBox) findViewById(R.id.checked_box));
        // Flags every row in the adapter as selected or unselected, then sets the counter to
        // match. For example, one person with joinStatus 0 plus a group of 3 gives memberCount 3
        // while memberAllCount is 4, so checking all shows 3.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setAllIsSelected(checkBox.isChecked());
                if (checkBox.isChecked()) {
                    isSelectEdNum = memberCount;
                } else {
                    isSelectEdNum = 0;
                }
                chckedNum.setText(isSelectEdNum + "");
            }
        });

        id_yesInform_action = ((TextView) findViewById(R.id.id_yesInform_action));

        id_yesInform_action.setOnClickListener(this);

        // The select-all box, its label and the count/confirm bar are hidden. Only the list and
        // the remind button remain.
        checkBox.setVisibility(View.GONE);
        checkNum_yesAction_layout.setVisibility(View.GONE);
        findViewById(R.id.checkAll_text).setVisibility(View.GONE);
        id_yesInform_action.setVisibility(View.VISIBLE);

        //初始化列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_infrom);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Built over groupAndPersons, which is still empty here and is filled in place by initData
        // before notifyDataSetChanged.
        adapter = new SelectPersonRecyclerAdapter(this, 0, groupAndPersons);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        barLogo = (ImageView) findViewById(R.id.bar_logo);
        title = (TextView) findViewById(R.id.bar_center_title);
        rightTitle = (TextView) findViewById(R.id.bar_right_title);
        rightTitle.setVisibility(View.VISIBLE);
        barLogo.setImageResource(R.mipmap.btn_back);
        title.setText(getResources().getString(R.string.activity_select_person_confirm));
        rightTitle.setText("取消");
        barLogo.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // A groupId of "-1" marks an individual entry and any other value a group. Entries whose
        // member or group object is null are skipped and get no row. For example, a person with
        // joinStatus 1 and a group of 4 give memberCount 5, isSelectEdNum 5 and memberAllCount 5.
        for (int i = 0; i < mNoticeDetailEntities.size(); i++) {
            if ("-1".equals(mNoticeDetailEntities.get(i).getGroupId())) {//个人
                MemberEntity memberEntity = mNoticeDetailEntities.get(i).getMemberEntity();
                if (memberEntity == null) continue;
                groupAndPersons.add(new GroupAndPerson(memberEntity.getId(), false,
                        1, memberEntity.getPhotoUrl(), memberEntity.getRealName()
                        , memberEntity.getJoinStatus(), memberEntity.getType()));
                //判断默认选中
                if (memberEntity.getJoinStatus() == 1) {
                    memberCount++;
                    isSelectEdNum++;
                }
                memberAllCount++;
            } else {//组
                GroupEntity groupEntity = mNoticeDetailEntities.get(i).getGroupEntity();
                if (groupEntity == null) continue;
                // A group row carries its first member's id, passed through
                // EmptyUtils.EmptyString. It keeps "-1" when the member list is null or empty.
                // That id is the one getMemberIds later sends for the group.
                String id = "-1";

                if (groupEntity.getMemberList() != null && groupEntity.getMemberList().size() != 0) {
                    id = EmptyUtils.EmptyString(groupEntity.getMemberList().get(0).getId());
                }
                groupAndPersons.add(new GroupAndPerson(id,
                        true, groupEntity.getTotalCount(), EmptyUtils.EmptyString(groupEntity.getPhotoUrl()), EmptyUtils.EmptyString(groupEntity.getName())
                        , 1, 1));//组的状态是1
                //判断默认选中
                memberCount += groupEntity.getTotalCount();
                isSelectEdNum += groupEntity.getTotalCount();
                memberAllCount += groupEntity.getTotalCount();
            }
        }
        // After the rows are built, every row is flagged as selected and the box is checked. The
        // counter and button, however, show isSelectEdNum, which leaves out persons whose
        // joinStatus is not 1.
        adapter.notifyDataSetChanged();
        allNum.setText(memberAllCount + "");//显示总共可以选中的人员
        adapter.setAllIsSelected(true);
        checkBox.setChecked(true);

        chckedNum.setText(isSelectEdNum + "");
        id_yesInform_action.setText("再次提醒(" + isSelectEdNum + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_yesInform_action:
                sendData();
                break;
            case R.id.bar_logo:
            case R.id.bar_right_title:
                finish();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void sendData() {
        // Stopped by setData on a reply or by setError on failure.
        loadingDialog.show(false, getFragmentManager());
        RemindRequest remindRequest = new RemindRequest();
        remindRequest.setNoticeId(noticId);//公告ID
        remindRequest.setMemberIds(getMemberIds());//人员ID

        String accessToken = MyApplication.getInstance().getToken();

        String time = GetTimestamp.getTimestamp();
        //验证
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("ver", "1.0");
        // The map values must match the version, client id and timestamp passed to the chosen
        // endpoint below, or the signature will not correspond to them.
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", time);
        String sign = null;
        // On a signing failure, sign stays null and the reminder is still sent with it.
        try {
            sign = SignUtil.sign(map, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // fromType 0, the notice detail screen, uses remindAgainNotic. Any other value uses
        // remindAgainGather with the same request and auth arguments.
        if (fromType == 0) {//公告详情
            subscription = RXClientGenerator.getInstance()
                    .creatClient()
                    .remindAgainNotic(remindRequest, accessToken, "1.0", "YOUR_CLIENT_ID", time, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> setData(baseResponse), throwable -> setError());
            addSub(subscription);
        } else {//汇总详情
            subscription = RXClientGenerator.getInstance()
                    .creatClient()
                    .remindAgainGather(remindRequest, accessToken, "1.0", "YOUR_CLIENT_ID", time, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> setData(baseResponse), throwable -> setError());
            addSub(subscription);
        }

    }

    /**
     * 发送提醒失败
     */
    private void setError() {
        loadingDialog.stop();
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取选中的Id 的list
     */
    private List<String> getMemberIds() {
        // The selection map is static on the adapter class and keyed by row position, so each key
        // indexes groupAndPersons directly. Only keys whose value is true contribute an id.
        Set<Integer> keys = SelectPersonRecyclerAdapter.getIsSelected().keySet();
        HashMap<Integer, Boolean> selected = SelectPersonRecyclerAdapter.getIsSelected();
        List<String> memberIds = new ArrayList<>();//保存已经选中的ID
        for (Integer key : keys) {
            if (selected.get(key)) {
                memberIds.add(groupAndPersons.get(key).getId());
            }
        }
        return memberIds;
    }

    /**
     * retCode 0 closes the screen. Any other code keeps it open with a server-error toast, so the
     * user can send again.
     */
    private void setData(BaseResponse baseResponse) {
        loadingDialog.stop();
        if (baseResponse.getRetCode() == 0) {
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clicked view is cast to a CheckBox and toggled, and its new state is stored under the
     * row's position in the adapter map that getMemberIds reads. The counter then moves by the
     * row's total count: turning on a group row of 3 when 5 are selected gives 8.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Any single tap clears the select-all box, even one that selects the last unselected row.
        checkBox.setChecked(false);
        CheckBox rowBox = (CheckBox) view;
        rowBox.toggle();
        adapter.getIsSelected().put(position, rowBox.isChecked());
        if (rowBox.isChecked()) {
            isSelectEdNum += groupAndPersons.get(position).getTotalCount();
        } else {
            isSelectEdNum -= groupAndPersons.get(position).getTotalCount();
        }
        chckedNum.setText(isSelectEdNum + "");
        id_yesInform_action.setText("再次提醒(" + isSelectEdNum + ")");
    }
}
