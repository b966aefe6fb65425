/*
 * Follows the same holder-singleton pattern as the main client generator, but its Retrofit
 * instance points at the login base URL. The RXApi proxy it returns therefore resolves endpoint
 * paths against the login host. The URL is read once in the constructor, and creatClient builds
 * the proxy on first use and caches it.
 */
package com.altara.genshangtraveler.apiservice.rx;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 登录服务的RXJava的RetroFit客户端。
 */
public class RXLoginAPIService {

	private static Retrofit retrofit;
	/**
	 * An instance field, but with only one instance it acts as a single cache; it is guarded by
	 * the synchronized creatClient rather than by volatile.
	 */
	private RXApi rxApi;

	//---- Singleton ----//
	private RXLoginAPIService() {
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()).build();
		CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
		Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
		retrofit = new Retrofit.Builder()
				.baseUrl(RXApiConstants.getLoginBaseUrl())
				.addCallAdapterFactory(rxJavaCallAdapterFactory)
				.addConverterFactory(gsonConverterFactory)
				.client(httpClient)
				.build();
	}

	public static RXLoginAPIService getInstance() {
		return Helper.INSTANCE;
	}

	/**
	 * Initialized on the first getInstance call, which runs the constructor once.
	 */
	private static class Helper {
		public static final RXLoginAPIService INSTANCE = new RXLoginAPIService();
	}

	//---- API ----//
	@SuppressWarnings("SynchronizeOnNonFinalField")
	public synchronized RXApi creatClient() {
		if (rxApi == null) {
			rxApi = retrofit.create(RXApi.class);
		}
		return rxApi;
	}
}
