/*
 * Shows a web page in a WebView under a title bar with a back button, choosing which URL to load
 * before setting up the view. initHelpTypeAndUrl must run before initWebView, because initWebView
 * ends by loading mUrl. The URL comes from one of three sources, in this order of precedence: a
 * HelpType extra other than HELP_TYPE_OTHER, which maps to a fixed privacy page; an http or https
 * "url" extra; or MMKV settings in the "juhuico" store. The title starts from a string resource or
 * empty, and MyWebChromeClient later replaces it with the page's own title when that title looks
 * like text rather than a URL. The static start methods build intents with the same "help_type"
 * and "url" extras this class reads.
 */
package com.alrelix.iotandroid.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.constant.HelpType;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.widget.ProgressWebView;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    public ProgressWebView mWebView;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    private boolean isLoading = false; // 加载状态标志

    private static String baseUrl = "https://help.vendor.example/help/";   //  帮助页面
    private String mUrl;
    /**
     * Stays HELP_TYPE_OTHER unless the intent carries a "help_type" extra; a missing extra also
     * resolves to the HELP_TYPE_OTHER value.
     */
    private HelpType mHelpType = HelpType.HELP_TYPE_OTHER;

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void doInOnCreate() {
        initHelpTypeAndUrl();
        initWebView();
    }

    /**
     * Sets mUrl and the initial title from the intent. A non-OTHER help type wins even when a
     * "url" extra is also present, as startWithHelpTypeAndUrl can produce.
     */
    private void initHelpTypeAndUrl() {
        // 获取传递的helpType参数
        mHelpType = HelpType.fromInt(getIntent().getIntExtra("help_type", HelpType.HELP_TYPE_OTHER.getValue()));
        // 获取传递的url参数
        String url = getIntent().getStringExtra("url");

        // 根据helpType或url设置标题和URL
        if (mHelpType != HelpType.HELP_TYPE_OTHER) {
            // 使用helpType生成URL
            mUrl = generateUrlByHelpType(mHelpType);
            // Only the collection and sharing lists get a resource title here; other types start
            // empty and take the page title once it arrives.
            setTitleByHelpType(mHelpType);
        } else if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
            // 使用传入的URL
            mUrl = url;
            // Left empty so that onReceivedTitle fills it with the loaded page's title.
            tvTitleName.setText("");
        } else {
            // 使用默认的URL
            String whatPager = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelp", "localsave");
            // With no "WebViewHelp" entry the default "localsave" is used as the page name; the
            // value "isToUrl" instead means a full URL was stored separately.
            if (whatPager.equals("isToUrl")){
                // With no "WebViewHelpUrl" entry this yields an empty string, which initWebView
                // then passes to loadUrl.
                mUrl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelpUrl", "");
            }else {
                String languages = AppUtils.getLanguage().toLowerCase();

                // Only "cn" keeps its own folder and every other language falls back to English.
                // For example, "de" with whatPager "localsave" gives baseUrl +
                // "en/localsave.html".
                if (!languages.equals("cn")) {
                    languages = "en";
                }
                mUrl = baseUrl + languages + "/" + whatPager + ".html";
            }

            tvTitleName.setText("");
        }
        LogUtils.e("WebView加载 - HelpType: " + mHelpType + ", URL: " + mUrl);
    }

    /**
     * 根据HelpType设置标题
     */
    private void setTitleByHelpType(HelpType helpType) {
        // Maps only the two list types to resource titles. HELP_TYPE_PRIVACY_POLICY,
        // HELP_TYPE_USER_AGREEMENT and any other type clear the title instead.
        switch (helpType) {
            case HELP_TYPE_Info_Collection_LIST:
                tvTitleName.setText(R.string.personal_info_collection_list);
                break;
            case HELP_TYPE_THIRD_SDK_SHARE_LIST:
                tvTitleName.setText(R.string.third_party_sharing_list);
                break;
            default:
                tvTitleName.setText("");
                break;
        }
    }

    /**
     * Builds baseUrl + language + a fixed page path for each of four help types. For example,
     * HELP_TYPE_PRIVACY_POLICY with language "cn" gives baseUrl +
     * "cn/privacy/android/idoor/privacypolicy.html". Any other type returns an empty string.
     */
    private String generateUrlByHelpType(HelpType helpType) {
        String languages = AppUtils.getLanguage().toLowerCase();
        if (!languages.equals("cn")) {
            languages = "en";
        }
        String pagePath = "";
        switch (helpType) {
            case HELP_TYPE_Info_Collection_LIST:
                pagePath = baseUrl +languages+ "/privacy/android/idoor/collection.html";
                break;
            case HELP_TYPE_THIRD_SDK_SHARE_LIST:
                pagePath = baseUrl +languages+ "/privacy/android/idoor/sharing.html";
                break;
            case HELP_TYPE_PRIVACY_POLICY:
                pagePath = baseUrl +languages+ "/privacy/android/idoor/privacypolicy.html";
                break;
            case HELP_TYPE_USER_AGREEMENT:
                pagePath = baseUrl +languages+ "/privacy/android/idoor/userRegistrationAndProtocol.html";
                break;
            default:
                pagePath = "";
                break;
        }
        return pagePath;
    }
    private void initUrlAndTitle222() {
        // 使用MMKV获取WebView帮助类型
        String whatPager = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelp", "localsave");

        // 根据帮助类型设置URL
        if (whatPager.equals("isToUrl")){
            mUrl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelpUrl", "");
        }else {
            String languages = AppUtils.getLanguage().toLowerCase();
            if (!languages.equals("cn")) {
                languages = "en";
            }
            mUrl = baseUrl + languages + "/" + whatPager + ".html";
            LogUtils.e(mUrl);
            tvTitleName.setText("");
        }
    }

    private void initUrlAndTitle() {
        // 获取传递的URL参数
        mUrl = getIntent().getStringExtra("url");

        // 如果没有传递URL，使用默认URL
        if (TextUtils.isEmpty(mUrl) || !isWebUrl(mUrl)) {
            // 使用MMKV获取WebView帮助类型
            String whatPager = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelp", "localsave");

            // 根据帮助类型设置URL和标题
            if (whatPager.equals("isToUrl")){
                mUrl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelpUrl", "");
            }else {
                String languages = AppUtils.getLanguage().toLowerCase();
                if (!languages.equals("cn")) {
                    languages = "en";
                }
                mUrl = baseUrl + languages + "/" + whatPager + ".html";
            }
            tvTitleName.setText("");
        } else {
            // 如果传递了URL，设置默认标题
            tvTitleName.setText(R.string.privacy_policy);
        }
        LogUtils.e("WebView加载URL: " + mUrl);
    }

    public String getLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage() + "-" + locale.getCountry();
        LogUtils.e("language：" + language);
        if ("CN".equals(locale.getCountry()) || "EN".equals(locale.getLanguage())) {
            return locale.getCountry().toLowerCase();
        } else {
            return "en";
        }
    }

    /**
     * Configures the WebView settings and attaches both clients before loading mUrl, so the first
     * page's callbacks already reach them.
     */
    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();

        // 基本设置
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // Below KitKat the database path has to be set explicitly when database storage is
        // enabled; this uses the app-private "database" directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSetting.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        }

        // 设置 LOAD_NO_CACHE 模式，始终从服务器获取最新内容
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 显示相关设置
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportZoom(true);

        // 安全设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        // 性能优化
        webSetting.setLoadsImagesAutomatically(true);

        // The clients are set before loadUrl so that the very first load already goes through
        // them.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.loadUrl(mUrl);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returning false lets the WebView load every tapped link inside this activity.
     */
    private boolean handleUri(final Uri uri) {
        LogUtils.i("webview", "Uri =" + uri);
        uri.getHost();
        uri.getScheme();
        return false;
    }

    @OnClick(R.id.iv_left_btn)
    public void onClick(View view) {
        // When AntiShake.check returns true for this id, the click is dropped, so rapid repeated
        // taps do not call finish() several times.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    // 提供静态方法便于启动WebView
    public static void startWithHelpType(Context context, HelpType helpType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("help_type", helpType.getValue());
        context.startActivity(intent);
    }

    /**
     * Opens the activity with only a URL. If the URL is not http or https, initHelpTypeAndUrl
     * falls back to the stored MMKV page.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWithHelpTypeAndUrl(Context context, HelpType helpType, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("help_type", helpType.getValue());
        // An empty url is not stored, so the "url" extra is absent rather than blank. A help type
        // other than OTHER still takes precedence over the url in initHelpTypeAndUrl.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * API levels below 24 deliver link taps to this String overload, and API 24 and above use
         * the request overload; both route to handleUri, so behaviour is the same on every
         * version.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            return handleUri(uri);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 仅在 API 级别为 24 以上才会调用此函数
            Uri uri = request.getUrl();
            return handleUri(uri);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isLoading = true; // 标记页面开始加载
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoading = false; // 标记页面加载完成
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 根据网页标题更新Activity标题
            if (!TextUtils.isEmpty(title) && !title.equalsIgnoreCase("about:blank") &&
                !title.startsWith("http://") && !title.startsWith("https://")) {
                tvTitleName.setText(title);
                LogUtils.d("WebView标题更新为: " + title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d("WebView加载进度: " + newProgress + "%");
        }
    }
}
