/*
 * Shows the current date as month and day plus the time as hour and minute, and refreshes them
 * every minute while the screen is visible. onResume registers a receiver for the system's minute
 * tick and paints the values at once; onPause unregisters that receiver, so updates only arrive
 * between the two calls. setData does all the painting and needs the two text views that init
 * looks up, so onViewCreated must run before the first onResume. Tapping the converterRl row opens
 * XchangerActivity, and page analytics start and end with the visible period.
 */
package com.altara.genshangtraveler.frag.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.help.XchangerActivity;
import com.altara.genshangtraveler.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AssistantFragment extends BaseFragment{
    private TextView monthAnDay,hourAndMinute;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field and inflated only once per fragment instance; later calls
        // return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_assistant, container, false);
        }
        Log.e("InformFragment", InformFragment.class.getSimpleName());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle(view);
        init(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化标题
     */
    private void initTitle(View v) {
        ImageView barLog = (ImageView) v.findViewById(R.id.bar_logo);
        barLog.setImageResource(R.mipmap.btn_homepage);
        // The logo is hidden, so the image set just before it does not show.
        barLog.setVisibility(View.GONE);
        TextView title = (TextView) v.findViewById(R.id.bar_center_title);
        title.setText(getResources().getString(R.string.bottom_assistanttitle));

    }

    public void init(View view) {
        monthAnDay= (TextView) view.findViewById(R.id.month_day);
        hourAndMinute= (TextView) view.findViewById(R.id.hour_minute);
        // The click opens the converter screen through XchangerActivity's own start helper,
        // passing the host activity.
        view.findViewById(R.id.converterRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XchangerActivity.actionStart(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Registered on every resume and unregistered on every pause, so each registration has
        // exactly one matching unregister.
        getActivity().registerReceiver(receiver, intentFilter);

        super.onResume();
        // Painting here fills the views right away, because the tick broadcast only arrives at the
        // next minute boundary.
        setData();
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_AssistantFragment));
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered, so this relies on onResume
        // having run before every onPause.
        getActivity().unregisterReceiver(receiver);
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_AssistantFragment));
    }
    /**
     * A single final instance, so the same object is registered and unregistered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                setData();
            }
        }
    };

    private void setData(){
        TimeZone timezone = TimeZone.getTimeZone("GMT+8");//设置GMT+8时区

        Locale locale = Locale.getDefault();

        Calendar calendar = Calendar.getInstance(timezone);// 获得指定时区的Calendar对象

        // curtime is only printed to standard output and is not shown on screen.
        String curtime = new StringBuilder().append(
                calendar.get(Calendar.YEAR)).append("-")
                .append(calendar.get(Calendar.MONTH)).append("1-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(calendar.get(Calendar.MINUTE)).append(":")
                .append(calendar.get(Calendar.SECOND)).toString();
        System.out.println(curtime);

        Date date = calendar.getTime();// 获得日期

        // Month and day use two digits each, so 5 March gives "03月05日"; "HH" is the 24-hour clock,
        // so 2:07 pm gives "14:07".
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM月dd日");
        String monthDay = dateFormat1.format(date);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
        String hm = dateFormat2.format(date);
        monthAnDay.setText(monthDay);
        hourAndMinute.setText(hm);
    }
}
