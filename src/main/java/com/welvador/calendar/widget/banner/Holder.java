/*
 * Contract for one carousel page, where view creation is kept apart from data binding.
 */
package com.welvador.calendar.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：先 createView，再 UpdateUI 填数据
 */
public interface Holder {
    View createView(Context context);

    /**
     * Data arrives as a plain Object, so implementations cast it themselves.
     */
    void UpdateUI(Context context, int position, Object data);
}
