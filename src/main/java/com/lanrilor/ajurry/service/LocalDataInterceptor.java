/*
 * Answers API requests from local content while UseLocalDB is set, and otherwise passes them on to
 * the network. The request is matched to a FakeData query, the result is serialized with Client's
 * Gson, and a synthetic HTTP 200 JSON response is built for it.
 */
package com.lanrilor.ajurry.service;

import java.io.IOException;
import java.net.URI;

import com.lanrilor.ajurry.model.BaseResponse;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LocalDataInterceptor implements Interceptor {
    /**
     * Read on every request, so a change applies to the next call without rebuilding the client.
     */
    public static boolean UseLocalDB = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (UseLocalDB) {
            URI url = chain.request().url().uri();
            String responseString = "";

            // docs and sounds are matched on the path only, but search on the whole URL, query
            // included.
            if (url.getPath().toLowerCase().contains("docs")) {
                responseString = Client.getGson().toJson(new BaseResponse<>(true, FakeData.getTestDocs()));
            } else if (url.getPath().toLowerCase().contains("sounds")) {
                responseString = Client.getGson().toJson(new BaseResponse<>(true, FakeData.getTestSounds()));
            } else if (url.toString().toLowerCase().contains("search")) {
                responseString = Client.getGson().toJson(new BaseResponse<>(true, FakeData.testSearch(chain.request().url().queryParameter("search"))));
            }

            // Delays each local response by one second; if interrupted, the trace is printed and
            // the response is still returned.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The JSON text is also used as the status message.
            return new Response.Builder()
                    .code(200)
                    .message(responseString)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), responseString.getBytes()))
                    .addHeader("content-type", "application/json")
                    .build();
        } else {
            return chain.proceed(chain.request());
        }
    }
}
