/*
 * Lets the user pick a notice time and a time zone, then hands both back through MyApplication's
 * parameter store. initView builds the title bar and uses the FROM_TYPE extra to choose a mode:
 * with 1 the time picker is shown directly, otherwise the user first chooses between "no time" and
 * "set time". initData reads the clock, fills the text fields and adds five wheel pickers, and
 * their shared scroll listener writes each wheel back into its text field. sendData gets one
 * location fix, signs a request and loads the team's destination time zones into zones. The zone
 * row opens SelectTimeZoneActivity, the chosen zone returns as the TIME_ZONE param read in
 * onResume, and the confirm button stores inform_time and TIME_ZONE_SEND before finishing.
 */
package com.altara.genshangtraveler.activity.inform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.panggirl.androidtoolbox.PermissionHelper;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.DestinationInfo;
import com.altara.genshangtraveler.bean.importantmessage.TimeZoneInfo;
import com.altara.genshangtraveler.utils.GDLocationUtils;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;
import com.altara.genshangtraveler.wheelview.OnWheelScrollListener;
import com.altara.genshangtraveler.wheelview.WheelView;
import com.altara.genshangtraveler.wheelview.adapter.NumericWheelAdapter;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectTimeActivity extends BaseActivity implements  View.OnClickListener {
    private TextView timeZone;
    private RelativeLayout no_traffic_rl, set_traffic_rl, id_rl_select_zone;
    /**
     * Index 0 holds the current zone, or a "无"/"无" entry when the server sends none, followed by
     * the server's list; setData and onResume both read index 0.
     */
    private ArrayList<TimeZoneInfo> zones = new ArrayList<>();
    private ImageView no_traffic_icon, set_traffic_icon, barLogo;
    /**
     * True once the user picks "set time"; at confirm it decides whether the wheel values or "无"
     * are stored.
     */
    private boolean hasMsg;
    private TextView title, rightTitle;
    PermissionHelper permissionHelper;
    private LinearLayout id_ll_has_time;
    String teamId;
    /**
     * 1 hides the choice rows and forces time entry; any other value, including the default 0,
     * asks the user first.
     */
    private int fromtype;
    private LoadingDialog loadingDialog;
    /**
     * Zone name sent on confirm; stays "无" until setData or onResume replaces it.
     */
    private String selectTimeZone = "无";


    /**
     * Passes the team id that sendData sends to the server and the mode that initView reads.
     */
    public static void actionStart(Context context, String teamId, int fromType) {
        Intent intent = new Intent(context, SelectTimeActivity.class);
        intent.putExtra("TEAM_ID", teamId);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Read before the layout work so the visibility branch below can use it.
        fromtype = getIntent().getIntExtra("FROM_TYPE", 0);
        setContentView(R.layout.activity_select_time);

        // sendData and its location callback both use the dialog and the permission helper.
        loadingDialog = new LoadingDialog();
        permissionHelper = new PermissionHelper(this);

        no_traffic_rl = (RelativeLayout) findViewById(R.id.no_traffic_Rl);
        no_traffic_icon = (ImageView) findViewById(R.id.no_traffic_icon);
        set_traffic_rl = (RelativeLayout) findViewById(R.id.set_traffic_Rl);
        set_traffic_icon = (ImageView) findViewById(R.id.set_traffic_icon);
        id_ll_has_time = (LinearLayout) findViewById(R.id.id_ll_has_time);
        id_rl_select_zone = (RelativeLayout) findViewById(R.id.id_rl_select_zone);
        id_rl_select_zone.setOnClickListener(this);


        no_traffic_rl.setOnClickListener(this);
        set_traffic_rl.setOnClickListener(this);

        initTitleBar();
        // Mode 1 has no choice rows, so the picker container is shown at once; other modes hide it
        // until "set time" is tapped.
        if (fromtype == 1) {
            no_traffic_rl.setVisibility(View.GONE);
            set_traffic_rl.setVisibility(View.GONE);
            id_ll_has_time.setVisibility(View.VISIBLE);
        } else {
            no_traffic_rl.setVisibility(View.VISIBLE);
            set_traffic_rl.setVisibility(View.VISIBLE);
            id_ll_has_time.setVisibility(View.GONE);
        }


    }

    /**
     * The back logo finishes the screen and the "确定" title confirms; both go through onClick.
     */
    private void initTitleBar() {
        barLogo = (ImageView) findViewById(R.id.bar_logo);
        title = (TextView) findViewById(R.id.bar_center_title);
        rightTitle = (TextView) findViewById(R.id.bar_right_title);
        rightTitle.setVisibility(View.VISIBLE);
        barLogo.setImageResource(R.mipmap.btn_back);
        title.setText(getResources().getString(R.string.activity_select_time));
        rightTitle.setText("确定");
        barLogo.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }


    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView min;

    private TextView yearText, monthText, dayText, hourText, minText;

    @SuppressLint("InflateParams")
    private View getDataPickView() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.wheel_date_picker, null);

        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                this, 1950, curYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day adapter's length comes from the current year and month, e.g. 31 entries for
        // March.
        initDay(curYear, curMonth);

        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        hour = (WheelView) view.findViewById(R.id.hour);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                this, 0, 23, "%02d");
        numericWheelAdapter3.setLabel("时");
        hour.setViewAdapter(numericWheelAdapter3);
        hour.setCyclic(true);
        hour.addScrollingListener(scrollListener);

        min = (WheelView) view.findViewById(R.id.min);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
                this, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        min.setViewAdapter(numericWheelAdapter4);
        min.setCyclic(true);
        min.addScrollingListener(scrollListener);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        hour.setVisibleItems(7);
        min.setVisibleItems(7);

        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDay - 1);
        hour.setCurrentItem(curHour);
        min.setCurrentItem(curMin);

        return view;
    }

    private int curYear;
    private int curMonth;
    private int curDay;
    private int curHour;
    private int curMin;

    @Override
    public void initData() {
        //获取当前进展所在的id_team
        teamId = getIntent().getStringExtra("TEAM_ID");

        //发送请求，获取当前本团上的目的地列表
        sendData();

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, matching the month wheel's
        // index + 1.
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;
        curDay = c.get(Calendar.DAY_OF_MONTH);
        curHour = c.get(Calendar.HOUR_OF_DAY);
        curMin = c.get(Calendar.MINUTE);

        yearText = (TextView) findViewById(R.id.yearText);
        monthText = (TextView) findViewById(R.id.monthText);
        dayText = (TextView) findViewById(R.id.dayText);
        hourText = (TextView) findViewById(R.id.hourText);
        minText = (TextView) findViewById(R.id.minuText);
        timeZone = (TextView) findViewById(R.id.timeZone_text);

        // Month and day are padded to two digits, but hour and minute are not: 09:05 shows "9" and
        // "5", the same way the scroll listener writes them.
        yearText.setText(curYear + "");
        if (curMonth < 10)
            monthText.setText("0" + curMonth);
        else
            monthText.setText(curMonth + "");

        if (curDay < 10)
            dayText.setText("0" + curDay);
        else
            dayText.setText(curDay + "");
        hourText.setText(curHour + "");
        minText.setText(curMin + "");

        // The picker is inflated only after the cur fields are set, because getDataPickView reads
        // them.
        LinearLayout dataTimePickerViewgroup = (LinearLayout) findViewById(R.id.dateTimePicker);
        View view = getDataPickView();
        dataTimePickerViewgroup.addView(view);
    }

    /**
     * Shows the loading dialog, then waits for a single location fix. The request is built, signed
     * and sent only inside that callback, and setData or setError stops the dialog.
     */
    private void sendData() {
        loadingDialog.show(false, getFragmentManager());

        GDLocationUtils.getOnceGDLocation(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();

                // On a location permission failure the dialog is shown, but the request still goes
                // out with the coordinates read above.
                if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                    permissionHelper.showMissingPermissionDialog(getString(R.string.permission_location));
                }

                String accessToken;
                String ver;
                String clientId;
                String timeStamp;
                String sign;
                ver = "1.0";
                clientId = "YOUR_CLIENT_ID";
                accessToken = MyApplication.getInstance().getToken();
                timeStamp = GetTimestamp.getTimestamp();

                // The map holds the same values passed to getDestinationInfo, so the signature
                // covers exactly what is sent; a SignatureException is only printed and leaves
                // sign null.
                Map<String, Object> params = new HashMap<>();
                params.put("client_id", clientId);
                params.put("teamId", teamId);
                params.put("lat", latitude);
                params.put("lng", longitude);
                params.put("access_token", accessToken);
                params.put("timestamp", timeStamp);
                params.put("ver", ver);

                sign = null;
                try {
                    sign = SignUtil.sign(params, "YOUR_APP_SECRET");
                } catch (SignatureException e) {
                    e.printStackTrace();
                }

                // The call runs on the io scheduler and results arrive on the main thread, so
                // setData and setError can touch views; the subscription is handed to addSub.
                subscription = RXClientGenerator.getInstance().creatClient().getDestinationInfo(teamId, latitude,
                        longitude, accessToken, ver, clientId, timeStamp, sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(destinationInfo -> setData(destinationInfo), throwable -> setError());

                addSub(subscription);

            }
        });


    }

    /**
     * Stops the dialog and shows the network error toast.
     */
    final void setError() {
        loadingDialog.stop();
        Toast.makeText(SelectTimeActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * retCode 0 means success. zones is cleared before refilling so a repeated response does not
     * duplicate entries, and the label and selectTimeZone default to the current zone, shown as
     * "当前时区(name)".
     */
    final void setData(DestinationInfo destinationInfo) {
        loadingDialog.stop();

        if (destinationInfo.getRetCode() == 0) {
            //添加当前的时区，并展示
            zones.clear();
            zones.add((destinationInfo.getCurrentTimeZone() == null ? new TimeZoneInfo("无", "无") : destinationInfo.getCurrentTimeZone()));
            zones.addAll(destinationInfo.getTimeZoneInfoList());
            timeZone.setText("当前时区(" + EmptyUtils.EmptyString(zones.get(0).getDestination()) +")");
            selectTimeZone = EmptyUtils.EmptyString(zones.get(0).getDestination());
        } else {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by all five wheels; only onScrollingFinished acts.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onScrollingFinished(WheelView wheel) {


            // Computed before the branches because both the month text and the day rebuild below
            // need it.
            int n_month = month.getCurrentItem() + 1;

            if (wheel == month) {
                if (n_month < 10)
                    monthText.setText("0" + n_month);
                else
                    monthText.setText(n_month + "");
            } else if (wheel == day) {
                int n_day = day.getCurrentItem() + 1;

                if (n_day < 10)
                    dayText.setText("0" + n_day);
                else
                    dayText.setText(n_day + "");
            } else if (wheel == hour) {
                int n_hour = hour.getCurrentItem();
                hourText.setText(n_hour + "");
            } else if (wheel == min) {
                int n_min = min.getCurrentItem();

                minText.setText(n_min + "");

            }

            // After any wheel stops, the day adapter is rebuilt for the selected year and month,
            // so the day count follows them; e.g. February 2023 gives 28 days.
            int n_year = year.getCurrentItem() + 1950;
            initDay(n_year, n_month);
            // The new day range keeps the day index inside the month, so the day text follows it.
            int n_day = day.getCurrentItem() + 1;
            dayText.setText(n_day < 10 ? "0" + n_day : n_day + "");

            String birth = (year.getCurrentItem() + 1950) + "-"
                    + (month.getCurrentItem() + 1 < 10 ? ("0" + (month.getCurrentItem() + 1))
                    : (month.getCurrentItem() + 1)) + "-"
                    + (day.getCurrentItem() + 1 < 10 ? ("0" + (day.getCurrentItem() + 1))
                    : (day.getCurrentItem() + 1));
        }
    };

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, 28 or 29 for February, and 30 for the rest.
     * A year divisible by 4 counts as leap: 2024 gives 29, 2023 gives 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;

        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * Replaces the day wheel's adapter with a 1 to getDay range, two-digit format and the label
     * "日".
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two choice rows set hasMsg and swap the check icons and the picker's visibility.
            case R.id.no_traffic_Rl:
                hasMsg = false;
                initSelectViews(hasMsg);
                break;
            case R.id.set_traffic_Rl:
                hasMsg = true;
                initSelectViews(hasMsg);
                break;
            case R.id.id_rl_select_zone:
                // Passes the current zones list; the choice comes back as the TIME_ZONE param
                // handled in onResume.
                SelectTimeZoneActivity.actionStart(this, zones);
                break;
            case R.id.bar_logo:
                finish();
                break;
            case R.id.bar_right_title:
                //设置时间
                if (fromtype == 1)
                    hasMsg = true;
                // Mode 1 has no choice rows, so a time is always taken there.
                String time;
                String timeZone;
                if (!hasMsg) {
                    time = "无";
                    timeZone = "";
                } else {
                    // Built from the text fields, not the wheels: month "03", day "07", hour "9",
                    // minute "5" give "03月07日 9:5".
                    time = monthText.getText().toString() + "月" + dayText.getText().toString() + "日 " +
                            hourText.getText().toString() + ":" + minText.getText().toString();
                    timeZone = selectTimeZone;
                }
                // With no time chosen, "无" is stored as the time and an empty string as the zone.
                MyApplication.getInstance().addParam("inform_time", time);
                MyApplication.getInstance().addParam("TIME_ZONE_SEND", timeZone);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the check icon on the chosen row, and shows the picker only when a time is being set.
     */
    private void initSelectViews(boolean hasMessage) {
        if (hasMessage) {
            no_traffic_icon.setVisibility(View.GONE);
            set_traffic_icon.setVisibility(View.VISIBLE);
            id_ll_has_time.setVisibility(View.VISIBLE);
        } else {
            set_traffic_icon.setVisibility(View.GONE);
            no_traffic_icon.setVisibility(View.VISIBLE);
            id_ll_has_time.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String time_zone = (String)MyApplication.getInstance().getParam("TIME_ZONE");
        if (time_zone != null) {
            timeZone.setText(time_zone.equals(zones.get(0).getDestination()) ? "当前时区(" + EmptyUtils.EmptyString(time_zone) +")" : EmptyUtils.EmptyString(time_zone));
            selectTimeZone = EmptyUtils.EmptyString(time_zone);
        }
        MyApplication.getInstance().reMoveParam("TIME_ZONE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location helper used by sendData.
        GDLocationUtils.destroyGD();
    }


}
