/*
 * Callbacks for a notice's confirmation screen: the confirmed and unconfirmed counts, a switch
 * between the two name lists, a loading indicator and toasts.
 */
package com.altara.genshangtraveler.presenterview;

import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeDetailEntity;

import java.util.List;

/**
 * 通知确认状态
 */
public interface InformYesStateView
{
    void showLoading();

    void hideLoading();

    void showComfirmCount(int notsureCount, int sureCount);

    void showToast(String toast);

    /** 未确认名单 */
    void switchToNo(List<NoticeDetailEntity> list);

    /** 已确认名单 */
    void switchToYes(List<NoticeDetailEntity> list);
}
