/*
 * TextView with two distinct setups depending on the constructor. The two-argument (XML)
 * constructor only picks a typeface from the fontName attribute. The three-argument constructor
 * leaves the typeface alone and instead centres text vertically and cancels font padding by giving
 * itself negative top and bottom padding derived from its own measured height.
 */
package com.welvador.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.util.StringUtils;

/**
 * 自定义字体textview
 */

@SuppressLint("AppCompatCustomView")
public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray types = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String fontName = types.getString(R.styleable.CustomFontTextView_fontName);
        types.recycle();

        // fontName "FZZDHJWGB10.ttf" selects AppContext's getTypefaceCooper; any other value
        // selects getTypefaceFZ.
        setTypeface(StringUtils.equals("FZZDHJWGB10.ttf", fontName)? AppContext.getInstance().getTypefaceCooper() : AppContext.getInstance().getTypefaceFZ());
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setGravity(Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
        // Measured right away, before any layout, with an unconstrained spec, so this is the
        // text's natural height.
        int viewHeight = getViewHeight(this);
        int textSize = (int)this.getTextSize()+1;
        int padding = (int)(viewHeight - this.getTextSize());
        // padding is measured height minus text size. When both the height and the text size plus
        // one are even, all of it is removed; otherwise one pixel less. Example: height 40, text
        // size 31 gives padding 9 and both even, so -9. Height 41 gives padding 10 and odd, so -9.
        if ((viewHeight%2 == 0) && (textSize%2 == 0)) {
            setPadding(0, -padding, 0, -padding);
        } else {
            setPadding(0, -(padding-1), 0, -(padding-1));
        }
    }

    /**
     * 获得一个view的高度
     *
     * @param view
     * @return
     */
    public static int getViewHeight(View view) {
        // Size 0 with UNSPECIFIED mode lets the view report the height it wants with no parent
        // limit.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredHeight());

    }
}
