/*
 * ImageView whose height is always derived from its width through wh_ratio, read as width divided
 * by height. The ratio is 2.0 from the context-only constructor, the given value from the
 * (Context, double) constructor, and the ratio attribute (default 1.0) from the XML constructors.
 */
package com.welvador.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvador.calendar.R;

@SuppressLint("AppCompatCustomView")
public class FixHeiImageView extends ImageView {

    /**
     * Width-to-height ratio used as the divisor in onMeasure.
     */
    private double wh_ratio = 0.0;
    public FixHeiImageView(Context context) {
        super(context);
        wh_ratio = 2.0;
    }

    public FixHeiImageView(Context context, double r ) {
        super(context);
        wh_ratio = r;
    }

    public FixHeiImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.FixHeiImageView);
        wh_ratio  = types.getFloat(R.styleable.FixHeiImageView_ratio, 1.0f);
        types.recycle();
    }

    public FixHeiImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.FixHeiImageView);
        wh_ratio  = types.getFloat(R.styleable.FixHeiImageView_ratio, 1.0f);
        types.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode =  MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthVal  = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int heightVal = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingBottom()- this.getPaddingTop();
        // 高度按宽高比固定
        int h = (int)(widthVal/wh_ratio+0.5);
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) );
    }
}
