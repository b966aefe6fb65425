/*
 * Loads and acts on one person's detail screen: type 1 fetches team-member detail into
 * memberEntity, and any other type fetches plain user info into userEntity. Every request shows
 * loading, runs through GroupPersonDetailedBiz, and in its callback hides loading, then updates
 * the view on retCode 0 or shows a server or network error toast. The later actions (delete temp
 * phone, toggle admin, invite, open other screens) read or change memberEntity, so they work on
 * the server's data only after a type 1 load has succeeded. Until then they see the empty default
 * entity.
 */
package com.altara.genshangtraveler.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.tencent.TIMConversationType;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.group.AddTempPhoneNumberActivity;
import com.altara.genshangtraveler.activity.group.CallPhoneActivity;
import com.altara.genshangtraveler.activity.group.InviteJoinActivity;
import com.altara.genshangtraveler.activity.im.ChatActivity;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.group.TeamMemberDetail;
import com.altara.genshangtraveler.bean.group.UserInfo2;
import com.altara.genshangtraveler.bean.personalCenter.UserEntity;
import com.altara.genshangtraveler.business.GroupPersonDetailedBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.presenterview.GroupPersonDetailedView;

/**
 * 成员详细信息
 */
public class GroupPersonDetailedPresenter
{
    private GroupPersonDetailedView groupPersonDetailedView;
    private SuperBaseActivity activity;
    private GroupPersonDetailedBiz groupPersonDetailedBiz;
    /**
     * Value 1 selects the team-member request and fields; any other value selects the user-info
     * path.
     */
    private int type;//是否是群成员
    /**
     * Starts as an empty entity so methods that read it before a load still have an object; a
     * successful type 1 load replaces it with the server's entity.
     */
    private MemberEntity memberEntity = new MemberEntity();
    /**
     * Set only by a successful load with a type other than 1.
     */
    private UserEntity userEntity;//非群成员

    public GroupPersonDetailedPresenter(GroupPersonDetailedView groupPersonDetailedView)
    {
        this.groupPersonDetailedView = groupPersonDetailedView;
        // The view passed in must also be a SuperBaseActivity or this cast throws; the activity is
        // what the biz is built with.
        activity = (SuperBaseActivity) groupPersonDetailedView;
        groupPersonDetailedBiz = new GroupPersonDetailedBiz(activity);
    }

