/*
 * Builds Retrofit service proxies over one shared OkHttp client. createService and
 * createPaymonkService point at BASE_URL, and createServiceBank points at BANK_BASE_URL.
 */
package com.belnodex.digigovimultiservices.utils;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services. The base URLs are the app's server settings.
 */
public class ApiServiceGenerator {

    /** The company's server (ServiceCallApi, ServiceCallApiDMR, ServiceCallApiRBL). */
    public static final String BASE_URL = "http://127.0.0.1:18089/";
    /** The AEPS provider's server (bank list). */
    public static final String BANK_BASE_URL = "http://127.0.0.1:18090/";

    /**
     * A single client serves every service, so connections are pooled; connect and read timeouts
     * are 60 s each, counted separately.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Builds a new Retrofit on each call. Scalars is registered first, so String and primitive
     * bodies are taken as plain text, and every other type falls through to lenient Gson, which
     * accepts malformed JSON. Retrofit rejects a base URL that does not end in "/".
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    public static <S> S createService(Class<S> serviceClass) {
        return build(BASE_URL).create(serviceClass);
    }

    public static <S> S createServiceBank(Class<S> serviceClass) {
        return build(BANK_BASE_URL).create(serviceClass);
    }

    public static <S> S createPaymonkService(Class<S> serviceClass) {
        return build(BASE_URL).create(serviceClass);
    }
}
