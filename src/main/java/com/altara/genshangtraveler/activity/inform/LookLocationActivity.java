/*
 * Builds a signed H5 URL for the location of a notice or a gather and loads it in a
 * ProgressWebView that shows the network-error layout when loading fails. The id, client id,
 * access token, timestamp and version go into a map signed by SignUtil, and the same values then
 * go into the query string with the sign added. The finished URL is kept in loadUrl, so the
 * refresh icon and the retry view reload it with the same timestamp and signature.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXApiConstants;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看通知或集合的位置（H5页面）。type 1 为集合，其他为通知。
 */
public class LookLocationActivity extends BaseActivity implements View.OnClickListener {

    private static final String ID = "Id";
    private static final String TYPE = "Type";
    private ProgressWebView webView;
    private String loadUrl;

    public static void actionStart(Context context, String id, int type) {
        Intent intent = new Intent(context, LookLocationActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_look_location);
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        ImageView barRightImage = (ImageView) findViewById(R.id.bar_right_img);
        barLogo.setImageResource(R.mipmap.btn_back);
        barRightImage.setVisibility(View.VISIBLE);
        barRightImage.setImageResource(R.mipmap.img_refresh);
        barLogo.setOnClickListener(this);
        barRightImage.setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_center_title)).setText("查看位置");
    }

    @Override
    public void initData() {
        // A missing id becomes an empty string, so neither the map nor the URL carries null for
        // it.
        String id = getIntent().getStringExtra(ID) == null ? "" : getIntent().getStringExtra(ID);
        int type = getIntent().getIntExtra(TYPE, 0);

        findViewById(R.id.click_retry).setOnClickListener(this);
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setNetWorkErrorView(findViewById(R.id.layoutNetWorkError));

        String token = MyApplication.getInstance().getToken();
        // One timestamp serves both the signature and the query string, so the two always agree.
        String timestamp = GetTimestamp.getTimestamp();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("access_token", token);
        map.put("timestamp", timestamp);
        map.put("ver", "1.0");
        String sign = null;
        try {
            sign = SignUtil.sign(map, "YOUR_CLIENT_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // The signature covers the raw id; the query string carries it encoded.
        try {
            id = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: type 1 with id "a b" loads gather/getGatherLocation?id=a+b&… after the H5 base
        // URL; any other type uses notice/getNoticeLocation.
        loadUrl = RXApiConstants.getH5BaseUrl() + (type == 1 ? "gather/getGatherLocation" : "notice/getNoticeLocation")
                + "?id=" + id + "&client_id=YOUR_CLIENT_ID&access_token=" + token
                + "&timestamp=" + timestamp + "&ver=1.0&sign=" + sign;
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_logo:
                finish();
                break;
            case R.id.click_retry:
            case R.id.bar_right_img:
                // loadUrl is empty only before initData has run. A retry reuses the stored URL as
                // it is, without signing again.
                if (!TextUtils.isEmpty(loadUrl)) {
                    webView.loadUrl(loadUrl);
                }
                break;
        }
    }
}
