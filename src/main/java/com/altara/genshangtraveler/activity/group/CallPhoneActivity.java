/*
 * Bottom-sliding sheet that shows up to two phone numbers passed in by the caller and opens the
 * system dialer for whichever one is tapped. Both numbers travel as intent extras; the second row
 * appears only when a second, non-empty number is supplied. A tap builds a tel: URI with dashes
 * turned into spaces and starts ACTION_DIAL, which shows the number in the dialer without placing
 * the call.
 */
package com.altara.genshangtraveler.activity.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;

public class CallPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys used by actionStart to write the two numbers and by initData to read them.
     */
    private static final String Number1 = "Number1";
    private static final String Number2 = "Number2";
    private String number1;
    private String number2;
    private TextView tv_phone_number_temp;
    private TextView tv_phone_number;

    /**
     * number1 is the primary number shown in tv_phone_number; number2 is optional and feeds
     * tv_phone_number_temp.
     */
    public static void actionStart(Context context, String number1, String number2) {
        Intent intent = new Intent(context, CallPhoneActivity.class);
        intent.putExtra(Number1, number1);
        intent.putExtra(Number2, number2);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_call_phone);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        tv_phone_number_temp = (TextView) findViewById(R.id.tv_phone_number_temp);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_phone_number_temp.setOnClickListener(this);
        tv_phone_number.setOnClickListener(this);
    }

    @Override
    public void initData() {
        number1 = getIntent().getStringExtra(Number1);
        number2 = getIntent().getStringExtra(Number2);
        if (!"".equals(number1)) {
            tv_phone_number.setText(number1);
        }
        // The second row is made visible only when number2 is both non-null and non-empty;
        // otherwise it keeps its layout visibility.
        if (number2 != null) {
            if (!"".equals(number2)) {
                tv_phone_number_temp.setVisibility(View.VISIBLE);
                tv_phone_number_temp.setText(number2);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_phone_number_temp:
                //拨打电话
                Intent intent_call = new Intent(Intent.ACTION_DIAL);
                // Dashes become spaces before parsing, so "010-1234" yields "tel:010 1234".
                Uri data = Uri.parse("tel:" + number2.replace("-", " "));
                intent_call.setData(data);
                startActivity(intent_call);
                break;
            case R.id.tv_phone_number:
                //拨打电话
                Intent intent_call1 = new Intent(Intent.ACTION_DIAL);
                Uri data1 = Uri.parse("tel:" + number1.replace("-", " "));
                intent_call1.setData(data1);
                startActivity(intent_call1);
                break;
        }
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

}
