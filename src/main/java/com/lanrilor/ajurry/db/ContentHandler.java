/*
 * Opens a read-only SQLite database shipped in the app's assets and reads its AjurryAttachment
 * table into Element objects. getInstance builds one shared helper, then runs createDataBase,
 * which copies the asset to the database path when no file is there, and then openDataBase. search
 * and getElements both reach the data through getInstance and getReadableDatabase. Each row's
 * lower-cased extension picks the ElementType: "pdf" gives PDF, "doc" gives DOC, and anything else
 * gives MP3. onCreate and onUpgrade are empty, so the tables come only from the copied file.
 */
package com.lanrilor.ajurry.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrilor.ajurry.model.Element;
import com.lanrilor.ajurry.model.ElementType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public class ContentHandler extends SQLiteOpenHelper
{
    private static ContentHandler instance;
    /**
     * Static, and set by the constructor to the full file path from getDatabasePath.
     * checkDataBase, copyDataBase and openDataBase all depend on it, so it must be set before any
     * of them runs.
     */
    private static String DB_PATH;
    private static String DB_NAME = "AjurryDataBase.db";
    /**
     * Read-only handle from openDataBase, closed again in close(). The queries below do not use
     * it; they go through getReadableDatabase instead.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    private ContentHandler(Context context)
    {
        // Version 1 is fixed here, and onUpgrade does nothing, so raising it would not change the
        // schema.
        super(context, DB_NAME, null, 1);
        this.myContext =context;
        DB_PATH =context.getDatabasePath(DB_NAME).getPath();

    }

    /**
     * Builds the helper on the first call and keeps it, so its handles are opened once. It copies
     * the bundled database if the file is missing, then opens it. A copy failure is only printed.
     */
    public static synchronized ContentHandler getInstance(Context context)
    {
        // Because the method is synchronized, two threads cannot both see null here and build two
        // helpers.
        if (instance != null)
            return instance;
        instance = new ContentHandler(context);
        try
        {
            instance.createDataBase();
            try
            {
                instance.openDataBase();
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace();
            }
        }
        catch (IOException e)
        {
            throw new Error("Unable to create database");
        }
        return instance;
    }

    /**
     * Matches filenames that contain the text anywhere: "fiqh" is bound as "%fiqh%", and an empty
     * string becomes "%%", which matches every row. Unlike getElements, the title keeps its
     * extension and exceptions reach the caller.
     */
    public List<Element> search(String search,Context context)
    {
        List<Element> elements = new LinkedList<>();
        String where="filename LIKE ?";
        SQLiteDatabase db =ContentHandler.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("AjurryAttachment",new String[]{"filename", "extension","attachmentid","threadid"}, where , new String[]{"%"+search+"%"} , null , null , null);
        if(cursor.moveToFirst())
        {
            do
            {
                Element element = new Element();

                String name = cursor.getString(cursor.getColumnIndex("filename"));

                element.setTitle(name);
                element.setAttachmentId(cursor.getString(cursor.getColumnIndex("attachmentid")));
                element.setThreadId(cursor.getString(cursor.getColumnIndex("threadid")));

                // Lower-casing makes "PDF" and "pdf" map to the same type. A NULL extension column
                // yields null here and throws on toLowerCase.
                String ext = cursor.getString(cursor.getColumnIndex("extension")).toLowerCase();
                element.setType(ext.equals("pdf")? ElementType.PDF:ext.equals("doc")?ElementType.DOC:ElementType.MP3);
                element.setExtension(ext);

                elements.add(element);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return elements;
    }

    public List<Element> getElements(Context context,ElementType... types)
    {
        List<Element> elements = new LinkedList<>();
        String where="";
        // Joins one equality test per type with OR. For example, MP3 and DOC give: extension =
        // "mp3" OR extension = "doc".
        for (int i = 0; i < types.length; i++)
        {
            where+="extension = \""+types[i].toString().toLowerCase()+"\"";
            if(i<types.length-1)
                where+=" OR ";
        }
        try
        {
            SQLiteDatabase db =ContentHandler.getInstance(context).getReadableDatabase();
            Cursor cursor = db.query("AjurryAttachment",new String[]{"filename", "extension","attachmentid","threadid"}, where , null , null , null , null);
            if(cursor.moveToFirst())
            {
                do
                {
                    Element element = new Element();

                    String name = cursor.getString(cursor.getColumnIndex("filename"));

                    // strip the extension part from the file name
                    for(ElementType type:types)
                    {
                        // Both sides are lower-cased, so "Lesson.MP3" is cut as well. Every
                        // requested type is tested in turn against the already shortened name.
                        if(name.toLowerCase().endsWith(type.toString().toLowerCase()))
                        {
                            // The name is cut where it ends in the type name, so "lesson.mp3"
                            // becomes "lesson." and keeps the dot.
                            name=name.substring(0,name.toLowerCase().lastIndexOf(type.toString().toLowerCase()));
                        }
                    }

                    element.setTitle(name);
                    element.setAttachmentId(cursor.getString(cursor.getColumnIndex("attachmentid")));
                    element.setThreadId(cursor.getString(cursor.getColumnIndex("threadid")));

                    String ext = cursor.getString(cursor.getColumnIndex("extension")).toLowerCase();
                    element.setType(ext.equals("pdf")? ElementType.PDF:ext.equals("doc")?ElementType.DOC:ElementType.MP3);
                    element.setExtension(ext);

                    elements.add(element);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception ex)
        {
            // Any failure, including a NULL extension, is only printed. The list built up to that
            // point is returned, which may be empty.
            ex.printStackTrace();
        }
        return elements;
    }

    private void createDataBase() throws IOException
    {
        // Only a missing file triggers the copy. An existing file is kept as it is, even if the
        // bundled asset changes.
        if(!checkDataBase())
        {
            // Opening once creates the database directory and an empty file at DB_PATH, so the
            // FileOutputStream below has somewhere to write.
            this.getReadableDatabase();
            // It is closed before the copy, so no open handle or journal keeps the empty file.
            this.close();
            try
            {
                copyDataBase();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }

    private boolean checkDataBase()
    {
        // Only the existence of the file is checked, not its contents or version.
        return this.myContext.getDatabasePath(DB_PATH).exists();
    }

    /**
     * Streams the asset over the file in 1024-byte chunks. The loop ends when read returns -1 at
     * the end of the asset.
     */
    private void copyDataBase() throws IOException
    {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0)
        {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws SQLException
    {
        // Opened with OPEN_READONLY, so writes through this handle fail.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close()
    {
            // The own handle is closed before the helper's, and createDataBase relies on this to
            // release every handle before the copy.
            if(myDataBase != null)
                myDataBase.close();
            super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
