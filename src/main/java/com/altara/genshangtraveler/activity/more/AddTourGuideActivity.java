/*
 * Collects a tour guide's name, phone number with country code, and sex, and submits them together
 * with the group id the screen was started with. The text watchers and onResume call
 * checkButtonOK, which turns the confirm action on or off from the two text fields. Confirm calls
 * sendData, which signs the request and posts it. setData closes the screen on retCode 0, while
 * network errors and non-zero codes leave it open with a toast. tv_selectCountry opens
 * SelectCountryActivity, and onResume shows any country code found under the SortModel key of the
 * app-wide params.
 */
package com.altara.genshangtraveler.activity.more;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.tencent.qcloud.tlslibrary.helper.Util;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.login.SelectCountryActivity;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.base.custom.SortModel;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.more.Guide;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddTourGuideActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;

    /**
     * Sex code sent with the guide: 2 for the woman option and 1 for man. It starts at 2, the same
     * value selectWoman sets.
     */
    private int sex=2;
    /**
     * Intent extra key for the group id, written by actionStart and read again in sendData.
     */
    private static final String Group_id="Group_id";
    private TextView id_woman_btn,id_man_btn,tv_selectCountry;
    private View id_woman_line,id_man_line;
    private TextView bar_right_title;
    private EditText et_name,et_phone_number;
    private String groupID;

    /**
     * Starts the screen for the given group id; if the extra is null or absent, the Guide is built
     * with a null group id.
     */
    public static void actionStart(Context context, String id){
        Intent intent=new Intent(context, AddTourGuideActivity.class);
        intent.putExtra(Group_id,id);
        context.startActivity(intent);
    }

    /**
     * initTitleBar runs before findView, so bar_right_title already exists when any text watcher
     * calls checkButtonOK.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_add_tourguide);
        loadingDialog = new LoadingDialog();
        initTitleBar();
        findView();
    }

    private void findView(){
        id_man_btn = (TextView) findViewById(R.id.id_man_btn);
        id_man_btn.setOnClickListener(this);
        id_woman_btn = (TextView) findViewById(R.id.id_woman_btn);
        id_woman_btn.setOnClickListener(this);
        id_man_line = findViewById(R.id.id_man_line);
        id_woman_line = findViewById(R.id.id_woman_line);
        tv_selectCountry = (TextView) findViewById(R.id.tv_selectCountry);
        tv_selectCountry.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        // Both fields re-run checkButtonOK after every edit, so the confirm action follows their
        // current contents.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonOK();
            }
        });
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonOK();
            }
        });
    }

    /**
     * The back logo and the confirm text both send clicks to onClick; the confirm text starts in
     * color_43def5, the colour checkButtonOK uses for the off state.
     */
    private void initTitleBar(){
        ImageView bar_logo= (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setVisibility(View.VISIBLE);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);
        bar_right_title = (TextView) findViewById(R.id.bar_right_title);
        bar_right_title.setVisibility(View.VISIBLE);
        bar_right_title.setClickable(false);
        bar_right_title.setText("确认");
        bar_right_title.setTextColor(getResources().getColor(R.color.color_43def5));
        bar_right_title.setOnClickListener(this);
        TextView barTitle= (TextView) findViewById(R.id.bar_center_title);
        barTitle.setText("添加导游");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A SortModel stored under the key SortModel supplies the country code shown. It is
        // removed after use, so a later resume does not apply it again.
        SortModel sortModel = (SortModel) MyApplication.getInstance().getParam("SortModel");
        if (sortModel!=null){
            tv_selectCountry.setText(sortModel.getCountryCode());
            MyApplication.getInstance().reMoveParam("SortModel");
        }
        // Runs on every resume, including the first, so the confirm state matches the fields after
        // returning from the country picker.
        checkButtonOK();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_man_btn:
                selectMan();
                break;
            case R.id.id_woman_btn:
                selectWoman();
                break;
            case R.id.tv_selectCountry:
                startActivity(new Intent(AddTourGuideActivity.this, SelectCountryActivity.class));
                break;
            case R.id.bar_logo:
                finish();
                break;
            // Confirm shows a short toast and then submits.
            case R.id.bar_right_title:
                Toast.makeText(AddTourGuideActivity.this,"确认",Toast.LENGTH_SHORT).show();
                sendData();
                break;
        }
    }
    private void sendData(){
        loadingDialog.show(false, getFragmentManager());
        // The phone sent is the shown country code text combined with the typed number by
        // Util.getWellFormatMobile; the group id is read back from the intent extra.
        Guide guide = new Guide(et_name.getText().toString(),
                Util.getWellFormatMobile(tv_selectCountry.getText().toString(),et_phone_number.getText().toString()),
                sex,getIntent().getStringExtra(Group_id));
        String access_token = MyApplication.getInstance().getToken();
        String timestamp= GetTimestamp.getTimestamp();
        String sign =null;
        // Signed over client id, stored token, timestamp and version, with the same timestamp
        // string also passed to addGuide.
        Map<String,Object> temp_params = new HashMap<String, Object>();
        temp_params.put("client_id", "YOUR_CLIENT_ID");
        temp_params.put("access_token", access_token);
        temp_params.put("timestamp", timestamp);
        temp_params.put("ver", "1.0");
        // If signing throws, the exception is only printed, sign stays null and the request is
        // still sent.
        try {
            sign = SignUtil.sign(temp_params, "YOUR_CLIENT_KEY");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // The subscription is kept in the base-class field and also added through addSub; results
        // arrive on the main thread in setData or setError.
        subscription = RXClientGenerator.getInstance().creatClient()
                .addGuide(access_token,"1.0","YOUR_CLIENT_ID",timestamp,guide,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> setData(baseResponse),
                        throwable -> setError());
        addSub(subscription);
    }

    /**
     * On a network failure the dialog stops and the screen stays open with the entered data, so
     * the user can send again.
     */
    private void setError(){
        loadingDialog.stop();
        Toast.makeText(this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the woman option: sex 2, highlighted text and underline, while the man option is reset
     * to black with its underline hidden.
     */
    private void selectWoman() {
        sex=2;
        id_woman_btn.setTextColor(getResources().getColor(R.color.color_1fbad1));
        id_woman_line.setVisibility(View.VISIBLE);
        id_woman_line.setBackgroundColor(getResources().getColor(R.color.color_1fbad1));
        id_man_btn.setTextColor(getResources().getColor(R.color.black));
        id_man_line.setVisibility(View.GONE);
    }

    /**
     * Mirror of selectWoman for the man option, with sex set to 1.
     */
    private void selectMan() {
        sex=1;
        id_man_btn.setTextColor(getResources().getColor(R.color.color_1fbad1));
        id_man_line.setVisibility(View.VISIBLE);
        id_man_line.setBackgroundColor(getResources().getColor(R.color.color_1fbad1));
        id_woman_btn.setTextColor(getResources().getColor(R.color.black));
        id_woman_line.setVisibility(View.GONE);
    }

    /**
     * Both fields must be non-empty. For example, a filled name with an empty phone gives
     * color_43def5 and no click. Whitespace-only text counts as filled, because only the empty
     * string is rejected.
     */
    private void checkButtonOK(){
        if (et_name.getText()!=null&&et_phone_number.getText()!=null&&
                !et_name.getText().toString().equals("")&&!et_phone_number.getText().toString().equals("")){
            bar_right_title.setTextColor(getResources().getColor(R.color.white));
            bar_right_title.setClickable(true);
        }else {
            bar_right_title.setTextColor(getResources().getColor(R.color.color_43def5));
            bar_right_title.setClickable(false);
        }
    }

    /**
     * retCode 0 closes the screen; any other code keeps the entered data and shows the server
     * error.
     */
    public void setData(BaseResponse data){
        loadingDialog.stop();
        if (0==data.getRetCode()){
            finish();
        }else {
            Toast.makeText(this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
        }
    }
}
