/*
 * Loads who has and has not confirmed a notice (fromType 0) or a gather (fromType 1) through
 * InformYesStateBiz and keeps both lists. On success it shows both counts and opens the
 * not-confirmed list first. showNotSureList and showSureList switch the view between the stored
 * lists. They do nothing until a response has set them.
 */
package com.altara.genshangtraveler.presenter;

import android.content.Context;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeComfirmList;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeDetailEntity;
import com.altara.genshangtraveler.business.InformYesStateBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.presenterview.InformYesStateView;

import java.util.List;

/**
 * 通知确认状态
 */
public class InformYesStateProsenter
{
    private InformYesStateView informYesStateView;
    private InformYesStateBiz informYesStateBiz;

    private Context context;

    private List<NoticeDetailEntity> notsureList;
    private List<NoticeDetailEntity> sureList;

    public InformYesStateProsenter(InformYesStateView informYesStateView)
    {
        this.informYesStateView = informYesStateView;
        informYesStateBiz = new InformYesStateBiz();
    }

    public void initData(int fromType, String noticId, Context context)
    {
        // Saved for the listener, which builds its error toasts from this context.
        this.context = context;
        informYesStateView.showLoading();
        switch (fromType) {
            case 0:
                informYesStateBiz.callNetGetNoticeComfirmList(noticId, onNetLinListener);
                break;
            case 1:
                informYesStateBiz.callNetGetGatherComfirmList(noticId, onNetLinListener);
                break;
            // Any other fromType sends no request, so loading is hidden at once.
            default:
                informYesStateView.hideLoading();
                break;
        }
    }

    OnNetLinListener onNetLinListener = new OnNetLinListener()
    {
        @Override
        public void netSuccess(Object object)
        {
            informYesStateView.hideLoading();
            NoticeComfirmList noticeComfirmList = (NoticeComfirmList) object;
            // Both lists are stored before the retCode check, so even an error response replaces
            // them.
            notsureList = noticeComfirmList.getNotsureList();
            sureList = noticeComfirmList.getSureList();
            if (noticeComfirmList.getRetCode() == 0)
            {
                // The counts come from the response's count fields, not from the list sizes.
                informYesStateView.showComfirmCount(noticeComfirmList.getNotsureCount(), noticeComfirmList.getSureCount());
                // The not-confirmed list is the one shown first after loading.
                showNotSureList();
            }
            else
            {
                informYesStateView.showToast(context.getResources().getString(R.string.server_error));
            }
        }

        @Override
        public void netFailed()
        {
            informYesStateView.hideLoading();
            informYesStateView.showToast(context.getResources().getString(R.string.net_error));
        }
    };

    public void showNotSureList()
    {
        // The list stays null until the first response, so an early tab switch does nothing.
        if (notsureList != null) {
            informYesStateView.switchToNo(notsureList);
        }
    }

    public void showSureList()
    {
        // The list stays null until the first response, so an early tab switch does nothing.
        if (sureList != null) {
            informYesStateView.switchToYes(sureList);
        }
    }

    public List<NoticeDetailEntity> getNotsureList()
    {
        return notsureList;
    }
}
