/*
 * Hosts three bottom tabs in one container and switches between them with one fragment transaction
 * per tap, adding each fragment under its tag the first time and afterwards only showing or hiding
 * it. initContent wires the tab clicks, opens the first tab and asks the IM SDK for the user's own
 * profile, which it stores in the application's param map. The tab TextViews, TAGS, newTab and
 * onClick must all keep the same index order.
 */
package com.altara.genshangtraveler.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXApiConstants;
import com.altara.genshangtraveler.base.BaseFragmentActivity;
import com.altara.genshangtraveler.frag.home.AssistantFragment;
import com.altara.genshangtraveler.frag.home.InformFragment;
import com.altara.genshangtraveler.frag.home.MineFragment;

/**
 * 首页：消息、助手、我的三个底部标签。
 * Each fragment is added the first time its tab is chosen and then only shown or hidden, so two
 * fragments never load at once on start (their loading dialogs share one static flag).
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Index i here matches tabs[i], the case in newTab and the number onClick passes to showTab.
     */
    private static final String[] TAGS = {"inform", "assistant", "mine"};
    private TextView[] tabs;
    private TextView tvInformUnread;

    @Override
    protected void setContentViewId() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initContent() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_inform),
                (TextView) findViewById(R.id.tab_assistant), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tvInformUnread = (TextView) findViewById(R.id.tab_inform_unread);
        // Must run after tabs is filled, because showTab styles every tab.
        showTab(0);
        getSelfProfile();
    }

    /**
     * 获取自己的IM资料，回复通知时用它的头像
     */
    private void getSelfProfile() {
        // Asynchronous: the profile lands in the param map only in onSuccess. On error nothing is
        // stored, so readers of that key get null.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("HomeActivity", "getSelfProfile failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                MyApplication.getInstance().addParam(RXApiConstants.TIMUSERPROFILE_SELF, profile);
            }
        });
    }

    /**
     * Example: the first showTab(1) adds AssistantFragment under "assistant", hides "inform" if it
     * exists, and skips "mine" while it is still null. Every change goes out in the single commit
     * at the end.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Fragments restored after a re-creation are found by tag, so none is added twice.
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.home_container, newTab(i), TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            // Selected state and text color are reset on every pass, so only the chosen tab is
            // highlighted.
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_1fbad1 : R.color.black));
        }
        ft.commit();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new InformFragment();
            case 1:
                return new AssistantFragment();
            default:
                // Any index other than 0 or 1 yields MineFragment.
                return new MineFragment();
        }
    }

    /**
     * 消息标签上的未读数，0 时隐藏
     */
    public void setInformUnread(int total) {
        // Example: a total of 3 shows "3". A total of 0, or a negative count, hides the badge,
        // although its text is still updated.
        tvInformUnread.setText(String.valueOf(total));
        tvInformUnread.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_inform:
                showTab(0);
                break;
            case R.id.tab_assistant:
                showTab(1);
                break;
            case R.id.tab_mine:
                showTab(2);
                break;
        }
    }
}
