/*
 * Shares a model as plain text through the system chooser, and keeps favorite flags in a private
 * SharedPreferences file keyed by the model's ID as a string.
 */
package com.lanrilor.ajurry.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrilor.ajurry.model.BaseModel;

public class ModelHelper {

    public static void share(BaseModel model, Context context) {
        String shareBody = model.getToShare();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "مشاركة"));
    }


    /**
     * Reads the flag, then writes its opposite. A model never marked reads as false, so its first
     * toggle makes it a favorite.
     */
    public static void toggleFavorite(BaseModel model, Context context) {
        boolean fav = isFavorite(model, context);
        setFavorite(model, context, !fav);
    }

    public static boolean isFavorite(BaseModel model, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.lanrilor.ajurry", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(model.getAjurryID() + "", false);
    }

    private static void setFavorite(BaseModel model, Context context, boolean favorite) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.lanrilor.ajurry", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(model.getAjurryID() + "", favorite);
        // commit writes synchronously, so the new flag is stored before the method returns.
        editor.commit();
    }

}
