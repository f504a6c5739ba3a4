/*
 * Holds one row of the "explain" table as a Parcelable model and loads the whole table grouped by
 * category. getAllJiRiModels first asks for the distinct cateName values. For each usable name it
 * then runs a second query for that category's rows and maps the name to the models built from
 * them. The private Parcel constructor must read the four strings and the int in the same order
 * that writeToParcel writes them.
 */
package com.welvador.calendar.module.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvador.calendar.util.JiRiDatabaseUtils;
import com.welvador.calendar.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class JiRiModel implements Parcelable {
    private String name;
    private String content;
    private String concept;
    private String cateName;
    private Integer isHot;

    public JiRiModel() {
        this.name = "";
        this.content = "";
        this.concept = "";
        this.cateName = "";
        this.isHot = 0;
    }
    private JiRiModel(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.concept = in.readString();
        this.cateName = in.readString();
        this.isHot = in.readInt();
    }

    public static final Creator<JiRiModel> CREATOR = new Creator<JiRiModel>() {

        @Override
        public JiRiModel createFromParcel(Parcel source) {
            return new JiRiModel(source);
        }

        @Override
        public JiRiModel[] newArray(int size) {
            return new JiRiModel[size];
        }
    };


    public static HashMap<String, ArrayList<JiRiModel>> getAllJiRiModels(Context context) {
        HashMap<String, ArrayList<JiRiModel>> map = new HashMap<String, ArrayList<JiRiModel>>();

        // If the database cannot be opened the method returns an empty map rather than null.
        SQLiteDatabase db = JiRiDatabaseUtils.openDatabase(context);
        if (db != null) {
            // The distinct flag makes this return one row per category name, so each name triggers
            // exactly one per-category query and one map entry.
            Cursor cateCursor = db.query(true, "explain", new String[]{"cateName"}, null, null, null, null, null, null, null);
            while (cateCursor.moveToNext()) {
                String cateName = cateCursor.getString(cateCursor.getColumnIndex("cateName"));
                // Null or empty names and the category "其他" (compared ignoring case) get no query
                // and no key in the map.
                if (!StringUtils.isNullOrEmpty(cateName) && !StringUtils.equalsIgnoreCase(cateName, "其他")) {
                    String whereClause = "cateName=?";
                    String[] whereArgs = {cateName};
                    ArrayList<JiRiModel> modelArray = new ArrayList<>();
                    // The name is passed as a bound argument, and all columns are fetched because
                    // the model reads five of them by name.
                    Cursor c = db.query(false, "explain", null, whereClause, whereArgs, null, null, null, null, null);
                    while (c.moveToNext()) {
                        JiRiModel model = new JiRiModel();
                        model.setName(c.getString(c.getColumnIndex("name")));
                        model.setContent(c.getString(c.getColumnIndex("content")));
                        model.setConcept(c.getString(c.getColumnIndex("concept")));
                        model.setCateName(c.getString(c.getColumnIndex("cateName")));
                        model.setIsHot(c.getInt(c.getColumnIndex("isHot")));
                        modelArray.add(model);
                    }
                    // Each per-category cursor is closed before the next name is processed; the
                    // database itself is closed only after the outer cursor, so the returned
                    // models do not depend on it.
                    c.close();
                    map.put(cateName, modelArray);
                }
            }
            cateCursor.close();
            db.close();
        }

        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCateName() {
        return cateName;
    }

    public String getConcept() {
        return concept;
    }

    public String getContent() {
        return content;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public String getName() {
        return name;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.concept);
        dest.writeString(this.cateName);
        // writeInt unboxes isHot, so it must be non-null when the model is parceled; a model from
        // either constructor or from the loader has it set.
        dest.writeInt(this.isHot);
    }
}
