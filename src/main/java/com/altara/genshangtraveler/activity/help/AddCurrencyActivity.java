/*
 * Lets the user pick between two and four currencies from an indexed list with sticky headers, and
 * hands the choice back through the application parameter store. initView seeds the ordered code
 * list from the "moneyKey" parameter, findView seeds the adapter's checked map from the "money"
 * parameter, and getData fetches the nation dictionary and binds it with an optional hot-currency
 * header. Each tap toggles a code in the checked map and the key list together. Confirm sets
 * isConfirm and finish writes both back; every other way of finishing leaves the stored parameters
 * as they were.
 */
package com.altara.genshangtraveler.activity.help;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.panggirl.indexablelistview.IndexEntity;
import com.panggirl.indexablelistview.IndexHeaderEntity;
import com.panggirl.indexablelistview.IndexableStickyListView;
import com.tencent.qcloud.tlslibrary.helper.Util;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.help.AddCurrencyAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.xchanger.NationDictionaryEntity;
import com.altara.genshangtraveler.bean.xchanger.NationDictionaryResponse;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddCurrencyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the checked map, keyed by currency code, that decides which list entries appear
     * selected.
     */
    private AddCurrencyAdapter     mAdapter;
    private IndexableStickyListView mIndexableStickyListView;

    private LoadingDialog loadingDialog;

    /**
     * Currency codes in the order they were picked, kept in step with the keys of the checked map.
     */
    private List<String> keys = new ArrayList<>();
    /**
     * True only after a valid confirm; finish reads it to decide whether to publish the selection.
     */
    private boolean isConfirm = false;


    public static void actionStart(Context context){
        Intent intent = new Intent(context,AddCurrencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_add_currency);

        initTitleBar();

        // The stored list is copied into a new list, so taps before a cancel do not change the
        // "moneyKey" parameter.
        List<String> aTemp = (List<String>) MyApplication.getInstance().getParam("moneyKey");
        if(aTemp != null){
            keys.addAll(aTemp);
        }
    }

    private void initTitleBar() {
        // The back logo is hidden; a cancel text takes its place on the left and a confirm text
        // sits on the right.
        findViewById(R.id.bar_logo).setVisibility(View.GONE);
        TextView barLeft = (TextView) findViewById(R.id.bar_left_title_cancle);
        barLeft.setVisibility(View.VISIBLE);
        barLeft.setTextSize(18);
        barLeft.setText(getString(R.string.cancel));
        barLeft.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.bar_center_title);
        title.setText("添加货币");

        TextView barRight = (TextView) findViewById(R.id.bar_right_title);
        barRight.setVisibility(View.VISIBLE);
        barRight.setTextSize(18);
        barRight.setText(getString(R.string.confirm));
        barRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog();

        findView();
        getData();
    }

    private void findView() {

        mIndexableStickyListView = (IndexableStickyListView) findViewById(R.id.indexListView);
        mAdapter = new AddCurrencyAdapter(this);

        // The stored map is copied into a fresh HashMap for the same reason, so toggling before a
        // cancel leaves the "money" parameter unchanged.
        HashMap<String, NationDictionaryEntity> aTempEntity = new HashMap<>();
        HashMap<String, NationDictionaryEntity> aEntity = (HashMap<String, NationDictionaryEntity>)
                MyApplication.getInstance().getParam("money");

        if(aEntity != null){
            aTempEntity.putAll(aEntity);
            mAdapter.setmCheckedMap(aTempEntity);
        }

        mIndexableStickyListView.setAdapter(mAdapter);

        mIndexableStickyListView.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {
                NationDictionaryEntity entity = (NationDictionaryEntity) indexEntity;
                HashMap<String, NationDictionaryEntity> aEntityTemp = mAdapter.getmCheckedMap();
                // Size is read before any change. A tap on a checked code removes it, and an
                // unchecked code is added only while fewer than four are checked. Example: with
                // codes A, B, C and D checked, tapping a fifth code shows the limit toast and
                // changes nothing, while tapping B unchecks it and drops it from keys.
                int size = aEntityTemp.size();
                if (aEntityTemp.get(entity.getCode()) != null) {
                    aEntityTemp.remove(entity.getCode());
                    keys.remove(entity.getCode());
                } else if(size < 4){
                    keys.add(entity.getCode());
                    aEntityTemp.put(entity.getCode(), entity);
                } else {
                    Util.showToast(AddCurrencyActivity.this,getString(R.string.most_add_currency));
                }
                // Redraws in every branch, including the rejected one, so the check marks follow
                // the map.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

   public void getData(){

       // The token and timestamp are read once and used both in the signed map and as separate
       // request arguments, so the signature matches what is sent.
       String token = MyApplication.getInstance().getToken();
       String timestamp = GetTimestamp.getTimestamp();

       Map<String, Object> map = new HashMap<>();
       map.put("client_id","YOUR_CLIENT_ID");
       map.put("access_token",token);
       map.put("timestamp",timestamp);
       map.put("ver","1.0");
       String sign = null;
       try {
           sign = SignUtil.sign(map, "YOUR_CLIENT_SECRET");
       } catch (SignatureException e) {
           e.printStackTrace();
       }
       subscription = RXClientGenerator.getInstance().creatClient()
               .getAllNationDictionary(token,"1.0","YOUR_CLIENT_ID",timestamp,sign)
               .subscribeOn(Schedulers.io())
               .doOnSubscribe(new Action0() {
                   @Override
                   public void call() {
                       // doOnSubscribe sits downstream of subscribeOn, so this runs on the thread
                       // that calls subscribe, the one running initData, and not on the io
                       // scheduler.
                       loadingDialog.show(false,getFragmentManager());

                   }
               })
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Action1<NationDictionaryResponse>() {
                   @Override
                   public void call(NationDictionaryResponse nationDictionaryResponse) {
                       // A null body or a nonzero retCode binds nothing and only closes the
                       // dialog; a null main list becomes an empty list so bindDatas never
                       // receives null.
                       if (nationDictionaryResponse != null
                               && nationDictionaryResponse.getRetCode() == 0) {
                           List<NationDictionaryEntity> hotNationDictionaryList = nationDictionaryResponse.getHotNationDictionaryList();
                           List<NationDictionaryEntity> nationDictionaryList = nationDictionaryResponse.getNationDictionaryList()==null?new ArrayList<NationDictionaryEntity>():nationDictionaryResponse.getNationDictionaryList();
                           // The header is always passed to bindDatas, but it gets a title, index
                           // and list only when the hot list has entries.
                           IndexHeaderEntity<NationDictionaryEntity> hotHeader = new IndexHeaderEntity<>();
                           if (hotNationDictionaryList != null
                                   && !hotNationDictionaryList.isEmpty()){
                               hotHeader.setHeaderTitle("热门货币");
                               hotHeader.setIndex("热");
                               hotHeader.setHeaderList(hotNationDictionaryList);
                           }
                           mIndexableStickyListView.bindDatas(nationDictionaryList,hotHeader);
                       }
                       loadingDialog.stop();
                   }
               }, new Action1<Throwable>() {
                   @Override
                   public void call(Throwable throwable) {
                       // An error only closes the dialog; the list stays empty and no message is
                       // shown.
                       loadingDialog.stop();
                   }
               });
   }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.bar_right_title:
                HashMap<String, NationDictionaryEntity> aEntityTemp = mAdapter.getmCheckedMap();
                // At least two currencies must be checked to confirm; with one or none a toast
                // appears and the screen stays open.
                if (aEntityTemp.size() < 2){
                    Util.showToast(AddCurrencyActivity.this,getString(R.string.least_add_currency));
                } else {
                    isConfirm = true;
                    finish();
                }
                break;

            case R.id.bar_left_title_cancle:
                isConfirm = false;
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // The adapter's map and the key list themselves are stored, and the next
        // AddCurrencyActivity copies them back in initView and findView. Only a confirm reaches
        // this branch; any other path that calls finish keeps isConfirm false and discards the
        // edits.
        if(isConfirm){
            if(mAdapter != null){
                HashMap<String, NationDictionaryEntity> aEntityTemp = mAdapter.getmCheckedMap();
                MyApplication.getInstance().addParam("money",aEntityTemp);
                MyApplication.getInstance().addParam("moneyKey",keys);
            }
        }
        super.finish();
    }
}
