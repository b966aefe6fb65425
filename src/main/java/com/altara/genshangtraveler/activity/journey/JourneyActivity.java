/*
 * Shows a team's itinerary. actionStart passes the team id in the intent, initView reads it back
 * and builds the title bar, and initData signs a request and fetches the schedule on an IO thread.
 * The reply arrives on the main thread at setData, or at setError on any stream error, and both
 * stop the loading dialog before anything else. initData uses loadingDialog and teamId from
 * initView, so initView has to run first.
 */
package com.altara.genshangtraveler.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.DateUtils;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.Schedule;
import com.altara.genshangtraveler.bean.ScheduleInfo;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 团队行程
 */
public class JourneyActivity extends BaseActivity {

    private static final String TEAM_ID = "TeamId";
    private String teamId;
    private LoadingDialog loadingDialog;

    /**
     * flag and the last argument may be null; the schedule is loaded by teamId alone.
     */
    public static void actionStart(Context context, String teamId, String flag, String x) {
        Intent intent = new Intent(context, JourneyActivity.class);
        intent.putExtra(TEAM_ID, teamId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // A missing extra becomes "", so both the signed map and the getSchedule call carry an
        // empty team id rather than null.
        teamId = getIntent().getStringExtra(TEAM_ID) == null ? "" : getIntent().getStringExtra(TEAM_ID);
        setContentView(R.layout.activity_journey);
        loadingDialog = new LoadingDialog();
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_center_title)).setText("行程");
    }

    @Override
    public void initData() {
        // Every outcome closes this dialog, because setData and setError both call stop first.
        loadingDialog.show(false, getFragmentManager());
        String token = MyApplication.getInstance().getToken();
        // The timestamp is read once, so the signed map and the getSchedule argument hold the same
        // value; a second read could give a different value, and the sign would no longer cover
        // the value sent.
        String timestamp = GetTimestamp.getTimestamp();
        // The signed values must be the ones passed to getSchedule.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("teamId", teamId);
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("access_token", token);
        params.put("timestamp", timestamp);
        params.put("ver", "1.0");
        String sign = null;
        try {
            // SignUtil.sign receives the whole params map plus the key. On SignatureException the
            // trace is printed, and sign is still null when the request below is built.
            sign = SignUtil.sign(params, "YOUR_SECRET_KEY");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // The request runs on Schedulers.io(), and results are delivered on the main thread
        // because setData and setError touch views.
        subscription = RXClientGenerator.getInstance().creatClient()
                .getSchedule(teamId, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(schedule -> setData(schedule), throwable -> setError());
        addSub(subscription);
    }

    /**
     * The dialog closes and R.string.net_error is toasted; the journey views keep whatever state
     * they had.
     */
    private void setError() {
        loadingDialog.stop();
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    private void setData(Schedule schedule) {
        loadingDialog.stop();
        // Any retCode other than 0 shows R.string.server_error and leaves every view unchanged.
        if (schedule.getRetCode() != 0) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            return;
        }
        ScheduleInfo info = schedule.getScheduleInfo();
        // A successful reply without schedule info shows only the empty-state text, and ll_journey
        // stays as it was.
        if (info == null) {
            findViewById(R.id.tv_journey_empty).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.ll_journey).setVisibility(View.VISIBLE);
        // 空的行不显示，时间为 0 表示未设置
        setRow(R.id.ll_journey_teamname, R.id.tv_journey_teamname, info.getTeamName());
        setRow(R.id.ll_journey_teamnumber, R.id.tv_journey_teamnumber, info.getTeamNumber());
        setRow(R.id.ll_journey_startplace, R.id.tv_journey_startplace, info.getStartPlace());
        // A time of 0L becomes null so that setRow hides the row. For example, startDate 0 hides
        // ll_journey_startdate, and any other value is formatted as month, day and 24-hour time.
        setRow(R.id.ll_journey_startdate, R.id.tv_journey_startdate, info.getStartDate() == 0L ? null
                : DateUtils.date2String(info.getStartDate(), "MM月dd日 HH:mm"));
        setRow(R.id.ll_journey_collectiontime, R.id.tv_journey_collectiontime, info.getCollectionTime() == 0L ? null
                : DateUtils.date2String(info.getCollectionTime(), "MM月dd日 HH:mm"));
        setRow(R.id.ll_journey_collectionplace, R.id.tv_journey_collectionplace, info.getCollectionPlace());
    }

    /**
     * Null or empty text hides the row. The text is set either way, so the TextView in a hidden
     * row is cleared as well.
     */
    private void setRow(int rowId, int textId, String text) {
        findViewById(rowId).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(textId)).setText(text);
    }
}
