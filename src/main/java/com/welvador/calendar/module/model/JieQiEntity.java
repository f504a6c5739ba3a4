/*
 * Wraps the image URI of a solar-term poster. getJieQiEntity finds the name's index in
 * day_jieqi_names and takes the drawable at the same index in day_jq_posters, so both arrays must
 * keep the same order.
 */
package com.welvador.calendar.module.model;

import android.content.Context;
import android.content.res.TypedArray;

import com.welvador.calendar.R;

import java.util.Arrays;

/**
 * 节气海报
 */
public class JieQiEntity {

    private String url;

    public JieQiEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param jieQiName 节气名称，如 "立春"
     * @return 该节气的海报，非节气名称（含空串）返回 null
     */
    public static JieQiEntity getJieQiEntity(Context context, String jieQiName) {
        int i = Arrays.asList(context.getResources().getStringArray(R.array.day_jieqi_names)).indexOf(jieQiName);
        if (i < 0) {
            return null;
        }
        TypedArray posters = context.getResources().obtainTypedArray(R.array.day_jq_posters);
        JieQiEntity entity = new JieQiEntity("drawable://" + posters.getResourceId(i, 0));
        posters.recycle();
        return entity;
    }
}
