/*
 * Drives a four-button home-screen widget that shows saved items and sends a control request when
 * one is tapped. onUpdate and updateGUI read the same MMKV entry, keyed by "AppWidgetDataList"
 * plus the stored user id, parse it with Gson into TestBean objects, and write the first four
 * names into the four layout slots. Each slot gets a broadcast PendingIntent with its own action
 * aimed back at this provider. onReceive maps those actions to positions 1 to 4 for sentToControl,
 * which rereads the same list, stamps the chosen item and posts it through RetrofitHelper. The
 * lifecycle callbacks store their Context in the static mContext, which updateGUI needs.
 */
package com.alrelix.iotandroid.view.widget.widgetProvider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TestWidgetProvider extends AppWidgetProvider {
    //关于Intent Flag：FLAG_UPDATE_CURRENT : 如果描述的PendingIntent已经存在，则保留他并且更新他
    public static final String CLICK_ACTION1 = "com.alrelix.iotandroid.action.CLICK1";
    public static final String CLICK_ACTION2 = "com.alrelix.iotandroid.action.CLICK2";

    /**
     * Same string as the system widget update action, so onReceive can refresh the views itself
     * before the base class dispatches to onUpdate.
     */
    public static final String APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    public static final String CLICK_ACTION3 = "com.alrelix.iotandroid.action.CLICK3";
    public static final String CLICK_ACTION4 = "com.alrelix.iotandroid.action.CLICK4";
    /**
     * Static because the system may use a new receiver object for each broadcast; each lifecycle
     * callback stores its context here, and updateGUI does nothing while it is still null.
     */
    static Context mContext;

    //更新小部件：每次窗口小部件需要更新时调用，同时时窗口小部件第一次添加的是调用调用，时间间隔保存在配置AppWdiget属性的updatePeriodMillis域中
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Set before any other step so a later updateGUI call has a context even if this was the
        // first callback in the process.
        mContext = context;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.wideget_layout);
        // 给按钮添加单击事件 更新Intent
        Intent intent1 = new Intent(CLICK_ACTION1);
        //广播发给本小部件
        intent1.setComponent(new ComponentName(context, TestWidgetProvider.class));

        Intent intent2 = new Intent(CLICK_ACTION2);
        //广播发给本小部件
        intent2.setComponent(new ComponentName(context, TestWidgetProvider.class));
        Intent intent3 = new Intent(CLICK_ACTION3);
        //广播发给本小部件
        intent3.setComponent(new ComponentName(context, TestWidgetProvider.class));
        Intent intent4 = new Intent(CLICK_ACTION4);
        //广播发给本小部件
        intent4.setComponent(new ComponentName(context, TestWidgetProvider.class));

        // Opened in MMKV multi-process mode so values written by another process of the app are
        // seen here.
        MMKV defaultMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String userId = defaultMMKV.getString("userId", "");
        String string = defaultMMKV.getString("AppWidgetDataList" + userId, "");
        LogUtils.e(string);
        try {
            // An anonymous TypeToken subclass keeps the generic List<TestBean> type, which Gson
            // needs to build TestBean elements.
            Type type = new TypeToken<List<TestBean>>() {
            }.getType();
            List<TestBean> param3 = GsonUtils.getInstance().fromJson(string, type);
            // A null result (blank or missing entry) or an empty list clears only the first slot;
            // the others keep the layout's own text.
            if (param3 == null || param3.size() == 0) {
                remoteViews.setTextViewText(R.id.doge_imageView, "");
            } else {
                // Exactly four slots are filled; if the list holds two items, get(2) and get(3)
                // throw, the inner catch turns that into "", and slots three and four are blanked.
                for (int i = 0; i < 4; i++) {
                    String data = "";
                    try {
                        data = param3.get(i).getName();
                    } catch (Exception ex) {
                        data = "";
                    }
                    switch (i) {
                        case 0:
                            remoteViews.setTextViewText(R.id.doge_imageView, data);
                            break;
                        case 1:
                            remoteViews.setTextViewText(R.id.doge_imageView2, data);
                            break;
                        case 2:
                            remoteViews.setTextViewText(R.id.doge_imageView3, data);
                            break;
                        case 3:
                            remoteViews.setTextViewText(R.id.doge_imageView4, data);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        //PendingIntent.FLAG_UPDATE_CURRENT:如果PendingIntent已经存在,保留它并且它的extra数据将被接近于使用新的数据
        PendingIntent pendingIntent1;
        PendingIntent pendingIntent2;
        PendingIntent pendingIntent3;
        PendingIntent pendingIntent4;
        // From API 31 a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is added
        // there only.
        if (Build.VERSION.SDK_INT >= 31) {
            // Each PendingIntent uses its slot's view id as request code and carries its own
            // action, so the four stay distinct and FLAG_UPDATE_CURRENT refreshes only the
            // matching one.
            pendingIntent1 = PendingIntent.getBroadcast(context, R.id.doge_imageView, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent2 = PendingIntent.getBroadcast(context, R.id.doge_imageView2, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent3 = PendingIntent.getBroadcast(context, R.id.doge_imageView3, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent4 = PendingIntent.getBroadcast(context, R.id.doge_imageView4, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent1 = PendingIntent.getBroadcast(context, R.id.doge_imageView, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent2 = PendingIntent.getBroadcast(context, R.id.doge_imageView2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent3 = PendingIntent.getBroadcast(context, R.id.doge_imageView3, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent4 = PendingIntent.getBroadcast(context, R.id.doge_imageView4, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        //点击按钮的时候发送广播
        remoteViews.setOnClickPendingIntent(R.id.doge_imageView, pendingIntent1);
        remoteViews.setOnClickPendingIntent(R.id.doge_imageView2, pendingIntent2);
        remoteViews.setOnClickPendingIntent(R.id.doge_imageView3, pendingIntent3);
        remoteViews.setOnClickPendingIntent(R.id.doge_imageView4, pendingIntent4);
        // The same RemoteViews, click intents included, is pushed to every instance id in this
        // update.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * The checks are independent ifs, but the actions differ, so at most one branch matches per
     * broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 根据不同的action来判断不同的想写内容
        if (CLICK_ACTION1.equals(intent.getAction())) {
            sentToControl(1);
        }
        if (CLICK_ACTION2.equals(intent.getAction())) {
            sentToControl(2);
        }
        if (CLICK_ACTION3.equals(intent.getAction())) {
            sentToControl(3);
        }
        if (CLICK_ACTION4.equals(intent.getAction())) {
            sentToControl(4);
        }
        if (APPWIDGET_UPDATE.equals(intent.getAction())) {
            updateGUI();
        }
        // Called last, so for the update action updateGUI runs first and the base class then still
        // dispatches to onUpdate.
        super.onReceive(context, intent);
    }


    /**
     * Rebuilds the slot texts with the same read-parse-fill steps as onUpdate but sets no click
     * intents.
     */
    private void updateGUI() {
        //加载布局，获取控件进行相关设置
        if (mContext != null) {
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.wideget_layout);
            MMKV defaultMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            String userId = defaultMMKV.getString("userId", "");
            String string = defaultMMKV.getString("AppWidgetDataList" + userId, "");
            try {
                Type type = new TypeToken<List<TestBean>>() {
                }.getType();
                List<TestBean> param3 = GsonUtils.getInstance().fromJson(string, type);
                if (param3 == null || param3.size() == 0) {
                    remoteViews.setTextViewText(R.id.doge_imageView, "");
                } else {
                    for (int i = 0; i < 4; i++) {
                        String data = "";
                        try {
                            data = param3.get(i).getName();
                        } catch (Exception ex) {
                            data = "";
                        }
                        switch (i) {
                            case 0:
                                remoteViews.setTextViewText(R.id.doge_imageView, data);
                                break;
                            case 1:
                                remoteViews.setTextViewText(R.id.doge_imageView2, data);
                                break;
                            case 2:
                                remoteViews.setTextViewText(R.id.doge_imageView3, data);
                                break;
                            case 3:
                                remoteViews.setTextViewText(R.id.doge_imageView4, data);
                                break;
                        }
                    }
                }

                // Updating by ComponentName pushes the views to every placed instance of this
                // provider.
                AppWidgetManager widgetMgr = AppWidgetManager.getInstance(mContext);
                Intent intent = new Intent();
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                ComponentName thisWidget = new ComponentName(mContext, TestWidgetProvider.class);
                widgetMgr.updateAppWidget(appWidgetId, remoteViews);
                widgetMgr.updateAppWidget(thisWidget, remoteViews);
            } catch (Exception ex) {
            }
        }
    }

    /***
     * 1 ：开关1
     * 2；开关2
     * 以下以此类推。。。。
     */
    public void sentToControl(int position) {
        // The auth token comes from the "userInfo" store, while the user id and item list come
        // from the "juhuico" store.
        MMKV defaultMMKV = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String taToken = defaultMMKV.getString("token", "");
        try {
            //用户Id
            MMKV defaultMMKV2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            String mprefs_userId = defaultMMKV2.getString("userId", "");

            // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000; this value is
            // both the timestamp and the input to verify.
            long time = System.currentTimeMillis() / 1000;
            String timestamp = time + "";
            String accessKeyId = mprefs_userId + "";
            // The verify string is built from the user id and the same seconds value that is later
            // set on the item as its time.
            String verify = StringUtils.getTimeVerifyWithUserId(accessKeyId, time + "");


            String string = defaultMMKV2.getString("AppWidgetDataList" + mprefs_userId, "");


            LogUtils.e(string);
            Type type = new TypeToken<List<TestBean>>() {
            }.getType();
            // A null list, or a position past its end, throws here and ends in the catch below
            // with the "Data is Null" toast.
            List<TestBean> list = GsonUtils.getInstance().fromJson(string, type);
            // Positions are 1-based: tapping slot 1 sends list index 0, and slot 4 sends index 3.
            TestBean resultCode = list.get(position - 1);
            //自动化配置信息
            resultCode.setTime(Long.valueOf(timestamp));
            // A blank or non-numeric stored user id throws NumberFormatException, which the same
            // catch handles.
            resultCode.setUserId(Long.valueOf(mprefs_userId));
            resultCode.setVerify(verify);
            LogUtils.e(GsonUtils.getInstance().toJson(resultCode));
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.getInstance().toJson(resultCode));
            // The request runs on the io scheduler and its result is observed on the main thread,
            // so the toast in loginError is shown from the main thread.
            RetrofitHelper.getApiService().getiosAutoControl(taToken, GsonUtils.getInstance().toJson(resultCode)).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(responseBody -> {
                        LogUtils.e("ota ok");
                    }, s -> {
                        loginError(s);
                    });
        } catch (Exception ex) {
            ToastUtils.show(BaseApp.getContext(), "Data is Null");
        }
    }

    // 上一次网络请求的异常
    private void loginError(Throwable e) {
        // Invoked for any failure of the control request; the message is both logged and shown as
        // a toast.
        LogUtils.e(e.getLocalizedMessage());
        ToastUtils.showToast(BaseApp.getContext(), e.getLocalizedMessage());
    }

    // 上一次网络请求的tokne异常
    public void TokenError(Throwable e) {
        if (e instanceof HttpException) {

        } else {

        }
    }

    //删除小部件：每次窗口小部件从AppWidget宿主被删除时调用
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // As in the other lifecycle overrides below, only the context is stored before the default
        // handling.
        mContext = context;
        super.onDeleted(context, appWidgetIds);
    }

    //禁用小部件：最后一个该类型的窗口小部件从AppWidget宿主中删除时调用
    @Override
    public void onDisabled(Context context) {
        mContext = context;
        super.onDisabled(context);
    }

    //启用小部件：每类型的第一个窗口小部件添加到AppWidget宿主时调用
    @Override
    public void onEnabled(Context context) {
        mContext = context;
        super.onEnabled(context);
    }

    //改变大小和行列数会触发该回调。在小部件首次放置到屏幕上时也会被调用，因此该方法是实现布局的第一步
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        mContext = context;
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        mContext = context;
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

}
