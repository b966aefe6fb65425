/*
 * Shows one announcement passed as a Serializable extra: title, team name, sender, time and
 * content, each passed through EmptyUtils.EmptyString before display. The back icon finishes the
 * activity, and nothing is fetched from the network.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.panggirl.androidtoolbox.DateUtils;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.notic.AnnouncementEntity;

/**
 * 公告详情
 */
public class NoticeDetailsAtivity extends BaseActivity {

    private static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    /**
     * type is the list's entry (0 home, 1 team page); the page looks the same for both.
     */
    public static void actionStart(Context context, AnnouncementEntity entity, int type) {
        Intent intent = new Intent(context, NoticeDetailsAtivity.class);
        Bundle bundle = new Bundle();
        // The entity travels in a Bundle and comes back through getSerializableExtra, so
        // AnnouncementEntity has to be Serializable.
        bundle.putSerializable(ANNOUNCEMENT, entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_notice_details);
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_center_title)).setText("公告详情");
    }

    @Override
    public void initData() {
        AnnouncementEntity entity = (AnnouncementEntity) getIntent().getSerializableExtra(ANNOUNCEMENT);
        // Without an entity the screen keeps its layout's default texts.
        if (entity == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_notice_detail_title)).setText(EmptyUtils.EmptyString(entity.getTitle()));
        ((TextView) findViewById(R.id.tv_notice_detail_team)).setText(EmptyUtils.EmptyString(entity.getTeamName()));
        ((TextView) findViewById(R.id.tv_notice_detail_sender)).setText("发布人：" + EmptyUtils.EmptyString(entity.getSenderName()));
        // createTime is epoch milliseconds as text; empty falls back to "0"
        ((TextView) findViewById(R.id.tv_notice_detail_time)).setText(DateUtils.date2String(
                Long.parseLong(EmptyUtils.EmptyString(entity.getCreateTime(), "0")), "MM月dd日 HH:mm"));
        ((TextView) findViewById(R.id.tv_notice_detail_content)).setText(EmptyUtils.EmptyString(entity.getContent()));
    }
}
