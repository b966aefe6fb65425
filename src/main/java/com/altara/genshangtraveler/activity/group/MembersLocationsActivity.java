/*
 * Shows team members' locations in a web page that is loaded only after one device location fix.
 * actionStart passes the team id as an intent extra, initView reads it and builds the title bar,
 * and initData wires up the web view, gathers the signing values and asks for the fix. The
 * location callback signs those values together with the coordinates, loads the URL and stores it
 * as the application-wide "url" parameter. The back icon closes the screen, the refresh icon and
 * the network-error retry button both reload that stored URL, and onDestroy removes it. onResume
 * and onPause bracket the page for MobclickAgent analytics.
 */
package com.altara.genshangtraveler.activity.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.panggirl.androidtoolbox.PermissionHelper;
import com.umeng.analytics.MobclickAgent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXApiConstants;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.utils.GDLocationUtils;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

public class MembersLocationsActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key used by both actionStart and initView; the team id only arrives if both
     * sides use the same key.
     */
    private static final String TEAM_ID = "TeamId";
    private LinearLayout           netWorkErrorView;
    private ProgressWebView        webView;

    /**
     * Fixed H5 endpoint; the signed query string is appended to it in the location callback.
     */
    private String baseUrl = RXApiConstants.getH5BaseUrl()+"location/getMemberLocationList";
    /**
     * Null until initView reads the extra; replaced by its URL-encoded form once a fix succeeds.
     */
    private String teamId = null;
    private String loadUrl;

    private PermissionHelper permissionHelper;

    public static void actionStart(Context context, String teamId){
        Intent intent = new Intent(context,MembersLocationsActivity.class);
        intent.putExtra(TEAM_ID,teamId);
        context.startActivity(intent);

    }

    @Override
    public void initView() {
        // Read before setContentView; it is null if the activity was started without the extra.
        teamId = getIntent().getStringExtra(TEAM_ID);
        setContentView(R.layout.activity_members_locations);

        initTitleBar();
    }

    private void initTitleBar() {
        ImageView barLog = (ImageView) findViewById(R.id.bar_logo);
        TextView  title =  (TextView) findViewById(R.id.bar_center_title);
        ImageView barRightImage = (ImageView) findViewById(R.id.bar_right_img);
        barRightImage.setVisibility(View.VISIBLE);

        barLog.setImageResource(R.mipmap.btn_back);
        title.setText(getResources().getString(R.string.activity_leader_locations));
        barRightImage.setImageResource(R.mipmap.img_refresh);

        barLog.setOnClickListener(this);
        barRightImage.setOnClickListener(this);

    }

    @Override
    public void initData() {

        permissionHelper = new PermissionHelper(this);

        // The error layout is registered with the web view, and its retry button shares the
        // refresh handler in onClick.
        netWorkErrorView = (LinearLayout) findViewById(R.id.layoutNetWorkError);
        findViewById(R.id.click_retry).setOnClickListener(this);

        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setNetWorkErrorView(netWorkErrorView);

        // Declared final because the anonymous location listener reads them later; the same token
        // and timestamp go into both the signed map and the query string, so the signature only
        // matches if they are read once.
        final String token = MyApplication.getInstance().getToken();
        String clientId = "YOUR_CLIENT_ID";
        final String timestamp = GetTimestamp.getTimestamp();
        final String version = "1.0";

        final Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("client_id", clientId);
        map.put("access_token", token);
        map.put("timestamp", timestamp);
        map.put("ver", version);

        // This is a one-shot fix. The page loads only on LOCATION_SUCCESS. Any other error code
        // except the permission error loads nothing and shows nothing, and refresh then finds no
        // saved URL.
        GDLocationUtils.getOnceGDLocation(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                double longitude = aMapLocation.getLongitude();//获取经度
                double latitude = aMapLocation.getLatitude();//获取纬度

                // A permission failure shows the missing-permission dialog instead of loading
                // anything.
                if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION){

                    permissionHelper.showMissingPermissionDialog(
                            getString(R.string.permission_location));

                } else if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){


                    // Coordinates join the map only here, so the signature covers teamId,
                    // client_id, access_token, timestamp, ver, lng and lat together.
                    map.put("lng", longitude);
                    map.put("lat", latitude);

                    String aSign = null;
                    try {
                        aSign = SignUtil.sign(map, "YOUR_CLIENT_SECRET");
                    } catch (SignatureException e) {
                        e.printStackTrace();
                    }

                    // Encoding happens after signing, so the signature is computed over the raw
                    // team id while the URL carries the encoded form; a team id "a b" is signed as
                    // "a b" and sent as "a+b".
                    try {
                        teamId = URLEncoder.encode(teamId,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    loadUrl = baseUrl + "?teamId=" + teamId
                            + "&client_id=YOUR_CLIENT_ID&lng=" + longitude + "&lat=" + latitude
                            + "&access_token=" + token + "&timestamp=" + timestamp
                            + "&ver="+ version +"&sign="+aSign;
                    webView.loadUrl(loadUrl);
                    // Stored so that refresh and retry can reload this exact signed URL without
                    // asking for a new location fix.
                    MyApplication.getInstance().addParam("url", loadUrl);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bar_logo:
                finish();
                break;

            case R.id.click_retry:
            case R.id.bar_right_img:
                // Reads the URL stored by the location callback; until a fix succeeds it is empty
                // and the tap does nothing.
                String aLocationUrl = (String) MyApplication.getInstance().getParam("url");
                if (!TextUtils.isEmpty(aLocationUrl)) {
                    webView.loadUrl(aLocationUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Page-facing helper: showToast shows the page's text as a short toast and then reports back
     * through log.
     */
    public class JsInterface {
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(MembersLocationsActivity.this, toast, Toast.LENGTH_SHORT).show();
            // 显示toast成功的话，就调用log方法把成功信息显示到屏幕上
            log("show toast success");
        }

        public void log(final String msg) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: log('" + msg + "')");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored URL so that a later screen does not reload this team's link.
        MyApplication.getInstance().reMoveParam("url");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that analytics can
        // pair the start with the end.
        MobclickAgent.onPageStart(getResources().getString(R.string.umeng_MembersLocationsActivity));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.umeng_MembersLocationsActivity));
        MobclickAgent.onPause(this);
    }
}
