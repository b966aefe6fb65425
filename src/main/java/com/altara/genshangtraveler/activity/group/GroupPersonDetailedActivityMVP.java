/*
 * Shows one group member's or user's details as the view half of an MVP pair. initData reads the
 * member id and type from the launching intent and passes them to the presenter. The presenter
 * calls back into showAvtivity, showBottomBar, showSetIsAdmin, setTeamStatus and the dialog and
 * loading methods. Taps on the call, message, invite and admin controls are sent back to the same
 * presenter. The callbacks use the views looked up in findView, so they depend on initView having
 * run first.
 */
package com.altara.genshangtraveler.activity.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.personalCenter.CardResponse;
import com.altara.genshangtraveler.bean.personalCenter.UserEntity;
import com.altara.genshangtraveler.presenter.GroupPersonDetailedPresenter;
import com.altara.genshangtraveler.presenterview.GroupPersonDetailedView;
import com.altara.genshangtraveler.utils.DisplayUtil;
import com.altara.genshangtraveler.utils.PermissionDialog;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupPersonDetailedActivityMVP extends BaseActivity implements View.OnClickListener, GroupPersonDetailedView {

    /**
     * Intent extra keys. actionStart writes them and initData reads them, so both must use the
     * same strings.
     */
    private static final String Member_Id = "Member_Id";
    private static final String Type = "Type";
    private TextView tv_phone_number;
    private TextView bar1_setText;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_add_tag;
    /**
     * The presenter is created when the activity object is built and gets this activity as its
     * view. It is the single target for every click action below.
     */
    private GroupPersonDetailedPresenter groupPersonDetailedPresenter=new GroupPersonDetailedPresenter(this);
    private int type;
    /**
     * Stays 0 until the presenter calls setTeamStatus. A value of 3 makes the invite action show a
     * permission dialog instead of inviting.
     */
    private int teamStatus;
    private TextView bar3_setText;
    private TextView bar4_setText;
    private String memberId;
    private ImageView iv_personhead;

    /**
     * Launches this screen for one member. If the type extra is missing, initData falls back to 0.
     */
    public static void actionStart(Context context, String memberId, int type) {
        Intent intent = new Intent(context, GroupPersonDetailedActivityMVP.class);
        intent.putExtra(Member_Id, memberId);
        intent.putExtra(Type, type);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_person_detailed);
        loadingDialog = new LoadingDialog();
        initTitleBar();
        findView();
    }

    /**
     * 初始化头部
     */

    private void initTitleBar() {
        ((TextView) findViewById(R.id.bar_center_title)).setText("详细资料");
        ImageView bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);
    }

    /**
     * 初始化控件
     *
     */

    private void findView() {
        iv_personhead = (ImageView) findViewById(R.id.iv_personhead);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        bar1_setText = (TextView) findViewById(R.id.bar1_setText);
        // Listeners are attached to every bottom bar, including hidden ones. showBottomBar and
        // showOperation later decide which bars are visible. The invite title is not wired here;
        // showAvtivity(MemberEntity) wires it only when an invite is possible.
        findViewById(R.id.ll_bottom_bar_1).setOnClickListener(this);
        findViewById(R.id.ll_bottom_bar_5).setOnClickListener(this);
        findViewById(R.id.bar2_call).setOnClickListener(this);
        findViewById(R.id.bar2_message).setOnClickListener(this);
        bar3_setText = (TextView) findViewById(R.id.bar3_setText);
        bar3_setText.setOnClickListener(this);
        findViewById(R.id.bar3_call).setOnClickListener(this);
        findViewById(R.id.bar3_message).setOnClickListener(this);
        bar4_setText = (TextView) findViewById(R.id.bar4_setText);
        bar4_setText.setOnClickListener(this);
        findViewById(R.id.bar4_call).setOnClickListener(this);
        ll_add_tag = (LinearLayout) findViewById(R.id.ll_add_tag);
    }

    @Override
    public void initData() {
        memberId = getIntent().getStringExtra(Member_Id);
        type = getIntent().getIntExtra(Type, 0);
        groupPersonDetailedPresenter.initData(memberId, type,this);
    }

    @Override
    public void onClick(View view) {
        // Every call button and bottom bar 1 lead to the same presenter action, so whichever bar
        // is visible behaves the same. The message buttons and bar 5 work the same way.
        switch (view.getId()) {
            case R.id.bar_logo:
                this.finish();
                break;
            case R.id.ll_bottom_bar_1:
            case R.id.bar2_call:
            case R.id.bar3_call:
            case R.id.bar4_call:
                groupPersonDetailedPresenter.startCallPhoneActivity(this);
                break;
            case R.id.ll_bottom_bar_5:
            case R.id.bar2_message:
            case R.id.bar3_message:
                groupPersonDetailedPresenter.startChatActivity(this);
                break;
            // This case can fire only after showAvtivity(MemberEntity) has made the title visible
            // and attached this listener.
            case R.id.bar_right_title://邀请加入
                // The break inside the if skips inviteJoin when teamStatus is 3, so only the
                // permission dialog appears.
                if (teamStatus == 3) {
                    PermissionDialog.showDialog(this,getString(R.string.showpermission_team_traveled));
                    break;
                }
                groupPersonDetailedPresenter.inviteJoin(this);
                break;
            case R.id.bar3_setText:
            case R.id.bar4_setText:
                // Both admin labels send only memberId. The "set" or "cancel" text shown by
                // showSetIsAdmin is not passed along.
                groupPersonDetailedPresenter.setAdmin(memberId,this);
                break;
        }
    }

    @Override
    public void showAvtivity(MemberEntity memberEntity) {
        // The bottom bar is chosen before the fields are filled in.
        showOperation(memberEntity);


        Glide.with(this)
                .load(EmptyUtils.EmptyString(memberEntity.getPhotoUrl()))
                .placeholder(R.mipmap.default_personal_avatar)
                .into(iv_personhead);

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(EmptyUtils.EmptyString(memberEntity.getRealName()));
        TextView tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_name2.setText(EmptyUtils.EmptyString(memberEntity.getRealName()));
        TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setText(EmptyUtils.EmptyString(memberEntity.getSexDescn()));
        TextView tv_squad = (TextView) findViewById(R.id.tv_squad);
        TextView tv_squad_name = (TextView) findViewById(R.id.tv_squad_name);
        // Roles 1 and 2 show the phone number. Role 3 shows the group name, with "无" when it is
        // empty. Any other role leaves this row as it is in the layout.
        if (memberEntity.getRole() == 1 || memberEntity.getRole() == 2) {
            tv_squad_name.setText("手机号");
            tv_squad.setText(EmptyUtils.EmptyString(memberEntity.getPhone()));
        } else if (memberEntity.getRole() == 3) {
            tv_squad_name.setText("小组");
            tv_squad.setText(EmptyUtils.EmptyString(memberEntity.getGroupName(), "无"));
        }
        CardResponse cardResponse = new CardResponse(EmptyUtils.EmptyString(memberEntity.getCardType()),
                EmptyUtils.EmptyString(memberEntity.getCardNum()), EmptyUtils.EmptyString(memberEntity.getCardTime()));
        final List<CardResponse> list = new ArrayList<>();
        list.add(cardResponse);
        // Clearing first keeps repeated calls from stacking duplicate tags.
        ll_add_tag.removeAllViews();
        // Tags are added in this order: role, group leader, child, not joined. For example, role 2
        // with isAdmin 1 and isLeader 1 gives an orange "导游" followed by "组长". Role 2 with an
        // isAdmin other than 0 or 1 gets no role tag.
        if (1 == memberEntity.getRole()) {
            addTag("领队", R.drawable.shape_tag_f43531, R.color.white);
        } else if (2 == memberEntity.getRole()) {
            if (1 == memberEntity.getIsAdmin()) {
                addTag("导游", R.drawable.shape_circular4_ff6500, R.color.white);
            } else if (memberEntity.getIsAdmin() == 0) {
                addTag("导游", R.drawable.shape_tag_b2b2b2, R.color.white);
            }
        }
        if (1 == memberEntity.getIsLeader()) {
            addTag("组长", R.drawable.shape_tag_000000, R.color.color_1fbad1);
        }
        if (2 == memberEntity.getType()) {
            addTag("儿童", R.drawable.shape_circular4_ffb400, R.color.white);
        }
        if (memberEntity.getJoinStatus() == 0) {
            addTag("未加入", R.drawable.shape_tag_b2b2b2, R.color.white);
        }
        // The invite title appears only for a partner who has not joined. Nothing here hides it
        // again, so it stays visible on later calls.
        if (memberEntity.getJoinStatus() == 0 && memberEntity.getIsPartner() == 1) {
            TextView bar_right_title = (TextView) findViewById(R.id.bar_right_title);
            bar_right_title.setVisibility(View.VISIBLE);
            bar_right_title.setText("邀请加入");
            bar_right_title.setOnClickListener(this);
        }
    }

    /**
     * Applies only to a role-2 member who is not the current user. It hides bar 2 and shows bar 3
     * when joinStatus is 1, otherwise bar 4. It then sets the admin label text. All other members
     * leave the bars untouched.
     */
    private void showOperation(MemberEntity memberEntity) {
        // 导游可设为或取消管理员：已加入的用第3栏（含发消息），未加入的用第4栏
        if (memberEntity.getRole() == 2 && memberEntity.getIsCurrentUser() != 1) {
            findViewById(R.id.ll_bottom_bar_2).setVisibility(View.GONE);
            findViewById(memberEntity.getJoinStatus() == 1 ? R.id.ll_bottom_bar_3 : R.id.ll_bottom_bar_4)
                    .setVisibility(View.VISIBLE);
            showSetIsAdmin(memberEntity.getIsAdmin());
        }
    }

    /**
     * Used when the presenter supplies a UserEntity. A null or empty phone hides the phone row and
     * its divider, but the row label is still set to "手机号". It adds no tags and changes no bottom
     * bars.
     */
    @Override
    public void showAvtivity(UserEntity userEntity) {//用户手机号为空
        if (userEntity.getPhone() == null || "".equals(userEntity.getPhone())) {
            findViewById(R.id.rl_squad).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(EmptyUtils.EmptyString(userEntity.getPhotoUrl()))
                .placeholder(R.mipmap.default_personal_avatar)
                .into(iv_personhead);

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(EmptyUtils.EmptyString(userEntity.getRealName()));
        TextView tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_name2.setText(EmptyUtils.EmptyString(userEntity.getRealName()));
        TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setText(EmptyUtils.EmptyString(userEntity.getSexDescn()));
        TextView tv_squad = (TextView) findViewById(R.id.tv_squad);
        TextView tv_squad_name = (TextView) findViewById(R.id.tv_squad_name);
        tv_squad_name.setText("手机号");
        tv_squad.setText(EmptyUtils.EmptyString(userEntity.getPhone()));
        ll_add_tag.removeAllViews();
    }

    @Override
    public void showBottomBar(int bottomBarNo) {
        // Only bars 1, 2 and 5 are handled, and other numbers are ignored. This method only shows
        // bars and never hides them.
        switch (bottomBarNo) {
            case 1:
                findViewById(R.id.ll_bottom_bar_1).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.ll_bottom_bar_2).setVisibility(View.VISIBLE);
                break;
            case 5:
                findViewById(R.id.ll_bottom_bar_5).setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void showSetIsAdmin(int isAdmin) {
        // Both labels are updated because showOperation picks bar 3 or bar 4 from joinStatus. Any
        // value other than 1 shows "设为管理员".
        if (isAdmin == 1) {
            bar3_setText.setText("取消管理员");
            bar4_setText.setText("取消管理员");
        } else {
            bar3_setText.setText("设为管理员");
            bar4_setText.setText("设为管理员");
        }
    }

    @Override
    public void showInviteJoinDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("邀请此成员加入团组,一起共度美好时光");
        builder.setTitle("邀请加入");
        // Confirming closes the dialog and then asks the presenter to send the invite. "稍后邀请" only
        // closes the dialog.
        builder.setPositiveButton("确认邀请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                groupPersonDetailedPresenter.sendInvite(GroupPersonDetailedActivityMVP.this);
            }
        });
        builder.setNegativeButton("稍后邀请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void showInviteJoinDialogOK() {
        // Confirms the invite was sent. The button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("我们已成功通过发送短信邀请此成员,一起期待他的加入吧");
        builder.setTitle("成功邀请");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingDialog.show(false,getFragmentManager());
    }

    @Override
    public void hideLoading() {
        loadingDialog.stop();
    }

    @Override
    public void setTeamStatus(int teamStatus) {
        this.teamStatus = teamStatus;
    }


    /**
     * The view is added first because addView gives it parent-generated LinearLayout.LayoutParams.
     * A freshly created TextView has none, so reading them before adding would fail. A 5dp right
     * margin separates neighbouring tags.
     */
    private void addTag(String tag, int drawabe, int color) {
        View tagView = newTag(tag, drawabe, color);
        ll_add_tag.addView(tagView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(5), 0);//设置margin
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * Builds a centered 11sp label with 2dp horizontal and 1dp vertical padding. color is a
     * resource id that is resolved to a color value here.
     */
    private View newTag(String tag, int drawabe, int color) {
        TextView tv = new TextView(this);
        tv.setText(tag);
        tv.setBackgroundResource(drawabe);
        tv.setTextColor(this.getResources().getColor(color));
        tv.setPadding(DisplayUtil.dip2px(2), DisplayUtil.dip2px(1),
                DisplayUtil.dip2px(2), DisplayUtil.dip2px(1));
        tv.setTextSize(11);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }


}
