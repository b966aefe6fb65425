/*
 * Shows a welcome card for a newly joined team, built from the Schedule passed in the launching
 * intent. actionStart puts the schedule into the extras, initView inflates the layout and looks up
 * every view, and initData fills the text fields and hides each row whose value is empty or zero.
 * Tapping the card opens JourneyActivity for that team and closes this screen, while the close
 * icon only closes it. Opening another activity and finishing both use the push-bottom animation
 * pair.
 */
package com.altara.genshangtraveler.activity.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.panggirl.androidtoolbox.DateUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.journey.JourneyActivity;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.Schedule;
import com.altara.genshangtraveler.bean.ScheduleInfo;

public class FirstHelpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout id_rl_help_first;
    private TextView id_tv_title;
    private TextView id_tv_teamname;
    private TextView id_tv_teamnumber;
    private TextView id_tv_startPlace;
    private TextView id_tv_startdate;
    private TextView id_tv_collectiontime;
    private TextView id_tv_collectionPlace;

    private ScheduleInfo scheduleInfo;
    private LinearLayout id_ll_teamname;
    private LinearLayout id_ll_teamnumber;
    private LinearLayout id_ll_startPlace;
    private LinearLayout id_ll_startdate;
    private LinearLayout id_ll_collectiontime;
    private LinearLayout id_ll_collectionPlace;


    /**
     * The schedule travels as a Serializable extra under "SCHEDULE", so everything it holds must
     * serialize for the launch to succeed.
     */
    public static void actionStart(Context context, Schedule schedule){

        Intent intent = new Intent(context,FirstHelpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCHEDULE",schedule);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_help_first);

        findView();
    }

    @Override
    public void initData() {

        // Expects the extra and its ScheduleInfo to be present, and depends on findView having run
        // in initView, because the row layouts hidden below come from there.
        Schedule schedule = (Schedule) getIntent().getSerializableExtra("SCHEDULE");
        scheduleInfo = schedule.getScheduleInfo();

        // Text values count as missing when null or empty, and the two times count as missing when
        // they equal 0.
        if(TextUtils.isEmpty(scheduleInfo.getTeamName())){
            id_ll_teamname.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(scheduleInfo.getTeamNumber())){
            id_ll_teamnumber.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(scheduleInfo.getStartPlace())){
            id_ll_startPlace.setVisibility(View.GONE);
        }
        if(scheduleInfo.getStartDate()==0L){
            id_ll_startdate.setVisibility(View.GONE);
        }
        if(scheduleInfo.getCollectionTime()==0L){
            id_ll_collectiontime.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(scheduleInfo.getCollectionPlace())){
            id_ll_collectionPlace.setVisibility(View.GONE);
        }

        // Texts are also set for hidden rows, and the title wraps the team name in quotes even
        // when it is empty.
        id_tv_title.setText("欢迎加入 \""+scheduleInfo.getTeamName()+"\"");
        id_tv_teamname.setText(scheduleInfo.getTeamName());
        id_tv_teamnumber.setText(scheduleInfo.getTeamNumber());
        id_tv_startPlace.setText(scheduleInfo.getStartPlace());
        // Formatted with month, day, hour and minute only, so the year is not shown; a zero value
        // is still formatted here, but its row is already hidden.
        id_tv_startdate.setText(DateUtils.date2String(scheduleInfo.getStartDate(),"MM月dd日 HH:mm"));
        id_tv_collectiontime.setText(DateUtils.date2String(scheduleInfo.getCollectionTime(),"MM月dd日 HH:mm"));
        id_tv_collectionPlace.setText(scheduleInfo.getCollectionPlace());

    }

    /**
     * Must run after setContentView, because every lookup targets the help layout.
     */
    private void findView() {
        findViewById(R.id.iv_clouse).setOnClickListener(this);
        id_tv_title = (TextView) findViewById(R.id.id_tv_title);
        id_tv_teamname = (TextView) findViewById(R.id.id_tv_teamname);
        id_tv_teamnumber = (TextView) findViewById(R.id.id_tv_teamnumber);
        id_tv_startPlace = (TextView) findViewById(R.id.id_tv_startPlace);
        id_tv_startdate = (TextView) findViewById(R.id.id_tv_startdate);
        id_tv_collectiontime = (TextView) findViewById(R.id.id_tv_collectiontime);
        id_tv_collectionPlace = (TextView) findViewById(R.id.id_tv_collectionPlace);

        id_ll_teamname = (LinearLayout) findViewById(R.id.id_ll_teamname);
        id_ll_teamnumber = (LinearLayout) findViewById(R.id.id_ll_teamnumber);
        id_ll_startPlace = (LinearLayout) findViewById(R.id.id_ll_startPlace);
        id_ll_startdate = (LinearLayout) findViewById(R.id.id_ll_startdate);
        id_ll_collectiontime = (LinearLayout) findViewById(R.id.id_ll_collectiontime);
        id_ll_collectionPlace = (LinearLayout) findViewById(R.id.id_ll_collectionPlace);

        id_rl_help_first = (RelativeLayout) findViewById(R.id.id_rl_help_first);
        id_rl_help_first.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_clouse:
                finish();
                break;
            case R.id.id_rl_help_first:
                // Guards against a tap that arrives before initData sets scheduleInfo. The team id
                // and flag come from the schedule, and the last argument is an empty string; the
                // launch goes through the overridden startActivity and so gets the bottom
                // animation.
                if(scheduleInfo !=null){
                    JourneyActivity.actionStart(this,scheduleInfo.getTeamId(),scheduleInfo.getFlag(),"");
                    finish();
                }

                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the startActivity call to affect that transition;
        // because this is an override, every launch from this screen animates this way.
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The same pair is applied on exit, so closing also animates from the bottom.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
