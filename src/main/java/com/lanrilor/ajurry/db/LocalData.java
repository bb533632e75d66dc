/*
 * Saves, deletes and reads BaseModel rows through ActiveAndroid queries, choosing rows by a type
 * string. getFavorites can instead take its candidates from the asset database through
 * ContentHandler and then filters them with ModelHelper.isFavorite.
 */
package com.lanrilor.ajurry.db;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lanrilor.ajurry.helper.ModelHelper;
import com.lanrilor.ajurry.model.BaseModel;
import com.lanrilor.ajurry.model.ElementType;

import java.util.LinkedList;
import java.util.List;

public class LocalData {


    /**
     * All saves share one transaction. If any save throws, endTransaction runs without
     * setTransactionSuccessful, so none of the saves are kept.
     */
    public static void SaveModels(List<BaseModel> baseModels) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < baseModels.size(); i++) {
                baseModels.get(i).save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    //an empty type deletes all stored models, any other type only the models of that type

    public static void clearAll(String type) {
        if (type.isEmpty()) {
            new Delete().from(BaseModel.class).execute();
        } else {
            new Delete().from(BaseModel.class).where("type = ?", type).execute();
        }
    }

    /**
     * Maps the type string as follows: "" returns all rows, "search" (any case) returns titles
     * containing the word, "sound" becomes "mp3", and "doc" returns both doc and pdf rows. Any
     * other value is compared exactly as given, so "Sound" yields mp3 rows while "PDF" is queried
     * as "PDF". A null type throws on isEmpty.
     */
    public static List<BaseModel> getModels(String type, String searchWordIgnoreIfNotSearch) {
        if (type.isEmpty()) {
            return new Select().from(BaseModel.class).execute();
        } else if (type.toLowerCase().equals("search")) {
            return new Select().from(BaseModel.class).where("title LIKE ?", "%" + searchWordIgnoreIfNotSearch + "%").execute();
        } else {

            if (type.toLowerCase().equals("sound")) {
                type = "mp3";
            } else if (type.toLowerCase().equals("doc")) {
                return new Select().from(BaseModel.class).where("type = ? OR type = ?", "doc", "pdf").execute();
            }
            return new Select().from(BaseModel.class).where("type = ?", type).execute();
        }
    }


    public static BaseModel getModelByID(int ajurryID) {
        // executeSingle yields one row for the id; how a missing id is reported depends on
        // ActiveAndroid.
        return new Select().from(BaseModel.class).where("ajurryID = ?", ajurryID).executeSingle();
    }

    public static List<BaseModel> getFavorites(Context context, boolean isOfflineMode) {

        List<BaseModel> baseModels = new LinkedList<>();
        // Offline mode reads mp3, doc and pdf attachments from the asset database and converts
        // them. Otherwise every stored model is a candidate.
        List<BaseModel> models = isOfflineMode ?
                BaseModel.fromElements(ContentHandler.getInstance(context).getElements(context, ElementType.MP3, ElementType.DOC, ElementType.PDF)) :

                getModels("", "");

        for (BaseModel model : models) {
            if (ModelHelper.isFavorite(model, context))
                baseModels.add(model);
        }
        return baseModels;
    }


}
