/*
 * Callbacks for the notice/gather list screen: showActivity gets the entries with their fromType
 * and teamId, showNullActivity covers an empty list, and the rest show toasts, loading or close.
 */
package com.altara.genshangtraveler.presenterview;

import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;

import java.util.List;

/**
 * 通知/集合列表
 */
public interface InformListView
{
    void showActivity(List<NoticeEntity> noticeEntities, int fromType, String teamId);

    /** 空列表 */
    void showNullActivity();

    void showToast(String toast);

    void finishActivity();

    void showLoading();

    void hideLoading();
}
