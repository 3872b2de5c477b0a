/*
 * Shows a device's live video and controls in a system overlay window that runs as a Service.
 * onCreate registers the service on EventBus and builds the window parameters. The first start
 * that has overlay permission inflates the layout, attaches an OpenGL renderer to a frame pool
 * running at 15 fps and adds the view to the WindowManager. PlayVideoDataEvent messages then reach
 * the main thread, where H.264 frames are pushed into the pool for rendering. A resolution popup
 * posts ActionEvent commands. It builds its list with the context that a bound client passes in
 * through ControllerBinder. onDestroy removes the window, stops the pool and unregisters from
 * EventBus.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoDataEvent;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.utils.VideoFramePool;
import com.alrelix.iotandroid.view.widget.RockerView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.zhpan.idea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatingImageDisplayService extends Service {

    /**
     * String resource ids for the resolution choices; their order must match the popup positions
     * 0, 1 and 2 handled in onItemClick, since the chosen position also indexes this array for the
     * button label.
     */
    private static Integer[] listItems = new Integer[]{R.string.fast, R.string.standard, R.string.HD};
    ImageView ivBtnMaxMin;
    RecyclerView mFunRecyclerView;
    private Context mContext;
    // 定义浮动窗口布局
    private View rootWindowView;
    // 居中的消息提示 View
    private View progressView;
    // 布局参数
    private WindowManager.LayoutParams layoutParams;
    // 创建浮动窗口设置布局参数的对象
    private WindowManager mWindowManager;

    /**
     * Stays null until showFloatingWindow inflates the layout.
     */
    GLSurfaceView playSurface = null;
    private MyRender myRender;
    private boolean rendererSet = false;

    /**
     * Created only by initPool once the overlay exists; until then it is null and incoming frames
     * are discarded.
     */
    private VideoFramePool framePool;


    private QMUIPopup mListPopup;
    private TextView tvSetResolution;
    RockerView rocker;

    private boolean isStarted = false;

    /**
     * Returns the context stored by the last getBridgeService call, or null if no client has
     * bound.
     */
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice. The
     * window parameters are built once here and reused when the overlay is added.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//EventBus注册监听
        }
        isStarted = true;
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = getWmParams();
    }

    /**
     * Runs on the main thread. Any incoming event first hides the "please wait" view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBSMsgNotifyDataEvent(PlayVideoDataEvent event) {
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
        // Only events flagged h264Data == 1 carry a frame; for example a frame with len 4096 at
        // 640 by 480 is handed to the pool with those numbers. Events that arrive before the pool
        // exists are dropped.
        if (event.h264Data == 1 && framePool != null) {
            LogUtils.d("FloatingImageDisplayService", "onBSMsgNotifyDataEventvideobuf:" + event.videobuf.length + " len:" + event.len);
            framePool.pushBytes(event.videobuf, event.len, event.width, event.height);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands back this same service instance.
        Log.d("tag","FloatingImageDisplayService onBind()");
        return new ControllerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first successful start inflates and adds the overlay; onDestroy removes it.
        if (rootWindowView == null) {
            showFloatingWindow();
        }
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    // 在这里显示浮动窗
    private void showFloatingWindow() {
        // Without overlay permission nothing is inflated and rootWindowView stays null, so a later
        // start command tries again.
        if (Settings.canDrawOverlays(this)) {

            // Normally a no-op, because onCreate has already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);//EventBus注册监听
            }
            // Inflated with no parent because the WindowManager, not a view group, hosts this
            // view.
            rootWindowView = LayoutInflater.from(this).inflate(R.layout.activity_smart_navigation_play_view, null);
            mFunRecyclerView = rootWindowView.findViewById(R.id.doRecyclerview);//显示机器功能按钮列表
            ivBtnMaxMin = rootWindowView.findViewById(R.id.iv_btn_max_min);//放大按钮
            progressView = rootWindowView.findViewById(R.id.progressLayout);//中间显示请稍候字样
            playSurface = rootWindowView.findViewById(R.id.mysurfaceview);
            tvSetResolution = rootWindowView.findViewById(R.id.tv_set_resolution);//设置分辨率按钮
            tvSetResolution.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtils.e("rootWindowView", "按下");
                            initListPopupIfNeed(view);
                        }
                    });
            // The renderer must be set before the render mode, since GLSurfaceView only creates
            // its render thread in setRenderer.
            myRender = new MyRender(playSurface);
            playSurface.setRenderer(myRender);
            playSurface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            rocker = rootWindowView.findViewById(R.id.rocker);
            // Must come after myRender and playSurface exist, because the pool is built from both.
            initPool();

            // 创建一个浮动窗口布局
            mWindowManager.addView(rootWindowView, layoutParams);
        }
    }

    /**
     * Removal errors are ignored, for example when the view was never attached. The frame pool is
     * then stopped, and EventBus is unregistered last so no more events arrive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("tag","FloatingImageDisplayService onDestroy");
        if (rootWindowView != null) {
            try {
                mWindowManager.removeViewImmediate(rootWindowView);
            } catch (Exception e) {
            }
        }
        if (framePool != null) {
            framePool.exit();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//EventBus注销监听
        }
    }

    /**
     * Builds the frame pool on the current surface and renderer, sets it to 15 frames per second
     * and starts it.
     */
    public void initPool() {
        framePool = new VideoFramePool(playSurface, myRender);
        framePool.setFrameRate(15);
        framePool.start();
    }


    /**
     * Builds the popup on the first click and reuses it after that. It uses getmContext, so it
     * depends on a client having bound and passed a context. The popup is 80 dp wide and 200 dp
     * tall.
     */
    private void initListPopupIfNeed(View view) {
        if (mListPopup == null) {
            List<String> data = new ArrayList<>();
            for (int item : listItems) {
                data.add(getString(item));
            }
            ArrayAdapter adapter = new ArrayAdapter<>(getmContext(), R.layout.simple_list_item, data);
            mListPopup = QMUIPopups.listPopup(getmContext(),
                    QMUIDisplayHelper.dp2px(getmContext(), 80),
                    QMUIDisplayHelper.dp2px(getmContext(), 200),
                    adapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position 0 sends "low0", 1 sends "standard0" and 2 sends "hight0" as
                            // the device command.
                            switch (i) {
                                case 0:
                                    EventBus.getDefault().post(ActionEvent.getInstance("low0"));//向机器设置低分辨率
                                    break;
                                case 1:
                                    EventBus.getDefault().post(ActionEvent.getInstance("standard0"));//向机器设置中分辨率
                                    break;
                                case 2:
                                    EventBus.getDefault().post(ActionEvent.getInstance("hight0"));//向机器设置高分辨率
                                    break;
                            }
                            // Shows the chosen label on the button, e.g. position 1 sets the text
                            // of R.string.standard.
                            tvSetResolution.setText(getString(listItems[i]));
                            mListPopup.dismiss();
                        }
                    })
                    .animStyle(3)
                    .preferredDirection(0)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(getmContext(), 5))
                    .skinManager(QMUISkinManager.defaultInstance(getmContext()));
            mListPopup.onDismiss(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        mListPopup.show(view);
    }

    // 设置LayoutParam
    private WindowManager.LayoutParams getWmParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for overlays; TYPE_PHONE is kept
        // for older releases.
        if (Build.VERSION.SDK_INT >= 26) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal: keys and touches outside the window still reach
        // whatever is underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.format = PixelFormat.RGBA_8888;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        wmParams.x = 0;
        // The window spans the full width and starts 10% down the screen; on a 1920-pixel-tall
        // display y is 192.
        wmParams.y = (int) (dm.heightPixels * 0.1);
        return wmParams;
    }


    /**
     * Gives a bound client direct access to the service. The context passed in is stored first,
     * because the resolution popup builds its list with it.
     */
    public class ControllerBinder extends Binder {
        public FloatingImageDisplayService getBridgeService(Context context) {
            setmContext(context);
            return FloatingImageDisplayService.this;
        }
    }
}
