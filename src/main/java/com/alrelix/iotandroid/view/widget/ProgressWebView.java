/*
 * A WebView that adds a horizontal ProgressBar as a child and moves it with the scroll offset, so
 * it stays at the visible top. Progress arrives through ProgressChromeClient, which is always the
 * client installed on the WebView. Any client the caller passes is kept inside it and gets the
 * forwarded callbacks after the bar is updated.
 */
package com.alrelix.iotandroid.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge. The bar follows the page load progress
 * and hides at 100%. A chrome client set by the caller is wrapped, so it still receives its
 * callbacks.
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar(context);
    }

    private void initProgressBar(Context context) {
        // The horizontal style gives a determinate bar, and its drawable is replaced below.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView lays children out absolutely, so these params give width, a 3 dp height, and
        // position x 0 and y 0.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        Drawable bg = new ColorDrawable(Color.TRANSPARENT);
        // The clip shows only the part of the red fill matching the current level, so progress
        // reveals it from the start edge.
        ClipDrawable fg = new ClipDrawable(new ColorDrawable(Color.parseColor("#FF4A4A")), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{bg, fg});
        // The ids tell ProgressBar which layer is the background and which to clip by progress.
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layer);
        progressBar.setMax(100);
        // Hidden until a load reports progress below 100.
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        // The wrapper is installed in the constructor, so the bar works even if the caller never
        // sets a client.
        super.setWebChromeClient(new ProgressChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A client set later replaces the earlier wrapper with a new one that holds it; passing
        // null keeps the bar and leaves the forwarding to WebChromeClient's defaults.
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the bar pinned to the visible top edge while the page scrolls.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // The scroll offset is the visible top-left in content coordinates, so placing the bar
        // there keeps it on screen.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void onProgress(int newProgress) {
        // At 100 the bar hides without updating its value; the next load below 100 shows it again
        // and sets the new progress.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            // Visibility is set only when it changes, so each progress tick does not reset it.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Updates the bar and hands the callbacks the app uses on to the caller's client.
     */
    private class ProgressChromeClient extends WebChromeClient {
        /**
         * The caller's client, or null; when it is null each callback falls back to the base
         * class.
         */
        private final WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar updates before the caller's client sees the same value.
            onProgress(newProgress);
            if (client != null) {
                client.onProgressChanged(view, newProgress);
            } else {
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) {
                client.onReceivedTitle(view, title);
            } else {
                super.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (client != null) {
                client.onReceivedIcon(view, icon);
            } else {
                super.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (client != null) {
                client.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (client != null) {
                client.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (client != null) {
                // The caller's return value is passed on, since it tells WebView whether the
                // chooser was taken.
                return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
