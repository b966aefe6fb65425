/*
 * Holds the request parameter keys and values, account identifiers, and the per-environment
 * endpoints and IDs that the API clients use. One private debug flag picks between the development
 * and the online variant in every getter. The three URL getters also let a JVM system property
 * override that choice, and the H5 getter lets a link held by the application instance override
 * everything.
 */
package com.altara.genshangtraveler.apiservice.rx;

import android.text.TextUtils;

import com.altara.genshangtraveler.MyApplication;

/**
 * 常量池
 */
public class RXApiConstants {

	/**
	 * 开发环境或者线上环境的区分
	 */
	private static boolean debug = false;
	// 连接的接口环境
	private static final String BASE_URL = "http://203.0.113.10:8001/";

	public static final String CLOUD_BUCKET = "letsgo";
	
	public static final String CLOUD_PERSISTENCEID = "voiceFileId";
	
	/** 开发环境的地址 */
	private static final String DEV_BASE_URL = "http://test.tourapp.example:8001/openapi/";
	/** 线上环境的地址 */
	private static final String ONLINE_BASE_URL = "https://api.tourapp.example/openapi/";
	private static final String QA_BASE_URL = "http://10.1.40.82:8001/";
	/** 开发环境的H5地址 */
	private static final String DEV_H5_BASE_URL = "http://test.tourapp.example:8001/openapi/web/";
	/** 线上环境的H5地址 */
	private static final String ONLINE_H5_BASE_URL = "https://api.tourapp.example/openapi/web/";
	/** 请求时间戳 */
	public static final String TIMESTAMP = "timestamp";
	/** 请求时签名 */
	public static final String SIGN = "sign";
	
	public static final String VER_KEY = "ver";
	public static final String VER_VALUE = "1.0";
	

	/** 判断获取正确的Base——url */
	public static String getBaseUrl() {
		String baseurl = "";
		// When debug is true the development host is chosen, otherwise the online host; with debug
		// false and no property set, this returns ONLINE_BASE_URL.
		if (debug) {
			baseurl = DEV_BASE_URL;
		} else {
			baseurl = ONLINE_BASE_URL;
		}
		// A set app.baseUrl system property replaces the environment choice entirely;
		// System.getProperty falls back to baseurl only when the property is absent.
		return System.getProperty("app.baseUrl", baseurl);
	}

	/** 获取H5的Base url，服务端下发的地址优先 */
	public static String getH5BaseUrl() {
		String baseurl = "";
		if (debug) {
			baseurl = DEV_H5_BASE_URL;
		} else {
			baseurl = ONLINE_H5_BASE_URL;
		}
		// Precedence is the server-supplied link first, then the app.h5BaseUrl system property,
		// then the constant chosen by debug.
		baseurl = System.getProperty("app.h5BaseUrl", baseurl);
		// This is read on every call, so a link that arrives later takes effect on the next call;
		// MyApplication's instance and its data object must already exist for these calls to
		// succeed.
		String h5baselink = MyApplication.getInstance().getImdata().getH5baselink();
		// TextUtils.isEmpty is true for both null and an empty string, so either keeps the earlier
		// choice.
		if (!TextUtils.isEmpty(h5baselink)) {
			baseurl = h5baselink;
		}
		return baseurl;
	}
	
	public static final String IDENTIFIER_ZHA = "user_one";
	public static final String IDENTIFIER_CUI = "user_two";
	public static final String IDENTIFIER_GAO = "user_three";

	public static final String TIDENTIFIER = "user_four"; 
	public static final String TIMUSERPROFILE_SELF = "TIMUserProfile_self"; 
	public static final String TIMUSERPROFILE_OTHER = "TIMUserProfile_other"; 
	
	private static final int ONLINE_ACCOUNT_TYPE =  5972;
	private static final int DEV_ACCOUNT_TYPE =  4206;

