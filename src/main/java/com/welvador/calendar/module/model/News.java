/*
 * Models one news article and parses a list of articles from a JSON response string.
 * parseModelWithResponseJsonStr walks the response's "item_list" and skips elements whose artid is
 * absent or null. It tags each article with the caller's catid and reads the other keys one at a
 * time. When ApiUtils.is_zh_TW() is true it converts display text to traditional characters, and
 * it derives format_time from post_time through TimeUtils. The parser never sets html or numColor;
 * they keep "" and 0 until a caller uses the setters, and the private Parcel constructor and
 * writeToParcel share one field order.
 */
package com.welvador.calendar.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class News implements Parcelable {
    private String title;
    private String catid;
    private String artid;
    private String shorttitle;
    private String descr;
    private String source;
    private String view;
    private String link;
    private String videourl;
    private String image;
    private String post_time;
    private String format_time;
    private String litpic2;
    private String litpic3;
    private String html; //新闻页面
    private int numColor; //计数颜色值

    /**
     * Every string starts as "" so a key missing from the response leaves an empty field; numColor
     * is not assigned and starts at 0.
     */
    public News() {
        this.title = "";
        this.catid = "";
        this.artid = "";
        this.shorttitle = "";
        this.descr = "";
        this.source = "";
        this.view = "";
        this.link = "";
        this.videourl = "";
        this.image = "";
        this.post_time = "";
        this.format_time = "";
        this.litpic2 = "";
        this.litpic3 = "";
        this.html = "";
    }

    /**
     * Reads fifteen strings and then numColor, matching writeToParcel step for step; a new field
     * has to go at the same position in both.
     */
    private News(Parcel in) {
        this.title = in.readString();
        this.catid = in.readString();
        this.artid = in.readString();
        this.shorttitle = in.readString();
        this.descr = in.readString();
        this.source = in.readString();
        this.view = in.readString();
        this.link = in.readString();
        this.videourl = in.readString();
        this.image = in.readString();
        this.post_time = in.readString();
        this.format_time = in.readString();
        this.litpic2 = in.readString();
        this.litpic3 = in.readString();
        this.html = in.readString();
        this.numColor = in.readInt();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {

        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };


    /**
     * responseStr is the raw response body, and catid is stored in every returned article because
     * the element objects are not read for it.
     */
    public static List<News> parseModelWithResponseJsonStr(String responseStr, String catid) {
        boolean isTW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        // The convertor is looked up once per call; if that fails it stays null and all text is
        // kept as received.
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<News> modelList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(responseStr);
            JSONArray arr = json.getJSONArray("item_list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jObj = arr.getJSONObject(i);

                // isNull is true both for a missing artid and for an explicit JSON null, so an
                // element like {"title":"a"} yields no article and the list can be shorter than
                // item_list.
                if (jObj.isNull("artid")) {
                    continue;
                }

                News model = new News();
                model.catid = catid;
                // Read and conversion share one try: if the key is missing, getString throws
                // before s2t runs and the title stays "".
                try {
                    model.title = jObj.getString("title");
                    if (jChineseConvertor != null && isTW) {
                        model.title = jChineseConvertor.s2t(model.title);
                    }
                } catch (Exception e) {
                }
                try {
                    model.artid = jObj.getString("artid");
                } catch (Exception e) {
                }
                try {
                    model.shorttitle = jObj.getString("shorttitle");
                    if (jChineseConvertor != null && isTW) {
                        model.shorttitle = jChineseConvertor.s2t(model.shorttitle);
                    }
                } catch (Exception e) {
                }
                try {
                    model.descr = jObj.getString("descr");
                    if (jChineseConvertor != null && isTW) {
                        model.descr = jChineseConvertor.s2t(model.descr);
                    }
                } catch (Exception e) {
                }
                try {
                    model.source = jObj.getString("source");
                    if (jChineseConvertor != null && isTW) {
                        model.source = jChineseConvertor.s2t(model.source);
                    }
                } catch (Exception e) {
                }
                // view, link, videourl, image and the two litpic keys are stored as read and never
                // converted.
                try {
                    model.view = jObj.getString("view");
                } catch (Exception e) {
                }
                try {
                    model.link = jObj.getString("link");
                } catch (Exception e) {
                }
                try {
                    model.videourl = jObj.getString("videourl");
                } catch (Exception e) {
                }
                try {
                    model.image = jObj.getString("image");
                } catch (Exception e) {
                }
                try {
                    // format_time is computed from the raw post_time and converted afterwards as
                    // display text; if the computation throws, post_time is already set but
                    // format_time stays "".
                    model.post_time = jObj.getString("post_time");
                    model.format_time = TimeUtils.distanceTimeWithBeforeTime(model.post_time);
                    if (jChineseConvertor != null && isTW) {
                        model.format_time = jChineseConvertor.s2t(model.format_time);
                    }
                } catch (Exception e) {
                }
                try {
                    model.litpic2 = jObj.getString("litpic2");
                } catch (Exception e) {
                }
                try {
                    model.litpic3 = jObj.getString("litpic3");
                } catch (Exception e) {
                }

                modelList.add(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Never null; the list holds only elements that carried an artid.
        return modelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArtid() {
        return artid;
    }

    public String getCatid() {
        return catid;
    }

    public String getDescr() {
        return descr;
    }

    public String getFormat_time() {
        return format_time;
    }

    public String getHtml() {
        return html;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getLitpic2() {
        return litpic2;
    }

    public String getLitpic3() {
        return litpic3;
    }

    public int getNumColor() {
        return numColor;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getView() {
        return view;
    }

    public void setArtid(String artid) {
        this.artid = artid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLitpic2(String litpic2) {
        this.litpic2 = litpic2;
    }

    public void setLitpic3(String litpic3) {
        this.litpic3 = litpic3;
    }

    /**
     * numColor is set only here or when it is read back from a Parcel; the parser leaves it at 0.
     */
    public void setNumColor(int numColor) {
        this.numColor = numColor;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setView(String view) {
        this.view = view;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.catid);
        dest.writeString(this.artid);
        dest.writeString(this.shorttitle);
        dest.writeString(this.descr);
        dest.writeString(this.source);
        dest.writeString(this.view);
        dest.writeString(this.link);
        dest.writeString(this.videourl);
        dest.writeString(this.image);
        dest.writeString(this.post_time);
        dest.writeString(this.format_time);
        dest.writeString(this.litpic2);
        dest.writeString(this.litpic3);
        dest.writeString(this.html);
        dest.writeInt(this.numColor);
    }
}
