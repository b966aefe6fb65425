/*
 * Notification tab that lists three message categories with their unread and unconfirmed counts.
 * When the view is created it fills the list with three blank Information entries. On every resume
 * it sends a signed request for the counts and, on success, sends the total to HomeActivity and
 * replaces the rows when exactly three come back. Tapping row 0 or 1 opens InformListActivity with
 * that position, and any other row opens NoticeListActivity. The loading dialog is shown before
 * each request and both result handlers stop it.
 */
package com.altara.genshangtraveler.frag.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.HomeActivity;
import com.altara.genshangtraveler.activity.inform.InformListActivity;
import com.altara.genshangtraveler.activity.inform.NoticeListActivity;
import com.altara.genshangtraveler.adapter.im.InformRecyclerViewAdapter2;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseFragment;
import com.altara.genshangtraveler.bean.group.Information;
import com.altara.genshangtraveler.bean.group.UnreadAndUnconfirmedCount;
import com.altara.genshangtraveler.bean.group.UnreadAndUnconfirmedRequest;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InformFragment extends BaseFragment implements InformRecyclerViewAdapter2.OnItemClickLitener {

    private View view;
    private RecyclerView recyclerView;
    private InformRecyclerViewAdapter2 adapter;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container, false);
        }
        Log.e("InformFragment", InformFragment.class.getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle(view);
        // The dialog is created once and kept across view rebuilds.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_pager);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // initData sets an adapter on recyclerView, so it must run after the lookup above.
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化标题
     */
    private void initTitle(View v) {
        v.findViewById(R.id.bar_logo).setVisibility(View.GONE);
        TextView title = (TextView) v.findViewById(R.id.bar_center_title);
        title.setText(getResources().getString(R.string.bottom_centertitle));

    }

    /**
     * The adapter is built on this list at first; setData later hands the adapter a different list
     * and leaves this one unchanged.
     */
    private List<Information> infromList = new ArrayList<>();

    public void initData() {
        // A rebuilt view starts again from three blank entries.
        infromList.clear();
        infromList.add(new Information());
        infromList.add(new Information());
        infromList.add(new Information());

        adapter = new InformRecyclerViewAdapter2(getActivity(), 0, infromList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
    }

    @Override
    public void onItemClick(TextView view, int position) {
        // Rows 0 and 1 make the same call and differ only in the position they pass; row 2, and
        // any higher row, goes to NoticeListActivity.
        if (position == 0) {
            InformListActivity.actionStart(getActivity(), position, "", 0);
        } else if (position == 1) {
            InformListActivity.actionStart(getActivity(), position, "", 0);
        } else {
            NoticeListActivity.actionStart(getActivity(), "", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the counts refresh whenever the user comes back from one of
        // the list screens.
        getUnreadAndUnconfirmedCount();
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_InformFragment));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_InformFragment));
    }

    /**
     * 获取各类未读和未确定数网络请求
     */
    private void getUnreadAndUnconfirmedCount() {
        // Both setData and errorData stop this dialog, so either outcome closes it.
        loadingDialog.show(false, getActivity().getFragmentManager());
        UnreadAndUnconfirmedRequest unreadAndUnconfirmedRequest = new UnreadAndUnconfirmedRequest();
        List<Integer> list = new ArrayList<Integer>();
        list.add(2);
        list.add(1);
        list.add(3);
        unreadAndUnconfirmedRequest.setTypes(list);
        String token = MyApplication.getInstance().getToken();
        String timestamp = GetTimestamp.getTimestamp();
        // These four values are signed together, and the same token, version, client id and
        // timestamp are also passed to the call alongside the signature.
        Map<String, Object> param = new HashMap<>();
        String sign = null;
        param.put("client_id", "YOUR_CLIENT_ID");
        param.put("access_token", token);
        param.put("timestamp", timestamp);
        param.put("ver", "1.0");
        try {
            // If signing throws, sign stays null and the request is still sent with a null
            // signature.
            sign = SignUtil.sign(param, "YOUR_SECRET_KEY");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // Called before each new subscription is added.
        unsubscribe();
        // Kept, so onDestroyView cancels a request still running when the view goes.
        addSub(RXClientGenerator.getInstance().creatClient()
                .getUnreadAndUnconfirmedCount(unreadAndUnconfirmedRequest, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        unreadAndUnconfirmedCount -> setData(unreadAndUnconfirmedCount),
                        throwable -> errorData(throwable)
                ));
    }

    /**
     * 各类未读和未确定数据返回处理
     */
    private void setData(UnreadAndUnconfirmedCount unreadAndUnconfirmedCount) {
        // The dialog is stopped first so it closes even when the return code reports a failure.
        loadingDialog.stop();
        if (unreadAndUnconfirmedCount.getRetCode() == 0) {
            // The instanceof test lets the fragment run in other hosts and also fails when the
            // fragment is detached and getActivity() returns null.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setInformUnread(unreadAndUnconfirmedCount.getTotal());
            }
            List<Information> infromList = unreadAndUnconfirmedCount.getInfo();
            // Only a list of exactly three entries replaces the rows, matching the three
            // placeholders; for example, two entries leave the previous rows in place.
            if(infromList.size() == 3){
                adapter.setInfromList(infromList);
            }

        } else {
            // A nonzero return code shows the server error message and leaves the rows as they
            // were.
            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 各类未读和未确定数据错误处理
     */
    private void errorData(Throwable e) {
        // Called on a network or parsing failure; the rows and the badge keep their previous
        // values.
        loadingDialog.stop();
        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }

}
