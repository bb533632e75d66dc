/*
 * Lazily creates one shared Data. Its constructor has a DatabaseHelper update its database, then
 * keeps a writable handle in mDb. An IOException from the update becomes an Error, and an
 * SQLException from opening is rethrown unchanged to the caller of getInstance.
 */
package com.lanrilor.ajurry.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class Data {


    private DatabaseHelper mDBHelper;
    private SQLiteDatabase mDb;

    private static Data instance;


    public static Data getInstance(Context context)
    {
        if(instance==null)
            instance = new Data(context);

        return instance;
    }

    private Data(Context context)
    {
        mDBHelper = new DatabaseHelper(context);

        try {
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        try {
            mDb = mDBHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }
}
