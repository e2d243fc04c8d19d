/*
 * Creates one Retrofit instance on the first getClient call and returns that same instance
 * afterwards, so the base URL read from Prefs at that moment is kept for all later calls. The
 * scalars converter is added before lenient Gson, so String results stay raw text and list results
 * are parsed as JSON.
 */
package com.allerex.funnyjokessms.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import com.allerex.funnyjokessms.util.Prefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
  private static Retrofit client = null;

  public static Retrofit getClient() {
    if (client == null) {
      Gson gson = new GsonBuilder()
            .setLenient()
            .create();
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build();
      client = new Retrofit.Builder().baseUrl(Prefs.getInstance().getBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    }
    return client;
  }
}
