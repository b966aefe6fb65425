/*
 * "Me" tab that shows the logged-in user's name, sex, phone and ID cards, with a logout entry.
 * onViewCreated first runs initView, which binds the widgets and creates the loading dialog, and
 * then runs initData, which shows the dialog and starts a signed user-info request. setData or
 * setError then stops the dialog and either fills the views or shows an error message. The data
 * loads only when the view is created, not on each resume.
 */
package com.altara.genshangtraveler.frag.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.personalCenter.ExitLoginActivity;
import com.altara.genshangtraveler.adapter.group.DocumentsRVAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseFragment;
import com.altara.genshangtraveler.bean.personalCenter.UserResponse;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment {
    private View view;
    private TextView id_tv_name, id_tv_sex, id_tv_phone;
    private TextView id_tv_logout;
    private LoadingDialog loadingDialog;
    private RecyclerView id_rv_card;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once; initView searches this field, which is the same object the
        // framework passes to onViewCreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initData uses loadingDialog and setData writes to the
        // text views bound there.
        initView();
        initData();
    }
    private void initView(){
        view.findViewById(R.id.bar_logo).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.bar_center_title)).setText("我");
        // A new dialog is created each time the view is set up.
        loadingDialog = new LoadingDialog();
        id_tv_name=(TextView)view.findViewById(R.id.id_tv_name);
        id_tv_sex=(TextView)view.findViewById(R.id.id_tv_sex);
        id_tv_phone=(TextView)view.findViewById(R.id.id_tv_phone);
        id_tv_logout=(TextView)view.findViewById(R.id.id_tv_logout);
        id_rv_card=(RecyclerView)view.findViewById(R.id.id_rv_card);
        id_rv_card.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_rv_card.setHasFixedSize(true);
        // The logout entry only opens ExitLoginActivity and does not wait for a result.
        id_tv_logout.setOnClickListener((View v)->{
            startActivity(new Intent(getActivity(), ExitLoginActivity.class));
        });
    }
    private void initData(){
        loadingDialog.show(false, getActivity().getFragmentManager());
        String token = MyApplication.getInstance().getToken();
        String timestamp = GetTimestamp.getTimestamp();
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
        // Called before the new request's subscription is added.
        unsubscribe();
        // Kept, so onDestroyView cancels a request still running when the view goes.
        addSub(RXClientGenerator.getInstance().creatClient()
                .getUserInfo(token,"1.0", "YOUR_CLIENT_ID", timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userResponse -> setData(userResponse),
                        throwable -> setError()
                ));
    }
    private void setData(UserResponse userResponse){
        loadingDialog.stop();
        // A null response or a nonzero return code shows the server error message. With code 0 but
        // no user entity, nothing is filled in, though the dialog has already been stopped.
        if(userResponse!=null&&userResponse.getRetCode()==0){
            if(userResponse.getUserEntity()!=null){
                id_tv_name.setText(EmptyUtils.EmptyString(userResponse.getUserEntity().getRealName()));
                id_tv_sex.setText(EmptyUtils.EmptyString(userResponse.getUserEntity().getSexDescn()));
                id_tv_phone.setText(EmptyUtils.EmptyString(userResponse.getUserEntity().getPhone()));
                // A non-empty card list gets an adapter. For a null or empty list no adapter is
                // set and the dividers above and below the cards are hidden.
                if(userResponse.getUserEntity().getCardInfoList()!=null&&userResponse.getUserEntity().getCardInfoList().size()!=0){
                    id_rv_card.setAdapter(new DocumentsRVAdapter(getActivity(),userResponse.getUserEntity().getCardInfoList()));
                }else{
                    view.findViewById(R.id.id_line_rv_1).setVisibility(View.GONE);//卡片之上的线
                    view.findViewById(R.id.id_line_rv_2).setVisibility(View.GONE);//卡片之下的线
                }
            }
        }else{
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Called on a network or parsing failure; the text views keep whatever they showed before.
     */
    private void setError(){
        loadingDialog.stop();
        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_MineFragment));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start on each resume and end on each pause, measuring the time the tab is
        // visible.
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_MineFragment));
    }
}
