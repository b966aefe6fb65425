/*
 * Fetches and posts replies for a notice (fromType 0) or a gather (fromType 1) through
 * InformReplyBiz. Each kind of request has its own listener. The list listener shows the replies
 * and hides the reply input based on isOperable. The reply listener, on success, appends the
 * entity saved by replyNotice to the view without fetching the list again. Both public methods
 * save the context before the request starts, because the listeners build their toast text from
 * it.
 */
package com.altara.genshangtraveler.presenter;

import android.content.Context;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyList;
import com.altara.genshangtraveler.business.InformReplyBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.presenterview.InformReplyView;

/**
 * @Description: 发布通知/应征回复
 */
public class InformReplyPresenter
{
    private InformReplyView informReplyView;
    private SuperBaseActivity activity;
    private InformReplyBiz informReplyBiz;
    private Context context;
    /**
     * Saved by replyNotice so the reply listener can add it to the view once the server accepts
     * it.
     */
    private NoticeReplyEntity noticeReplyEntity;//通知/应征回复对象

    public InformReplyPresenter(InformReplyView informReplyView)
    {
        this.informReplyView = informReplyView;
        activity = (SuperBaseActivity) informReplyView;
        informReplyBiz = new InformReplyBiz(activity);
    }

    public void getReplyNoticeList(String id, int fromType, Context context)
    {
        this.context = context;
        informReplyView.showLoading();
        switch (fromType)
        {
            case 0:
                informReplyBiz.callNetGetNoticeReplyList(id, onNetLinListenerGetList);
                break;
            case 1:
                informReplyBiz.callNetGetGatherReplyList(id, onNetLinListenerGetList);
                break;
            // Other fromType values send no request.
            default:
                break;
        }
    }

    /**
     * 发表回复
     */
    public void replyNotice(NoticeReplyEntity noticeReplyEntity, int fromType, Context context)
    {
        this.context = context;
        informReplyView.showLoading();
        this.noticeReplyEntity = noticeReplyEntity;
        switch (fromType)
        {
            case 0:
                informReplyBiz.callNetReplyNotice(noticeReplyEntity, onNetLinListenerReply);
                break;
            case 1:
                informReplyBiz.callNetReplyGather(noticeReplyEntity, onNetLinListenerReply);
                break;
            // Other fromType values send no reply.
            default:
                break;
        }
    }

    /**
     * 回复通知
     */
    OnNetLinListener onNetLinListenerReply = new OnNetLinListener()
    {
        @Override
        public void netSuccess(Object object)
        {
            informReplyView.hideLoading();
            BaseResponse baseResponse = (BaseResponse) object;
            if (baseResponse.getRetCode() == 0)
            {
                // Appends the same object that was submitted, not a copy returned by the server.
                informReplyView.addReply(noticeReplyEntity);
            }
            else
            {
                informReplyView.showToast(context.getResources().getString(R.string.server_error));
            }
        }

        @Override
        public void netFailed()
        {
            informReplyView.hideLoading();
            informReplyView.showToast(context.getResources().getString(R.string.net_error));
        }
    };

    /**
     * 回复列表
     */
    OnNetLinListener onNetLinListenerGetList = new OnNetLinListener()
    {
        @Override
        public void netSuccess(Object object)
        {
            informReplyView.hideLoading();
            NoticeReplyList noticeReplyList = (NoticeReplyList) object;
            if (noticeReplyList.getRetCode() == 0)
            {
                informReplyView.showActivity(noticeReplyList.getNoticeReplyList());
                // isOperable 0 hides the reply input (goneReply(true)); any other value keeps it,
                // so isOperable 1 passes false.
                informReplyView.goneReply(noticeReplyList.getIsOperable() == 0);
            }
            else
            {
                informReplyView.showToast(context.getResources().getString(R.string.server_error));
            }
        }

        @Override
        public void netFailed()
        {
            informReplyView.hideLoading();
            informReplyView.showToast(context.getResources().getString(R.string.net_error));
        }
    };
}
