/*
 * Builds a list of health-advice entries from a raw JSON resource. getEntityArray reads the
 * resource text through ResUtils, walks the objects in its "item_list" array and fills one entity
 * per object, key by key. When ApiUtils.is_zh_TW() is true and a JChineseConvertor could be
 * obtained, it converts the text fields with s2t before adding the entity. Missing keys leave a
 * field at its empty-string default instead of dropping the entry, and parse failures end the walk
 * while keeping the entries already built. The getters and setters only read and replace the
 * stored strings.
 */
package com.welvador.calendar.module.model;

import android.content.Context;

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
 * 养生
 */
public class HealthEntity {

    private String shorttitle;
    private String time;
    private String title;
    private String subtitle;
    private String digest;
    private String symptom;
    private String yi;
    private String ji;
    private String content;
    private String image;
    private String other;

    /**
     * Every field starts as "" so that keys absent from the JSON leave an empty string rather than
     * null in a freshly loaded entity.
     */
    public HealthEntity() {
        this.shorttitle = "";
        this.title = "";
        this.time = "";
        this.subtitle = "";
        this.digest = "";
        this.symptom = "";
        this.yi = "";
        this.ji = "";
        this.content = "";
        this.image = "";
        this.other = "";
    }

    /**
     * Loads from the bundled R.raw.keephealth resource; pass another raw id to the two-argument
     * overload to read a different file.
     */
    public static ArrayList<HealthEntity> getEntityArray(Context context) {
        return getEntityArray(context, R.raw.keephealth);
    }

    public static ArrayList<HealthEntity> getEntityArray(Context context, int id) {
        // The locale check and the convertor lookup happen once per call, not per item; if
        // getInstance throws IOException the convertor stays null and the text is returned as
        // stored in the resource.
        boolean isTW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<HealthEntity> entityArray = new ArrayList<HealthEntity>();
        try {
            JSONObject json = new JSONObject(ResUtils.getRawString(context, id));

            JSONArray arr = json.getJSONArray("item_list");
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws when an element is not an object; the outer catch then
                // stops the loop, and the entries added before it are still returned.
                JSONObject item = arr.getJSONObject(i);

                HealthEntity model = new HealthEntity();

                // Each key is read in its own try so a missing key only leaves that one field
                // empty; the other fields and the entry itself are kept.
                try {
                    model.shorttitle = item.getString("shorttitle");
                } catch (Exception e) {
                }
                try {
                    model.time = item.getString("time");
                } catch (Exception e) {
                }
                try {
                    model.title = item.getString("title");
                } catch (Exception e) {
                }
                try {
                    model.subtitle = item.getString("subtitle");
                } catch (Exception e) {
                }
                try {
                    model.digest = item.getString("digest");
                } catch (Exception e) {
                }
                try {
                    model.symptom = item.getString("symptom");
                } catch (Exception e) {
                }
                try {
                    model.yi = item.getString("yi");
                } catch (Exception e) {
                }
                try {
                    model.ji = item.getString("ji");
                } catch (Exception e) {
                }
                try {
                    model.content = item.getString("content");
                } catch (Exception e) {
                }
                try {
                    model.image = item.getString("image");
                } catch (Exception e) {
                }
                try {
                    model.other = item.getString("other");
                } catch (Exception e) {
                }
                // Conversion runs after every key has been read and covers nine of the text
                // fields; time and image are left exactly as read.
                if (jChineseConvertor != null && isTW) {
                    model.shorttitle = jChineseConvertor.s2t(model.shorttitle);
                    model.title = jChineseConvertor.s2t(model.title);
                    model.subtitle = jChineseConvertor.s2t(model.subtitle);
                    model.digest = jChineseConvertor.s2t(model.digest);
                    model.symptom = jChineseConvertor.s2t(model.symptom);
                    model.yi = jChineseConvertor.s2t(model.yi);
                    model.ji = jChineseConvertor.s2t(model.ji);
                    model.content = jChineseConvertor.s2t(model.content);
                    model.other = jChineseConvertor.s2t(model.other);
                }
                
                entityArray.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null: empty if the resource cannot be parsed or has no "item_list", otherwise the
        // entries built before any failure.
        return entityArray;
    }

    public String getContent() {
        return content;
    }

    public String getDigest() {
        return digest;
    }

    public String getImage() {
        return image;
    }

    public String getJi() {
        return ji;
    }

    public String getOther() {
        return other;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getYi() {
        return yi;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }
}
