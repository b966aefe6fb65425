/*
 * Shows a team's room assignments. It reads the team id passed by actionStart, signs a request
 * with the user token and a timestamp, and loads the team's room detail off the main thread. The
 * result returns on the main thread to setData, which does one of three things: closes the screen
 * through a dialog, shows a server-error toast, or fills a three-column room grid and a
 * five-column member grid. A failed request goes to setError instead. initView must run before
 * initData, because initData shows the loading dialog created in initView, and both result paths
 * stop that dialog.
 */
package com.altara.genshangtraveler.activity.house;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.house.HouseTouristRVAdapter;
import com.altara.genshangtraveler.adapter.house.PersonTouristRVAdapter;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.house.TeamRoomDetail;
import com.altara.genshangtraveler.bean.im.GroupHouseInfo;
import com.altara.genshangtraveler.business.PartHouseBiz;
import com.altara.genshangtraveler.utils.PermissionDialog;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartHouseTouristsActivity extends BaseActivity {

    private PartHouseBiz partHouseBiz;

    private HouseTouristRVAdapter adapter_house;
    private PersonTouristRVAdapter adapter_person;

    private RecyclerView id_rv_house, id_rv_person;
    private LinearLayout id_ll_person;
    private TextView id_tv_currentroom;

    private List<GroupHouseInfo> groupHouseInfos = new ArrayList<>();
    private List<MemberEntity> memberEntities = new ArrayList<>();

    private LoadingDialog loadingDialog;
    /**
     * Intent extra key written by actionStart and read by initData; the team id only arrives if
     * both use this same key.
     */
    private static String Team_Id = "TEAM_ID";
    private String teamId;
    /**
     * Set only in setData, from the loaded team status.
     */
    private boolean isTraveled;

    public static void actionStart(Context context, String teamId){
        Intent intent = new Intent(context, PartHouseTouristsActivity.class);
        intent.putExtra(Team_Id, teamId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_part_house_tourists);
        loadingDialog = new LoadingDialog();
        partHouseBiz = new PartHouseBiz();

        ImageView bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(v -> finish());

        TextView tv = (TextView) findViewById(R.id.bar_center_title);
        tv.setText("分房");
        id_tv_currentroom = (TextView) findViewById(R.id.id_tv_currentroom);
        id_ll_person = (LinearLayout) findViewById(R.id.id_ll_person);

        id_rv_house = (RecyclerView) findViewById(R.id.id_rv_house);
        id_rv_person = (RecyclerView) findViewById(R.id.id_rv_person);
        id_rv_house.setLayoutManager(new GridLayoutManager(this,3));
        // Both adapters start on the empty field lists; setData later passes them the loaded lists
        // through their setters.
        adapter_house = new HouseTouristRVAdapter(this,0,groupHouseInfos);
        id_rv_house.setAdapter(adapter_house);

        id_rv_person.setLayoutManager(new GridLayoutManager(this, 5));
        adapter_person = new PersonTouristRVAdapter(this,0,memberEntities);
        id_rv_person.setAdapter(adapter_person);
    }

    @Override
    public void initData() {
        loadingDialog.show(false,getFragmentManager());
        teamId = getIntent().getStringExtra(Team_Id);

        String token = MyApplication.getInstance().getToken();
        // One timestamp is taken and used both in the signed map and in the request itself.
        String time = GetTimestamp.getTimestamp();

        // The client id, team id, token, timestamp and version placed in this map are also passed
        // one by one to the request below, so a value changed in one place must be changed in the
        // other as well.
        Map<String, Object> signMap = new HashMap<>();
        signMap.put("client_id", "YOUR_CLIENT_ID");
        signMap.put("teamId", teamId);
        signMap.put("access_token", token);
        signMap.put("timestamp", time);
        signMap.put("ver", "1.0");
        String sign = null;
        try {
            sign = SignUtil.sign(signMap, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // subscribeOn io runs the network call off the main thread, and observeOn brings the
        // result back to the main thread because setData and setError touch views and show toasts.
        subscription = RXClientGenerator.getInstance().creatClient().getPersonalRoomDetail(teamId,token,"1.0",
                "YOUR_CLIENT_ID",time,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamRoomDetail -> {
                    setData(teamRoomDetail);
                }, throwable -> {
                    setError();
                });
        addSub(subscription);
    }

    private void setData(TeamRoomDetail teamRoomDetail) {
        loadingDialog.stop();
        // Only retCode 0 counts as success; any other code shows a server-error toast and leaves
        // both grids empty.
        if (teamRoomDetail.getRetCode() == 0) {
            // Team status 3 stops here: the dialog's OK button finishes the activity and no grid
            // is filled.
            isTraveled = teamRoomDetail.getTeamStatus() == 3;
            if (isTraveled) {
                PermissionDialog.showDialog(this, getString(R.string.showpermission_team_traveled),
                        new PermissionDialog.OnOkListener() {
                            @Override
                            public void onclick() {
                                finish();
                            }
                        });
            } else if (teamRoomDetail.getRoomList() == null || teamRoomDetail.getRoomList().size() == 0) {
                // A null or empty room list ends the same way, with its own message.
                PermissionDialog.showDialog(this, getString(R.string.showpermission_team_no_house),
                        new PermissionDialog.OnOkListener() {
                            @Override
                            public void onclick() {
                                finish();
                            }
                        });
            } else {
                String currentUserRoomNum = teamRoomDetail.getCurrentUserRoomNum();
                // A null or empty room number hides the label rather than showing it with a blank
                // number.
                if (TextUtils.isEmpty(currentUserRoomNum)) {
                    id_tv_currentroom.setVisibility(View.GONE);
                } else {
                    id_tv_currentroom.setText("您位于"+ currentUserRoomNum + "房间");
                }

                if (teamRoomDetail.getRoomList() != null) {
                    // The field is rebound to the list built by partHouseBiz, so that list has to
                    // be passed to the adapter, which was built in initView with the earlier,
                    // empty list.
                    groupHouseInfos = partHouseBiz.getGroupHouseInfos(teamRoomDetail.getRoomList());
                    adapter_house.setGroupHouseInfos(groupHouseInfos);
                }

                // memberEntities may become null here; the member panel is made visible only for a
                // non-empty list and otherwise keeps the visibility the layout gives it.
                memberEntities = teamRoomDetail.getPersonalList();

                if (memberEntities != null && memberEntities.size() > 0) {
                    adapter_person.setMemberEntities(memberEntities);
                    id_ll_person.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached for any error the request emits; it only stops the dialog and shows a network-error
     * toast, so the screen stays open with empty grids.
     */
    private void setError() {
        loadingDialog.stop();
        Toast.makeText(this,R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same page name, so the
        // two string lookups must stay identical for the calls to pair up.
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_PartHouseTouristsActivity));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_PartHouseTouristsActivity));
        MobclickAgent.onPause(this);
    }
}
