/*
 * A drawn on/off switch: a rounded track, green when on and grey when off, with a white knob at
 * the right or left end. A click flips mChecked in performClick and then notifies the
 * OnCheckedChangeListener, while setChecked only stores the state and redraws.
 */
package com.welvador.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换状态并回调监听，setChecked不回调
 */
public class SwitchView extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view that is not clickable does not turn taps into performClick calls.
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is toggled before the listener is notified, so the listener sees the new
        // state; super.performClick then runs any OnClickListener.
        setChecked(!mChecked);
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // 底色：开为绿色，关为灰色
        mPaint.setColor(mChecked ? 0xff4caf50 : 0xffbdbdbd);
        mRect.set(0, 0, w, h);
        // A corner radius of half the height turns both ends of the track into semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        // 圆钮：开在右，关在左
        mPaint.setColor(0xffffffff);
        // The knob's centre sits half a height in from the chosen end, and its radius is 3 px less
        // than half the height; for a 100 by 40 view the centre is at x 80 or 20 with radius 17.
        canvas.drawCircle(mChecked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }
}
