/*
 * Builds the Retrofit implementation of IClient and the Gson instance its JSON converter uses,
 * each created lazily on first request and then reused. Requests pass through LocalDataInterceptor
 * before the body-level logging interceptor, so a locally served response never reaches the
 * logger. The base URL comes from the "ajurry.endpoint" system property, falling back to
 * IClient.ENDPOINT.
 */
package com.lanrilor.ajurry.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    private static IClient instance;
    private static Gson gson;
    public static int ROW_COUNT = 50;



    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .create();
        }
        return gson;
    }

    public static IClient getInstance() {
        if (instance == null) {
            // If setup throws, the stack trace is printed and instance stays null, so this call
            // returns null and the next call retries.
            try {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new LocalDataInterceptor())
                        .addInterceptor(logging)
                        .build();

                Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("ajurry.endpoint", IClient.ENDPOINT))
                        .addConverterFactory(GsonConverterFactory.create(getGson()))
                        .client(client)
                        .build();
                instance = retrofit.create(IClient.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
