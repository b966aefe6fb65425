/*
 * Callbacks for the reply screen of a notice or gather: showActivity shows the loaded list,
 * addReply appends a posted reply, goneReply hides the input, and the rest show toasts, loading or
 * close the screen.
 */
package com.altara.genshangtraveler.presenterview;

import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyEntity;

import java.util.List;

/**
 * 通知/集合回复
 */
public interface InformReplyView
{
    void showActivity(List<NoticeReplyEntity> noticeReplyEntities);

    /** 回复成功后追加 */
    void addReply(NoticeReplyEntity noticeReplyEntity);

    void showToast(String toast);

    void finishActivity();

    /** true hides the reply input */
    void goneReply(boolean gone);

    void showLoading();

    void hideLoading();
}
