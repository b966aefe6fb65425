/*
 * Loads a team's list through InformListBiz: fromType 0 asks for notices, 1 for gathers. One
 * shared listener handles both results: it stores the response in noticeList and shows either the
 * list or an empty state, with a toast on errors. initData saves teamId, fromType and context,
 * which the listener reads later, so it must run before any callback arrives. doDestroy
 * unsubscribes the biz and drops the view reference.
 */
package com.altara.genshangtraveler.presenter;

import android.content.Context;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeList;
import com.altara.genshangtraveler.business.InformListBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.presenterview.InformListView;

import java.util.List;

/**
 * @Description: 发布通知/应征列表
 */
public class InformListPresenter
{
    private InformListView informListView;
    private InformListBiz informListBiz;

    private String teamId;
    private int fromType;//通知/应征
    private int mType;//管理员
    private Context context;
    private SuperBaseActivity activity;

    /**
     * Starts empty so getNoticeList has an object to read before the first load.
     */
    private NoticeList noticeList = new NoticeList();

    public InformListPresenter(InformListView informListView)
    {
        this.informListView = informListView;
        activity = (SuperBaseActivity) informListView;
        informListBiz = new InformListBiz(activity);
    }

    public void initData(String teamId, int fromType, int mType, Context context)
    {
        this.context = context;
        informListView.showLoading();
        this.teamId = teamId;
        this.fromType = fromType;
        this.mType = mType;
        switch (fromType)
        {
            case 0:
                informListBiz.callNetGetNoticeList(teamId, onNetLinListener);
                break;
            case 1:
                informListBiz.callNetGetGatherList(teamId, onNetLinListener);
                break;
            // Any other fromType sends no request, so loading is hidden at once.
            default:
                informListView.hideLoading();
                break;
        }
    }

    public void doDestroy()
    {
        if (informListBiz != null) {
            // Unsubscribes the biz's pending requests when the screen is destroyed.
            informListBiz.unsubscribe();
        }
        if (informListView != null) {
            informListView = null;
        }
    }

    private OnNetLinListener onNetLinListener = new OnNetLinListener()
    {
        @Override
        public void netSuccess(Object object)
        {
            informListView.hideLoading();
            // Assigned before the retCode check, so getNoticeList reflects the latest response
            // even when it reports an error.
            noticeList = (NoticeList) object;
            if (noticeList.getRetCode() == 0)
            {
                // A null list and an empty list both lead to the empty-state view.
                if (noticeList.getNoticeList() != null && noticeList.getNoticeList().size() != 0)
                {
                    // fromType and teamId are passed back so the view can tell which kind of list
                    // it is showing.
                    informListView.showActivity(noticeList.getNoticeList(), fromType, teamId);
                }
                else
                {
                    informListView.showNullActivity();
                }
            }
            else
            {
                informListView.showNullActivity();
                informListView.showToast(context.getResources().getString(R.string.server_error));
            }
        }

        @Override
        public void netFailed()
        {
            // A network failure also switches to the empty state, not just a toast.
            informListView.showNullActivity();
            informListView.hideLoading();
            informListView.showToast(context.getResources().getString(R.string.net_error));
        }
    };

    public List<NoticeEntity> getNoticeList()
    {
        return noticeList.getNoticeList();
    }
}
