/*
 * View callbacks for a person's detail screen: one showAvtivity overload takes a team member's
 * MemberEntity and the other a non-member's UserEntity; the rest drive the bottom bar, admin flag,
 * invite dialogs, toasts, loading and team status.
 */
package com.altara.genshangtraveler.presenterview;

import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.personalCenter.UserEntity;

/**
 * 成员详细信息
 */
public interface GroupPersonDetailedView
{
    /** 团队成员 */
    void showAvtivity(MemberEntity memberEntity);

    /** 非团队成员 */
    void showAvtivity(UserEntity userEntity);

    void showBottomBar(int bottomBarNo);

    void showSetIsAdmin(int isAdmin);

    void showInviteJoinDialog();

    void showInviteJoinDialogOK();

    void showToast(String toast);

    void showLoading();

    void hideLoading();

    void setTeamStatus(int teamStatus);
}
