/*
 * Shows one notice or gather message with its replies, and lets the user either confirm receipt or
 * send replies. The NoticeEntity comes in serialized in the launch Intent, together with fromType
 * and teamId. When the notice's isConfirm is 1, a confirm bar replaces the reply box. Confirming
 * opens a dialog and then calls InformYesBiz's gather or notice confirm, depending on fromType.
 * InformReplyPresenter loads the reply list, sends new replies, and calls back showActivity and
 * addReply to update InformReplyRecyclerAdpter. On every pause the current NoticeEntity is
 * published as the "informChanged" app parameter, so InformListActivity can refresh the tapped
 * row.
 */
package com.altara.genshangtraveler.activity.inform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.tencent.TIMUserProfile;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.InformReplyRecyclerAdpter;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyEntity;
import com.altara.genshangtraveler.business.InformYesBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.presenter.InformReplyPresenter;
import com.altara.genshangtraveler.presenterview.InformReplyView;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知/集合：消息回复
 */
public class InformReplyActivity extends BaseActivity implements View.OnClickListener, InformReplyView {

    private final int INFORM = 0;
    private final int COLLECTION = 1;

    /**
     * Extra keys written by actionStart and read back in initView.
     */
    private static final String FROM_TYPE= "FromType";
    private static final String TEAM_ID = "TeamId";
    private static final String NOTICE_ENTITY = "Notice_Entity";

    private int fromType = INFORM;
    /**
     * There is no default, so this stays null if the launcher passed none.
     */
    private String teamId = null;
    private NoticeEntity noticeEntity;

    /**
     * An empty list is handed to the adapter at construction; later contents arrive through the
     * adapter's own setters.
     */
    private List<NoticeReplyEntity> noticeReplyEntities;

    private EditText returnMsg;
    private TextView tv_send;
    private ImageView barLogo,rightImage;
    private TextView title;
    private View id_rl_reply, id_ll_yes;
    private RecyclerView recyclerView;
    private InformReplyRecyclerAdpter adpter;

    private InformReplyPresenter informReplyPresenter = new InformReplyPresenter(this);
    private InformYesBiz informYesBiz;

    private LoadingDialog loadingDialog;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Remembers the last goneReply value, so a successful confirm does not bring back a reply box
     * the presenter hid.
     */
    private boolean isGone;