    public void initData(String memberId, int type, final Context context)
    {
        groupPersonDetailedView.showLoading();
        this.type = type;
        if (type == 1)
        {
            groupPersonDetailedBiz.callNetGetTeamMemberDetail(memberId, new OnNetLinListener()
            {
                @Override
                public void netSuccess(Object object)
                {
                    groupPersonDetailedView.hideLoading();
                    TeamMemberDetail teamMemberDetail = (TeamMemberDetail) object;
                    // Only retCode 0 counts as success; any other code shows a server error and
                    // leaves the current entity and screen unchanged.
                    if (teamMemberDetail.getRetCode() == 0)
                    {
                        memberEntity = teamMemberDetail.getMemberEntity();
                        groupPersonDetailedView.setTeamStatus(teamMemberDetail.getTeamStatus());
                        // The biz derives the bottom bar type from the loaded member entity.
                        groupPersonDetailedView.showBottomBar(groupPersonDetailedBiz.getBottomBarType(memberEntity));
                        groupPersonDetailedView.showAvtivity(memberEntity);
                    }
                    else
                    {
                        groupPersonDetailedView.showToast(context.getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void netFailed()
                {
                    groupPersonDetailedView.hideLoading();
                    groupPersonDetailedView.showToast(context.getResources().getString(R.string.net_error));
                }
            });
        }
        else
        {
            groupPersonDetailedBiz.callNetGetUserInfo(memberId, new OnNetLinListener()
            {
                @Override
                public void netSuccess(Object object)
                {
                    groupPersonDetailedView.hideLoading();
                    UserInfo2 userInfo2 = (UserInfo2) object;
                    if (userInfo2.getRetCode() == 0)
                    {
                        userEntity = userInfo2.getUserEntity();
                        // Bottom bar type is 0 when the user has no phone (null or empty) and 1
                        // otherwise; for example, a phone of "" gives 0.
                        groupPersonDetailedView.showBottomBar((userEntity.getPhone() == null || "".equals(userEntity.getPhone())) ? 0 : 1);
                        groupPersonDetailedView.showAvtivity(userEntity);
                    }
                    else
                    {
                        groupPersonDetailedView.showToast(context.getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void netFailed()
                {
                    groupPersonDetailedView.hideLoading();
                    groupPersonDetailedView.showToast(context.getResources().getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 删除临时登记
     */
    public void deleteTempPhone(String memberId, final Context context)
    {
        groupPersonDetailedView.showLoading();
        groupPersonDetailedBiz.callNetDeleteTempPhone(memberId, new OnNetLinListener()
        {
            @Override
            public void netSuccess(Object object)
            {
                groupPersonDetailedView.hideLoading();
                BaseResponse baseResponse = (BaseResponse) object;
                if (baseResponse.getRetCode() == 0)
                {
                    // Clears the mark phone locally to match the server-side deletion and redraws,
                    // without reloading the member.
                    memberEntity.setMarkPhone("");
                    groupPersonDetailedView.showAvtivity(memberEntity);
                }
                else
                {
                    groupPersonDetailedView.showToast(context.getResources().getString(R.string
                            .server_error));
                }
            }

            @Override
            public void netFailed()
            {
                groupPersonDetailedView.hideLoading();
                groupPersonDetailedView.showToast(context.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * 设置管理员
     */
    public void setAdmin(String memberId, final Context context)
    {
        groupPersonDetailedView.showLoading();
        // Requests the opposite of the current flag: isAdmin 1 sends 0, and any other value sends
        // 1, so 0 sends 1. It is final so the callback can store the same value.
        final int isAdmin = memberEntity.getIsAdmin() == 1 ? 0 : 1;

        groupPersonDetailedBiz.callNetSetAdmin(memberId, isAdmin, new OnNetLinListener()
        {
            @Override
            public void netSuccess(Object object)
            {
                groupPersonDetailedView.hideLoading();
                BaseResponse baseResponse = (BaseResponse) object;
                if (baseResponse.getRetCode() == 0)
                {
                    // The local flag changes only after the server confirms, so a failed request
                    // leaves the screen as it was.
                    memberEntity.setIsAdmin(isAdmin);
                    groupPersonDetailedView.showSetIsAdmin(isAdmin);
                    groupPersonDetailedView.showAvtivity(memberEntity);
                }
                else if (baseResponse.getRetCode() == 7)
                {
                    groupPersonDetailedView.showToast(context.getResources().getString(R.string.have_admin));
                }
                else
                {
                    groupPersonDetailedView.showToast(context.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void netFailed()
            {
                groupPersonDetailedView.hideLoading();
                groupPersonDetailedView.showToast(context.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * 邀请加入话题
     */
    public void inviteJoin(Context context)
    {
        // With no phone on record, opens InviteJoinActivity with the real name (passed through
        // EmptyUtils) and the id as a string. Otherwise the view shows a confirmation dialog.
        if (memberEntity.getPhone() == null || "".equals(memberEntity.getPhone()))
        {
            InviteJoinActivity.actionStart(context,
                    EmptyUtils.EmptyString(memberEntity.getRealName()), memberEntity.getId() + "");
        }
        else
        {
            groupPersonDetailedView.showInviteJoinDialog();
        }
    }

    /**
     * 确定邀请加入话题
     */
    public void sendInvite(Context context)
    {
        // Invites the current member by id, with an empty phone string.
        sendInvite(memberEntity.getId() + "", "", context);
    }

    /**
     * 邀请加入话题
     */
    public void sendInvite(String memberId, String phone, final Context context)
    {
        groupPersonDetailedView.showLoading();
        groupPersonDetailedBiz.callNetSendInvite(memberId, phone, new OnNetLinListener()
        {
            @Override
            public void netSuccess(Object object)
            {
                groupPersonDetailedView.hideLoading();
                BaseResponse baseResponse = (BaseResponse) object;
                if (baseResponse.getRetCode() == 0)
                {
                    // Success is shown as a confirmation dialog, not a toast.
                    groupPersonDetailedView.showInviteJoinDialogOK();
                }
                else
                {
                    groupPersonDetailedView.showToast(context.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void netFailed()
            {
                groupPersonDetailedView.hideLoading();
                groupPersonDetailedView.showToast(context.getResources().getString(R.string.net_error));
            }
        });
    }

    public MemberEntity getMemberEntity()
    {
        return memberEntity;
    }

    /**
     * 临时登记
     */
    public void startAddTempPhoneNumberActivity(Context context)
    {
        // The member id is turned into a string by concatenation before it is passed on.
        AddTempPhoneNumberActivity.actionStart(context, memberEntity.getId() + "");
    }

    /**
     * 拨打电话
     */
    public void startCallPhoneActivity(Context context)
    {
        // Type 1 passes the member's phone and mark phone. Other types pass the user's phone and
        // an empty mark phone, so the matching entity must already be loaded.
        CallPhoneActivity.actionStart(context, type == 1 ? memberEntity.getPhone() : userEntity.getPhone(),
                type == 1 ? memberEntity.getMarkPhone() : "");
    }

    public void startChatActivity(Context context)
    {
        // Opens a one-to-one (C2C) chat only when the member has a user entity with a non-empty
        // user name; otherwise nothing happens.
        if (memberEntity != null && memberEntity.getUserEntity() != null && !TextUtils.isEmpty(memberEntity.getUserEntity().getUserName())) {
            ChatActivity.navToChat(context, memberEntity.getUserEntity().getUserName(), TIMConversationType.C2C);
        }
    }
}
