/*
 * Resends a failed request, but only when its host name contains the api host string, up to the
 * configured retry count with a fixed sleep between attempts. intercept makes the first attempt
 * and loops while the response is missing or unsuccessful. It throws IOException if no attempt
 * ever produced a response. doRequest sends each attempt, routes the second one to the backup
 * host, and turns an IOException into a null response. Builder defaults to one retry and one
 * second.
 */
package com.zhpan.idea.net.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private int mMaxRetryCount;
    private long mRetryInterval;//ms单位

    public RetryInterceptor(int maxRetryCount, long retryInterval) {
        this.mMaxRetryCount = maxRetryCount;
        this.mRetryInterval = retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = doRequest(chain, request, 1);
        //判断http.url
        if (request.url().host().contains("api.vendor.example")) {
            int retryNum = 1;
            // With mMaxRetryCount = 2, retryNum goes 1→2 (backup host) and 2→3 (original host),
            // then 3 > 2 stops the loop: three attempts in all. A count of zero or less makes no
            // retry.
            while ((response == null || !response.isSuccessful()) && retryNum <= mMaxRetryCount) {
                retryNum++;
                try {
                    // The sleep blocks the calling OkHttp thread. An interrupt is printed,
                    // the interrupt status is kept, and no further retry is made.
                    Thread.sleep(mRetryInterval);//重试之间间隔的时间
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                // The failed response is closed to free its connection before the next proceed;
                // only the final one is returned open.
                if (response != null) {
                    response.close();
                }
                response = doRequest(chain, request, retryNum);
            }
        }
        // This is null when every attempt threw IOException; that is reported as an IOException.
        if (response == null) {
            throw new IOException("request failed: " + request.url());
        }
        return response;
    }

    /**
     * reCount is the 1-based attempt number; only the value 2 changes the target.
     */
    private okhttp3.Response doRequest(Chain chain, Request request, int reCount) {
        Response response = null;
        try {
            // the second attempt is sent to the backup host
            if (reCount == 2) {
                HttpUrl httpUrl = request.url();
                Request.Builder requestBuilder = request.newBuilder();
                request.headers("app");
                HttpUrl newHttpUrl = HttpUrl.parse("https://backup.vendor.example/api/");
                // Only scheme, host and port are replaced, so the original path and query stay and
                // the backup URL's /api/ path is not used.
                response = chain.proceed(requestBuilder.url(httpUrl.newBuilder()
                        .scheme(newHttpUrl.scheme())
                        .host(newHttpUrl.host())
                        .port(newHttpUrl.port())
                        .build()).build());
                return response;
            }
            response = chain.proceed(request);
            return response;
        } catch (IOException e) {
            // The exception is printed and swallowed; the null result tells intercept that this
            // attempt failed.
            e.printStackTrace();
        }
        return response;
    }

    public static class Builder {
        private int mRetryCount = 1;//默认一次
        private long mRetryInterval = 1000;//默认一秒

        public Builder buildRetryCount(int retryCount) {
            this.mRetryCount = retryCount;
            return this;
        }

        public Builder buildRetryInterval(long retryInterval) {
            this.mRetryInterval = retryInterval;
            return this;
        }

        public RetryInterceptor build() {
            return new RetryInterceptor(mRetryCount, mRetryInterval);
        }
    }
}
