/*
 * Draws a round button as a text view overlaid with a background bitmap, an optional centred icon
 * loaded from a URL, and a row of dots placed on an arc. Touch events swap the background bitmap
 * and the dot color between a pressed and an unpressed look and trigger a redraw. The icon arrives
 * asynchronously through Glide; if the view has no size yet it is parked in pendingIcon and scaled
 * by the next draw. Dot count and icon visibility are plain setters read during draw.
 */
package com.alrelix.iotandroid.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;

public class BtnCicle extends AppCompatTextView {
    //展示数量
    private int pointNum=0;
    //展示数量圆点颜色
    private int painColor=getResources().getColor(R.color.black_555555);
    /**
     * Dot color while the button is pressed or being dragged over.
     */
    private int painDownColor=getResources().getColor(R.color.white);
    /**
     * Used only for the dots; onTouchEvent changes its color between painColor and painDownColor.
     */
    Paint paint;
    /**
     * Replaced on each touch event and rescaled to the full view size on every draw.
     */
    private Bitmap bgbBitmap;
    /**
     * The icon already scaled to two thirds of the view's width and height.
     */
    private Bitmap imgbBitmap;
    // Icon delivered before the view had a size, scaled on the next draw
    private Bitmap pendingIcon;
    //展示图片
    private String iconUrl;
    //是否展示图片
    private boolean isShowImg;
    public BtnCicle(Context context) {
        super(context);
        initPaint();
    }
    public boolean isShowImg() {
        return isShowImg;
    }

    public void setShowImg(boolean showImg) {
        isShowImg = showImg;
    }

    /**
     * Only stores the count; the dots change on the next draw.
     */
    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public BtnCicle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    private void initPaint()
    {
        paint = new Paint();
        paint.setColor(painColor);
        paint.setAntiAlias(true); //消除锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setStyle(Paint.Style.FILL); //绘制实心圆
        paint.setStrokeWidth(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any wrap_content side falls back to 400 pixels, e.g. wrap width with a 300 height gives
        // 400x300; if neither side is wrap_content the size measured by super stays.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, 400);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, 400);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void draw(Canvas canvas) {
        // Bitmaps and dots are drawn after super.draw, so they paint over the view's own
        // background and text.
        super.draw(canvas);
        // A separate default paint for the bitmaps leaves the field paint to the dots.
        Paint paint = new Paint();
        // The unpressed image is loaded lazily on the first draw if no touch has set one.
        if (bgbBitmap==null){
            bgbBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_btn_cus_circle_off)).getBitmap();
        }
        bgbBitmap = Bitmap.createScaledBitmap(bgbBitmap, getWidth(), getHeight(), true);
        if(bgbBitmap != null) canvas.drawBitmap(bgbBitmap, 0, 0, paint);
        // An icon that arrived before layout is scaled once both two-thirds sizes are positive,
        // then cleared so it is not scaled again.
        if (pendingIcon != null && getWidth()*2/3 > 0 && getHeight()*2/3 > 0) {
            imgbBitmap = Bitmap.createScaledBitmap(pendingIcon, getWidth()*2/3, getHeight()*2/3, true);
            pendingIcon = null;
        }
        // A 2/3-size icon offset by 1/6 on each side is centred; with a 400 wide view it is 266
        // pixels drawn at 66.
        if(isShowImg && imgbBitmap != null) canvas.drawBitmap(imgbBitmap, (int)(getWidth()/6), (int)(getHeight()/6), paint);
        int locAngleMax = 10;
        // Odd counts centre one dot at angle 0; even counts centre a pair around it.
        int loc_pll = pointNum % 2;
        // With a 400 wide view moveOutDis is 40 and the arc radius is (400 - 160) / 2 = 120.
        float moveOutDis = getWidth() / 10;
        float mainCiclePointRadius = (getWidth() - 4 * moveOutDis) / 2;
        float singlePointX = 0, singlePointY = 0;
        int singlePointAngle;
        // Integer division, so 400 gives a radius of 13.
        float pointSize = getWidth() / 30;//单颗点的半径
        // (i + 1) / 2 is integer division, so ceil changes nothing; three dots get angles 0, 20,
        // -20 and two dots get 10, -10.
        for (int i = 0; i < pointNum; i++) {
            // 圆点沿圆弧左右交替排列
            if(loc_pll == 1)singlePointAngle = (i % 2 == 0) ? (int)(0 - Math.ceil((i + 1) / 2) * 20) : (int)(Math.ceil((i + 1) / 2) * 20 + 0);
            else singlePointAngle = (i % 2 == 0) ? (int)(locAngleMax + Math.ceil((i + 1) / 2) * 20) : (int)(locAngleMax - Math.ceil((i + 1) / 2) * 20);


            // Angle 0 is the top of the arc and positive angles move right; at width 400 the
            // centre is (200, 200), so angle 0 lands at (200, 80).
            singlePointX = (float) (moveOutDis * 2 + mainCiclePointRadius + Math.sin(singlePointAngle * Math.PI / 180) * mainCiclePointRadius);
            singlePointY = (float) (moveOutDis * 2 + mainCiclePointRadius - Math.cos(singlePointAngle * Math.PI / 180) * mainCiclePointRadius);
            // Drawn with the field paint, so the dots take the touch-dependent color.
            canvas.drawCircle(singlePointX, singlePointY, pointSize, this.paint);
        }
    }
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        // An empty or null URL loads nothing and leaves any earlier icon in place.
        if(!TextUtils.isEmpty(iconUrl)) {
            // Glide loads the bitmap asynchronously with the application context and delivers it
            // in onResourceReady.
            Glide.with(BaseApp.getContext()).asBitmap()
                    .load(iconUrl)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                  //图片控件的大小就是BtnCicle的三分之二
                                  if (getWidth()*2/3 > 0 && getHeight()*2/3 > 0) {
                                      imgbBitmap = Bitmap.createScaledBitmap(resource, getWidth()*2/3, getHeight()*2/3, true);
                                      pendingIcon = null;
                                  } else {
                                      // The view has no size yet, so scaling waits for draw.
                                      pendingIcon = resource;
                                  }
                                  // Forces a draw so the new icon, or the pending one, is shown.
                                  invalidate();
                              }
                          }
                    );
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Down and move show the pressed look: light dots and the "on" background image.
            case MotionEvent.ACTION_DOWN: {
                paint.setColor(painDownColor);
                bgbBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_btn_cus_circle_on)).getBitmap();
                invalidate();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // Cancel and up restore the unpressed dot color and the "off" background image.
                paint.setColor(painColor);
                bgbBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_btn_cus_circle_off)).getBitmap();
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP: {
                paint.setColor(painColor);
                bgbBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_btn_cus_circle_off)).getBitmap();
                invalidate();

            }
            break;
            case MotionEvent.ACTION_MOVE: {
                paint.setColor(painDownColor);
                bgbBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_btn_cus_circle_on)).getBitmap();
                invalidate();

            }
            break;
        }

        // The result of super is returned so the text view's normal click and state handling still
        // runs.
        return super.onTouchEvent(motionEvent);

    }
}
