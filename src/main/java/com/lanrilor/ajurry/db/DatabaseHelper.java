package com.lanrilor.ajurry.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Opens the bundled attachment database that ContentHandler puts in place.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, "AjurryDataBase.db", null, 1);
        this.context = context;
    }

    /**
     * ContentHandler copies the bundled database from the assets when no copy exists yet.
     */
    public void updateDataBase() throws IOException {
        ContentHandler.getInstance(context).close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
