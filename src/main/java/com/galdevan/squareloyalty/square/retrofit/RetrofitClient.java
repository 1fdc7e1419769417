/*
 * Lazily builds one process-wide Retrofit instance using double-checked locking. The volatile
 * field lets callers skip the lock once it is set, and the second null check inside the lock stops
 * two racing threads from both building a client. The OkHttp client allows at most 10 concurrent
 * requests and uses 20-second read and connect timeouts. Converters are tried in registration
 * order, so the scalars converter handles String bodies before Gson handles the rest.
 */
package com.galdevan.squareloyalty.square.retrofit;

import com.galdevan.squareloyalty.square.AppConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    private static volatile Retrofit retrofit;

    public static  Retrofit getClient() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {

                    Dispatcher dispatcher;
                    dispatcher = new Dispatcher();

                    dispatcher.setMaxRequests(10);
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .readTimeout(20, TimeUnit.SECONDS)
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .dispatcher(dispatcher)
                            .build();

                    retrofit = new Retrofit.Builder()
                            .baseUrl(AppConstant.server("https://backend.example/api/webservices/"))
                            .client(okHttpClient)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }
}
