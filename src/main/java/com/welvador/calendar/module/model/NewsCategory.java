/*
 * Loads news category definitions from a raw JSON resource and keeps only those whose "selected"
 * value equals the requested type. getCategoryArray parses the resource's "item_list" and reads
 * each key in its own try. It converts title_cn to traditional characters when ApiUtils.is_zh_TW()
 * is true, and passes the stored api value through ApiUtils.getNewsApi before keeping it.
 * getNewsCategoryArray fixes which resource is read. enable and add are never read from the JSON,
 * so loaded categories carry the constructor defaults of 1 and 0.
 */
package com.welvador.calendar.module.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvador.calendar.R;
import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.ResUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * Parcel order in writeToParcel must match the private Parcel constructor field for field.
 * orderid and selected may be null and are written as values; enable and add are written as ints.
 */
public class NewsCategory implements Parcelable {
    private String id;
    private String title_cn;
    private String title_en;
    private String api;
    private String icon;
    private String color;
    private Integer orderid;
    private Integer selected;
    private Integer enable;
    private Integer add;

    /**
     * id, orderid and selected are left null here; title_cn, title_en, api, icon and color get "",
     * so missing JSON keys keep those non-null.
     */
    public NewsCategory() {
        this.title_cn = "";
        this.title_en = "";
        this.api = "";
        this.icon = "";
        this.color = "";
        this.enable = 1; //默认可以本地数据
        this.add = 0; //默认不是自己创建
    }

    private NewsCategory(Parcel in) {
        this.id = in.readString();
        this.title_cn = in.readString();
        this.title_en = in.readString();
        this.api = in.readString();
        this.icon = in.readString();
        this.color = in.readString();
        this.orderid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.selected = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enable = in.readInt();
        this.add = in.readInt();
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {

        @Override
        public NewsCategory createFromParcel(Parcel source) {
            return new NewsCategory(source);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };

    /**
     * id names the raw resource and type is the selected value to keep; for type 1 and items whose
     * selected values are 1, 0, 1, the first and third items are returned in resource order.
     */
    public static ArrayList<NewsCategory> getCategoryArray(Context context, int id, int type) {
        boolean isTW = ApiUtils.is_zh_TW();
        // The convertor is fetched once per call; if that throws, titles stay as stored.
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<NewsCategory> categoryArray = new ArrayList<NewsCategory>();

        try {
            JSONObject json = new JSONObject(ResUtils.getRawString(context, id));

            JSONArray arr = json.getJSONArray("item_list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);

                NewsCategory model = new NewsCategory();
                try {
                    model.id = item.getString("id");
                } catch (Exception e) {
                }
                try {
                    model.title_cn = item.getString("title_cn");
                    if (jChineseConvertor != null && isTW) {
                        model.title_cn = jChineseConvertor.s2t(model.title_cn);
                    }
                } catch (Exception e) {
                }
                try {
                    model.title_en = item.getString("title_en");
                } catch (Exception e) {
                }
                try {
                    // The raw value is stored only after ApiUtils.getNewsApi maps it; a missing
                    // key or a throw from that call leaves api as "".
                    model.api = ApiUtils.getNewsApi(item.getString("api"));
                } catch (Exception e) {
                }
                try {
                    model.icon = item.getString("icon");
                } catch (Exception e) {
                }
                try {
                    model.color = item.getString("color");
                } catch (Exception e) {
                }
                try {
                    // getInt fails on a missing or non-numeric value, leaving orderid or selected
                    // null.
                    model.orderid = item.getInt("orderid");
                } catch (Exception e) {
                }
                try {
                    model.selected = item.getInt("selected");
                } catch (Exception e) {
                }

                // selected is unboxed for this comparison, so an item whose selected could not be
                // read throws here; the outer catch then ends the loop with the categories kept so
                // far.
                if (model.selected == type) {
                    categoryArray.add(model);
                }
            }
        } catch (JSONException e) {
            // Both catches only log, and the returned list is never null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryArray;
    }

    public static ArrayList<NewsCategory> getNewsCategoryArray(Context context, int type) {
        // Uses the bundled news API raw resource named here.
        return getCategoryArray(context, R.raw.news_api_20180304, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAdd() {
        return add;
    }

    public String getApi() {
        return api;
    }

    public String getColor() {
        return color;
    }

    public Integer getEnable() {
        return enable;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public Integer getSelected() {
        return selected;
    }

    public String getTitle_cn() {
        return title_cn;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setAdd(Integer add) {
        this.add = add;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public void setTitle_cn(String title_cn) {
        this.title_cn = title_cn;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title_cn);
        dest.writeString(this.title_en);
        dest.writeString(this.api);
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeValue(this.orderid);
        dest.writeValue(this.selected);
        // writeInt unboxes enable and add, so both must be non-null when parceling; the two
        // constructors always give them values, and only a setter can store null.
        dest.writeInt(this.enable);
        dest.writeInt(this.add);
    }
}
