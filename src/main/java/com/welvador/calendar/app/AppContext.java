/*
 * Application subclass that publishes itself through a static field in onCreate, sets up the
 * global image loader and hands out process-wide helpers. Each helper is built on its first getter
 * call, and the same object is returned afterwards: calendar data, the almanac database, the two
 * database helpers, the HTTP client and a typeface. Icon resource ids read from typed arrays are
 * cached in two SparseArrays keyed by array id, so each day page reuses them instead of reading
 * resources again. Other code reaches it through getInstance, which only works after onCreate has
 * run.
 */
package com.welvador.calendar.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.litesuits.http.LiteHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvador.calendar.R;
import com.welvador.calendar.module.db.DBManager;
import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.CalendarUtil;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.widget.subscribe.UtilsHelperSQL;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import taobe.tec.jcc.JChineseConvertor;

public class AppContext extends Application {
    /**
     * Set in onCreate; null before the application object has been created.
     */
    private static AppContext mInstance;

    public DisplayImageOptions defaultOptions;
    private CalendarUtil mCalendarUtil;
    private SQLiteDatabase mDatabase;
    private DBManager mDBManager;
    private UtilsHelperSQL mSubscribeSQLHelper;
    private LiteHttp mLiteHttp;
    private Typeface mTypefaceCooper;
    /**
     * Array resource id mapped to the drawable ids read from it, filled by getIconIds.
     */
    private final SparseArray<int[]> mIconIds = new SparseArray<int[]>();
    /**
     * Keyed by the icon array id only; each icon array is paired with exactly one names array in
     * the getters above.
     */
    private final SparseArray<Map<String, Integer>> mIconMaps = new SparseArray<Map<String, Integer>>();

    public static AppContext getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Images are cached both in memory and on disk by default; the loader has to be
        // initialised before any display call, which is why it is done here.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).build());
    }

    // 设置界面写入的配置文件
    public SharedPreferences getSharedPreferences() {
        // A separate named file, not the default preferences that PreferenceUtis reads and writes.
        return getSharedPreferences("chinaCalendar", MODE_PRIVATE);
    }

    public CalendarUtil getCalendarUtil() {
        if (mCalendarUtil == null) {
            mCalendarUtil = new CalendarUtil();
        }
        return mCalendarUtil;
    }

    // 黄历数据库
    public SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = CommonUtils.openDatabase(this);
        }
        return mDatabase;
    }

    public DBManager getDBManager() {
        if (mDBManager == null) {
            mDBManager = new DBManager(this);
        }
        return mDBManager;
    }

    public UtilsHelperSQL getSubscribeSQLHelper() {
        if (mSubscribeSQLHelper == null) {
            mSubscribeSQLHelper = new UtilsHelperSQL(this);
        }
        return mSubscribeSQLHelper;
    }

    public LiteHttp getLiteHttpInstance() {
        if (mLiteHttp == null) {
            mLiteHttp = new LiteHttp(this);
        }
        return mLiteHttp;
    }

    // 繁体环境下的简繁转换，其他为null
    public JChineseConvertor getChineseCenvertor() {
        // Nothing is cached here: every call runs the is_zh_TW check and asks the library for its
        // instance again, so callers must handle null both for other environments and for an
        // IOException.
        if (!ApiUtils.is_zh_TW()) {
            return null;
        }
        try {
            return JChineseConvertor.getInstance();
        } catch (IOException e) {
            return null;
        }
    }

    public Typeface getTypefaceCooper() {
        if (mTypefaceCooper == null) {
            // Loaded from assets once and kept for the life of the process.
            mTypefaceCooper = Typeface.createFromAsset(getAssets(), "FZZDHJWGB10.ttf");
        }
        return mTypefaceCooper;
    }

    public Typeface getTypefaceFZ() {
        // Returns the platform default typeface; no asset is loaded.
        return Typeface.DEFAULT;
    }

    // 生肖图标（子鼠…亥猪），红色用于工作日，绿色用于周末
    public int[] getSxIconReds() {
        return getIconIds(R.array.day_sx_reds);
    }

    public int[] getSxIconGreens() {
        return getIconIds(R.array.day_sx_greens);
    }

    // 节日名称 -> 图标
    public Map<String, Integer> getJrIconReds() {
        return getIconMap(R.array.day_jieri_names, R.array.day_jr_reds);
    }

    public Map<String, Integer> getJrIconGreens() {
        return getIconMap(R.array.day_jieri_names, R.array.day_jr_greens);
    }

    // 节气名称 -> 图标
    public Map<String, Integer> getJqIconReds() {
        return getIconMap(R.array.day_jieqi_names, R.array.day_jq_reds);
    }

    public Map<String, Integer> getJqIconGreens() {
        return getIconMap(R.array.day_jieqi_names, R.array.day_jq_greens);
    }

    // 每个日页面都会读取图标，读一次后缓存
    private int[] getIconIds(int arrayId) {
        int[] ids = mIconIds.get(arrayId);
        if (ids == null) {
            TypedArray icons = getResources().obtainTypedArray(arrayId);
            ids = new int[icons.length()];
            for (int i = 0; i < ids.length; i++) {
                // An entry that is not a resource reference resolves to 0.
                ids[i] = icons.getResourceId(i, 0);
            }
            // The TypedArray must be recycled after use, so the ids are copied into a plain array
            // first.
            icons.recycle();
            mIconIds.put(arrayId, ids);
        }
        return ids;
    }

    private Map<String, Integer> getIconMap(int namesId, int iconsId) {
        Map<String, Integer> map = mIconMaps.get(iconsId);
        if (map == null) {
            String[] names = getResources().getStringArray(namesId);
            int[] ids = getIconIds(iconsId);
            map = new HashMap<String, Integer>();
            // Names and icons are paired by index, so both arrays must list items in the same
            // order and the icon array must be at least as long as the names array; a duplicate
            // name keeps the icon of its last occurrence.
            for (int i = 0; i < names.length; i++) {
                map.put(names[i], ids[i]);
            }
            mIconMaps.put(iconsId, map);
        }
        return map;
    }
}
