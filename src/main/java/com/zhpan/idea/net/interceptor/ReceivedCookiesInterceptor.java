/*
 * Passes every response through unchanged and, when it carries Set-Cookie headers, logs each
 * cookie name and writes the headers as a string set under "cookie" in a multi-process MMKV store,
 * replacing the set stored before.
 */
package com.zhpan.idea.net.interceptor;

import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            // A HashSet keeps only one copy of identical header lines.
            HashSet<String> cookies = new HashSet<>();
            for (String header : originalResponse.headers("Set-Cookie")) {
                // only the cookie name is logged, never its value
                int nameEnd = header.indexOf('=');
                String cookieName = nameEnd >= 0 ? header.substring(0, nameEnd) : header;
                LogUtils.i("msg", "拦截的cookie是：" + cookieName);
                // Headers starting with AS_DEL_SIGN_TOKEN are logged but not stored; if all are
                // filtered out, an empty set still overwrites the stored one.
                if (!header.startsWith("AS_DEL_SIGN_TOKEN")) {
                    cookies.add(header);
                }
            }

            MMKV sharedPreferences = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            sharedPreferences.putStringSet("cookie", cookies);
        }

        return originalResponse;
    }
}