    public static void actionStart(Context context, NoticeEntity noticeEntity, int fromType, String teamId){
        Intent intent = new Intent(context, InformReplyActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra(TEAM_ID, teamId);
        Bundle bundle=new Bundle();
        bundle.putSerializable(NOTICE_ENTITY, noticeEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        // The extras must be read before findView and initTitleBar. findView reads
        // noticeEntity.getIsConfirm() and initTitleBar picks the title from fromType.
        fromType = getIntent().getIntExtra(FROM_TYPE, INFORM);
        teamId = getIntent().getStringExtra(TEAM_ID);
        noticeEntity = (NoticeEntity) getIntent().getSerializableExtra(NOTICE_ENTITY);

        setContentView(R.layout.activity_inform_reply);
        loadingDialog = new LoadingDialog();
        informYesBiz = new InformYesBiz();

        initTitleBar();
        findView();
        initRecyclerView();
    }

    private void initTitleBar() {
        barLogo = (ImageView) findViewById(R.id.bar_logo);
        title = (TextView) findViewById(R.id.bar_center_title);

        barLogo.setImageResource(R.mipmap.btn_back);
        if (fromType == INFORM) {
            title.setText(getResources().getString(R.string.activity_infrom));
        }else {
            title.setText(getResources().getString(R.string.activity_collection));
        }
        barLogo.setOnClickListener(this);
    }

    private void findView() {

        tv_send = (TextView) findViewById(R.id.return_msg_send);
        tv_send.setOnClickListener(this);

        returnMsg = (EditText) findViewById(R.id.edit_return_msg);

        // Whenever the box gains focus, updateEdit asks for focus and opens the soft keyboard.
        returnMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateEdit();
                }
            }
        });

        // Input is capped at 100 characters.
        returnMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        returnMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button is visible only while the box holds text, so the button cannot send
            // an empty reply. Clearing the box after sending hides it again through this same
            // watcher.
            @Override
            public void afterTextChanged(Editable s) {

                String msg = s.toString();
                if (!TextUtils.isEmpty(msg)) {
                    tv_send.setVisibility(View.VISIBLE);
                }else{
                    tv_send.setVisibility(View.GONE);
                }
            }
        });

        id_ll_yes = findViewById(R.id.id_ll_yes);
        id_rl_reply = findViewById(R.id.id_rl_reply);

        id_ll_yes.setOnClickListener(this);

        // A value of 1 means confirmation is still needed: the confirm bar is shown and replying
        // stays hidden until setData succeeds.
        if (noticeEntity.getIsConfirm() == 1) {
            id_ll_yes.setVisibility(View.VISIBLE);
            id_rl_reply.setVisibility(View.GONE);
        }else {
            id_ll_yes.setVisibility(View.GONE);
            id_rl_reply.setVisibility(View.VISIBLE);
        }
    }

    private void updateEdit() {
        // The keyboard is shown only when requestFocus reports that the box actually took focus.
        if (returnMsg.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(returnMsg, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noticeReplyEntities = new ArrayList<>();
        // The adapter also gets the notice itself, which setData later refreshes through
        // setNoticeConfirme.
        adpter = new InformReplyRecyclerAdpter(this, noticeEntity, fromType, noticeReplyEntities, teamId);
        recyclerView.setAdapter(adpter);
    }

    @Override
    public void initData() {
        // Replies are loaded by notice id, and the result arrives through showActivity.
        informReplyPresenter.getReplyNoticeList(noticeEntity.getId(), fromType, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar_logo:
                finish();
                break;
            case R.id.return_msg_send:
                // The current user's face URL is read from the "TIMUserProfile_self" app parameter
                // and used as the avatar of the new reply.
                TIMUserProfile userProfile = (TIMUserProfile) MyApplication.getInstance().getParam("TIMUserProfile_self");
                String msg = returnMsg.getText().toString();
                // The reply is built locally with the name "我" and a timestamp from GetTimestamp,
                // then handed to the presenter. The presenter calls addReply to show it.
                NoticeReplyEntity noticeReplyEntity = new NoticeReplyEntity();
                String timestamp = GetTimestamp.getTimestamp();
                noticeReplyEntity.setCreateTime(timestamp);
                noticeReplyEntity.setMemberName("我");
                noticeReplyEntity.setPhotoUrl(userProfile.getFaceUrl());
                noticeReplyEntity.setNoticeId(noticeEntity.getId());
                noticeReplyEntity.setReply(msg);
                noticeReplyEntity.setTeamId(noticeEntity.getTeamId());

                informReplyPresenter.replyNotice(noticeReplyEntity, fromType, this);

                // The box is cleared as soon as the reply is handed over, which also hides the
                // send button through the watcher.
                returnMsg.setText("");
                break;
            case R.id.id_ll_yes:
                showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showActivity(List<NoticeReplyEntity> noticeReplyEntities) {
        if (adpter != null) {
            adpter.setNoticeReplyEntities(noticeReplyEntities);
        }
    }

    @Override
    public void addReply(NoticeReplyEntity noticeReplyEntity) {
        if (adpter != null) {
            adpter.addNoticeReplyEntity(noticeReplyEntity);
            // The list scrolls to the last adapter position, where the new reply was appended. For
            // example, with 5 items it scrolls to position 4.
            recyclerView.smoothScrollToPosition(adpter.getItemCount()-1);
        }
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void goneReply(boolean gone) {
        // The flag is stored for both values, but the reply box is only hidden here; a false value
        // does not re-show it.
        isGone = gone;
        if (gone) {
            findViewById(R.id.id_rl_reply).setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show(false, getFragmentManager());
    }

    @Override
    public void hideLoading() {
        loadingDialog.stop();
    }

    private void showDialog() {
        // These final copies are captured by the dialog's anonymous button listeners below.
        final String mTeamId = noticeEntity.getTeamId();
        final String id = noticeEntity.getId();
        // The builder is created once and reused. Both buttons are set again on every call, and
        // builder.show() displays a new dialog each time.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            alertDialog = builder.create();
            builder.setTitle("确认收到");
            builder.setCancelable(true);
            builder.setMessage("确认已完整查看此条信息?");
        }

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // The loading dialog is shown before the network call, and both setData and
                // setError stop it.
                loadingDialog.show(false, getFragmentManager());
                // The confirm endpoint depends on fromType, but both paths report back to setData
                // on success and setError on failure.
                if (fromType == COLLECTION) {
                    informYesBiz.callNetComfirmGather(InformReplyActivity.this, mTeamId, id, new OnNetLinListener() {
                        @Override
                        public void netSuccess(Object object) {
                            setData((BaseResponse)object);
                        }

                        @Override
                        public void netFailed() {
                            setError();
                        }
                    });
                }else {
                    informYesBiz.callNetComfirmNotice(InformReplyActivity.this, mTeamId, id, new OnNetLinListener() {
                        @Override
                        public void netSuccess(Object object) {
                            setData((BaseResponse) object);
                        }

                        @Override
                        public void netFailed() {
                            setError();
                        }
                    });
                }
            }
        });
        builder.show();

    }

    /**
     * retCode 0 counts as success. The confirm bar is hidden, and the reply box is shown unless
     * goneReply hid it. isConfirm is set to 0 so that the entity published in onPause marks the
     * row as confirmed in InformListActivity.
     */
    private void setData(BaseResponse baseResponse) {
        loadingDialog.stop();
        if (baseResponse.getRetCode() == 0) {
            id_ll_yes.setVisibility(View.GONE);
            if (!isGone) {
                id_rl_reply.setVisibility(View.VISIBLE);
            }

            noticeEntity.setIsConfirm(0);

            adpter.setNoticeConfirme(noticeEntity);

        }else {
            // For any non-zero retCode only a server-error toast is shown, and the views and
            // isConfirm stay as they were.
            Toast.makeText(InformReplyActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void setError() {
        loadingDialog.stop();
        // The loading dialog is stopped before the network-error toast is shown.
        Toast.makeText(InformReplyActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The entity is published on every pause, even when nothing changed.
        // InformListActivity.onResume takes it and removes the parameter.
        MyApplication.getInstance().addParam("informChanged", noticeEntity);
    }
}
