/*
 * Title bar that inflates layout_topbar into itself and binds a logo, left and right buttons and a
 * centre title. Clicks on all four go to this view and then to one optional listener, which tells
 * them apart by the View it receives. XML attributes set the title text, size and colour and
 * whether each part is visible. Hidden parts are INVISIBLE, not GONE, so they still take up their
 * space.
 */
package com.welvador.calendar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvador.calendar.R;

/**
 * Description： 自定义监听事件的标题栏
 */
public class CustomTopBar extends RelativeLayout implements View.OnClickListener{
    /**
     * Null until set, and clicks are dropped while it is null.
     */
    public OnTopBarBtnEventListener mOnTopBarBtnEventListener = null;

    private ImageView leftLogo;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private TextView centerTitle;

    /**
     * 自定义监听事件接口
     */
    public interface OnTopBarBtnEventListener{
        void onClick(View view);
    }

    /**
     * A top bar made in code takes the XML constructor's defaults, so its child views are bound too.
     */
    public CustomTopBar(Context context){
        this(context, null);
    }

    public CustomTopBar(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, which findViewById
        // needs for the lookups below.
        inflater.inflate(R.layout.layout_topbar, this);

        leftLogo = (ImageView) findViewById(R.id.iv_topbar_logo);
        leftBtn = (ImageView) findViewById(R.id.iv_topbar_left);
        rightBtn = (ImageView) findViewById(R.id.iv_topbar_right);
        centerTitle = (TextView) findViewById(R.id.tv_topbar_title);

        leftLogo.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        centerTitle.setOnClickListener(this);

        // When attrs is null, every value takes its default: no title, and all four parts
        // invisible.
        TypedArray types = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomTopBar);
        String title = types.getString(R.styleable.CustomTopBar_titleText);
        // The size, read in pixels, defaults to 15sp and the colour to opaque black.
        int fontSize = types.getDimensionPixelSize(R.styleable.CustomTopBar_titleSize, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        int fontColor = types.getColor(R.styleable.CustomTopBar_titleColor, 0xff000000);
        // PX because getDimensionPixelSize already converted from sp; passing SP would scale
        // twice. Example: 15sp at a scaled density of 2 is read as 30 px and set as 30 px.
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        centerTitle.setTextColor(fontColor);
        centerTitle.setText(title); // 设定默认标题

        // Every flag defaults to false, so a bar without these attributes shows nothing.
        boolean hasLogoLeft = types.getBoolean(R.styleable.CustomTopBar_visibleLeftLogo, false);
        boolean hasBtnLeft = types.getBoolean(R.styleable.CustomTopBar_visibleLeftBtn,false);
        boolean hasBtnRight = types.getBoolean(R.styleable.CustomTopBar_visibleRightBtn,false);
        boolean hasTitle = types.getBoolean(R.styleable.CustomTopBar_titleVisible,false);

        leftLogo.setVisibility(hasLogoLeft ? View.VISIBLE : View.INVISIBLE);
        leftBtn.setVisibility(hasBtnLeft ? View.VISIBLE : View.INVISIBLE);
        rightBtn.setVisibility(hasBtnRight ? View.VISIBLE : View.INVISIBLE);
        centerTitle.setVisibility(hasTitle ? View.VISIBLE : View.INVISIBLE);

        types.recycle();
    }

    @Override
    public void onClick(View v) {
        if(mOnTopBarBtnEventListener != null){
            mOnTopBarBtnEventListener.onClick(v);
        }
    }

    public void setOnTopBarEventListener(OnTopBarBtnEventListener listener){
        this.mOnTopBarBtnEventListener = listener;
    }

    public void setCenterTitle(String title){
        centerTitle.setText(title);
    }

    public void setRightBtnIcon(int resId){
        // Changes only the icon; the button stays invisible unless visibleRightBtn was true.
        rightBtn.setImageResource(resId);
    }

}