	/**
	 * Both branches assign, so the result is always one of the two account-type constants and
	 * never the initial 0.
	 */
	public static int getTIMAccounType(){
		int accountType = 0;
		if (debug) {
			accountType = DEV_ACCOUNT_TYPE;
		} else {
			accountType = ONLINE_ACCOUNT_TYPE;
		}
		return accountType;
	}
	
	
	//线上地址
	private static final int ONLINE_SDK_APPID = 1400011509;
	//开发环境
	private static final int DEV_SDK_APPID = 1400008293;
	
	/**
	 * This uses the same debug switch as the account type, so callers that pair the two get
	 * matching development or online values.
	 */
	public static int getTIMAppid(){
		int appId = 0;
		if (debug) {
			appId = DEV_SDK_APPID;
		} else {
			appId = ONLINE_SDK_APPID;
		}
		return appId;
	}
	public static final int TTSDK_APPID = 1400001533;
	public static final int TTACCOUNT_TYPE = 792;

	public static final int TSDK_APPID = 1400001533;
	public static final int TACCOUNT_TYPE = 792;
	
	
	/** 客户端ID */
	public static final String CLIENTID_KEY = "client_id";
	/** 客户端ID的值 */
	public static final String CLIENTID_VALUE = "YOUR_CLIENT_ID";
	/** 客户端密钥的key */
	public static final String CLIENT_SECRET_KEY = "client_secret";
	/** 客户端密钥的value */
	public static final String CLIENT_SECRET_VALUE = "YOUR_CLIENT_SECRET";
	/** 登录类型的key */
	public static final String GRANT_TYPE_KEY= "grant_type";
	/** 登录类型的value-密码模式 */
	public static final String GRANT_TYPE_PAW_VALUE = "password";
	/** 登录时的一个值-短信验证模式 */
	public static final String GRANT_TYPE_SMS_VALUE = "sms_verification";
	/**module**/
	public static final String MODULE_KEY = "module";
	/**
	 * These are the alternative values sent under MODULE_KEY.
	 */
	public static final String MODULE_TRAVELLER = "traveller";
	public static final String MODULE_TOUR_ESCORT = "tour_escort";
	/**
	 * 请求时所传参数--设备类型
	 */
	public static final String DEVICETYPE_VALUE = "android";
	/**
	 * 请求时所传参数
	 */
	public static final String DEVICETYPE_KEY = "deviceType";
	/**
	 * 访问令牌
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public static final String ACCESS_TOKEN = "access_token";
	/** 登录URL */
	private static final String DEV_LOGIN_BASE_URL = "https://test.tourapp.example/login/";
	private static final String ONLINE_LOGIN_BASE_URL = "https://login.tourapp.example/login/";
	/**
	 * This follows the same debug choice as getBaseUrl and can be overridden through the
	 * app.loginBaseUrl system property; RXLoginAPIService reads it once when it builds its
	 * Retrofit instance.
	 */
	public static String getLoginBaseUrl() {
		String baseurl = "";
		if (debug) {
			baseurl = DEV_LOGIN_BASE_URL;
		} else {
			baseurl = ONLINE_LOGIN_BASE_URL;
		}
		return System.getProperty("app.loginBaseUrl", baseurl);
	}

	// 云服务的appid
	public static final String ONLINE_CLOUD_APPID = "YOUR_ONLINE_CLOUD_APPID";
	
	public static final String DEV_CLOUD_APPID = "YOUR_DEV_CLOUD_APPID";

	/**
	 * Unlike the URL getters, no system property can override this; only the debug flag decides.
	 */
	public static String getCloudid() {
		String cloudid = "";
		if (debug) {
			cloudid = DEV_CLOUD_APPID;
		} else {
			cloudid = ONLINE_CLOUD_APPID;
		}
		return cloudid;
	}
	
	public static final String USER_SIG_ZHA = "YOUR_USER_SIG_ZHA";
	public static final String USER_SIG_GAO = "YOUR_USER_SIG_GAO";
	public static final String USER_SIG_CUI = "YOUR_USER_SIG_CUI";

	public static final String TTIDENTIFIER = "user_five";
	public static final String TTUSER_SIG = "YOUR_TTUSER_SIG";

	public static final String TUSER_SIG = "YOUR_TUSER_SIG";
}
