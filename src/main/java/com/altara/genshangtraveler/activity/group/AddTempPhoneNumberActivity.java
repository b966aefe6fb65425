/*
 * Screen where the user enters a country code and phone number for one member and submits them to
 * the server through addMarkPhone. The member id comes from the launching intent. The country code
 * comes back from SelectCountryActivity through the MyApplication parameter store when the screen
 * resumes. Confirm is clickable only while the number field holds non-blank text. Confirm locks
 * the form and sends a signed request on an IO thread; on success it stores the combined number
 * and closes, and on any failure it unlocks the form and shows a toast.
 */
package com.altara.genshangtraveler.activity.group;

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
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.login.SelectCountryActivity;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.base.custom.SortModel;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.utils.DisplayUtil;
import com.altara.genshangtraveler.utils.SignUtil;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddTempPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bar_logo;
    private TextView bar_left_title_cancle;
    private TextView bar_right_title;
    private TextView tv_select_country;
    private EditText et_temp_number;
    /**
     * Intent extra key shared by actionStart, which writes the member id, and initData, which
     * reads it back into memberId.
     */
    private static final String Member_Id = "Member_Id";
    private String memberId;
    private View id_progess;

    /**
     * Launch entry point, so callers never need to know the extra key; memberId is later sent both
     * in the signed map and as a request parameter.
     */
    public static void actionStart(Context context, String memberId) {
        Intent intent = new Intent(context, AddTempPhoneNumberActivity.class);
        intent.putExtra(Member_Id, memberId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_temp_number);
        // Must run before the TextWatcher is attached, because afterTextChanged writes to
        // bar_right_title, which initTitleBar looks up.
        initTitleBar();

        tv_select_country = (TextView) findViewById(R.id.tv_select_country);
        tv_select_country.setClickable(true);
        tv_select_country.setOnClickListener(this);

        et_temp_number = (EditText) findViewById(R.id.et_temp_number);
        id_progess = findViewById(R.id.id_progess);
        id_progess.setClickable(false);
        TextView loading = (TextView) findViewById(R.id.message);
        loading.setText("loading");
        // Keeps confirm in step with the field: whitespace-only text counts as empty, so "   "
        // leaves confirm disabled and tinted, while "5" enables it and turns it white.
        et_temp_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().equals("")) {
                    bar_right_title.setTextColor(getResources().getColor(R.color.color_43def5));
                    bar_right_title.setClickable(false);
                } else {
                    bar_right_title.setTextColor(getResources().getColor(R.color.white));
                    bar_right_title.setClickable(true);
                }

            }
        });
    }

    /**
     * Confirm starts disabled and tinted here; only the TextWatcher in initView or dismissProgess
     * makes it clickable again.
     */
    private void initTitleBar() {
        bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setVisibility(View.GONE);
        bar_left_title_cancle = (TextView) findViewById(R.id.bar_left_title_cancle);
        bar_left_title_cancle.setVisibility(View.VISIBLE);
        bar_left_title_cancle.setText("取消");
        bar_left_title_cancle.setOnClickListener(this);

        bar_right_title = (TextView) findViewById(R.id.bar_right_title);
        bar_right_title.setVisibility(View.VISIBLE);
        bar_right_title.setText("确认");
        bar_right_title.setTextColor(getResources().getColor(R.color.color_43def5));
        bar_right_title.setOnClickListener(this);
        bar_right_title.setClickable(false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Null if the activity was started without actionStart; the value is used as-is in
        // sendData.
        memberId = intent.getStringExtra(Member_Id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen country is not returned as a result; onResume picks it up from the shared
            // parameter store when this screen comes back to the front.
            case R.id.tv_select_country:
                DisplayUtil.closeSoftInput(this);
                Intent in_select_country = new Intent(this, SelectCountryActivity.class);
                startActivity(in_select_country);
                break;
            // The form is locked before the request starts, so a second tap cannot send a
            // duplicate while one is in flight.
            case R.id.bar_right_title:
                DisplayUtil.closeSoftInput(this);
                showProgess();
                sendData();
                break;
            case R.id.bar_left_title_cancle:
                DisplayUtil.closeSoftInput(this);
                finish();
                break;
        }
    }

    private void sendData() {
        String countryCode = tv_select_country.getText().toString().trim();
        final String phoneNumber = et_temp_number.getText().toString().trim();
        // The trimmed country label and number are joined with no separator, for example "+1" and
        // "5550100" give "+15550100".
        String phone = countryCode + phoneNumber;
        String token = MyApplication.getInstance().getToken();
        String timeStamp = GetTimestamp.getTimestamp();
        // This map is used only to compute sign; the same values go to addMarkPhone one by one, so
        // any key added here must also be passed to the call.
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", "CLIENT_ID_PLACEHOLDER");
        map.put("memberId", memberId);
        map.put("phone", phone);
        map.put("access_token", token);
        map.put("timestamp", timeStamp);
        map.put("ver", "1.0");
        String sign = null;
        try {
            sign = SignUtil.sign(map, "SECRET_KEY_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // The request runs on Schedulers.io and both callbacks run on the main thread, so setData
        // and errorData can touch views directly.
        subscription = RXClientGenerator.getInstance().creatClient().
                addMarkPhone(memberId, phone, token, "1.0", "CLIENT_ID_PLACEHOLDER", timeStamp, sign)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse response) {
                                setData(response);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                errorData(throwable);
                            }
                        });
        // Registering the subscription with BaseActivity's addSub gives the base class a handle to
        // it.
        addSub(subscription);
    }

    /**
     * Network or parse failure: the form is unlocked so the user can retry with the same input.
     */
    private void errorData(Throwable throwable) {
        dismissProgess();
        Toast.makeText(AddTempPhoneNumberActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    private void setData(BaseResponse baseResponse) {
        dismissProgess();
        // A retCode of 0 is the only success case; any other code keeps the screen open and shows
        // the server-error toast.
        if (baseResponse.getRetCode() == 0) {
            // Rebuilds the same country-plus-number string sent in sendData and stores it under
            // "TempPhoneNomber" for another screen to read after this one finishes.
            MyApplication.getInstance().addParam("TempPhoneNomber", tv_select_country.getText().toString().trim() + et_temp_number.getText().toString().trim());
            finish();
        } else {
            Toast.makeText(AddTempPhoneNumberActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A SortModel is left in the store by the country picker; a null result means nothing was
        // chosen since the last resume.
        SortModel sortModel = (SortModel) MyApplication.getInstance().getParam("SortModel");
        if (sortModel != null) {
            tv_select_country.setText(sortModel.getCountryCode());
            // Removed after use, so a later resume, for example after the keyboard or another
            // screen, does not apply it again.
            MyApplication.getInstance().reMoveParam("SortModel");
        }
        // Toggles the soft keyboard on every resume, including the return from the country picker.
        DisplayUtil.doToggleSoftInput(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Locks every input while the request is pending; setFocusable(false) also keeps the number
     * from changing mid-request.
     */
    private void showProgess() {
        bar_left_title_cancle.setClickable(false);
        tv_select_country.setClickable(false);
        et_temp_number.setClickable(false);
        et_temp_number.setFocusable(false);
        bar_right_title.setClickable(false);
        id_progess.setVisibility(View.VISIBLE);
    }
    /**
     * Reverses showProgess on both outcomes; confirm is re-enabled unconditionally, which is valid
     * because the number could not be edited while locked.
     */
    private void dismissProgess() {
        bar_left_title_cancle.setClickable(true);
        tv_select_country.setClickable(true);
        et_temp_number.setClickable(true);
        et_temp_number.setFocusable(true);
        bar_right_title.setClickable(true);
        id_progess.setVisibility(View.GONE);
    }
}
