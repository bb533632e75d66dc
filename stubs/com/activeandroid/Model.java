// Stand-in for the ActiveAndroid library, which no registry here serves: a model is a row of the
// table its @Table names, with a column for each @Column field under the field's name.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    /**
     * Inserts this model's columns; a unique column that is already stored has its row replaced.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Every call inserts a new row and save returns nothing, unlike ActiveAndroid, whose save
        // returns the row's id and updates the row of a model that already has one.
        ActiveAndroid.getDatabase().insertOrThrow(table(getClass()), null, values);
    }

    /**
     * The table's name, created on first use.
     */
    public static String table(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        // The table is created here, on first use, unlike ActiveAndroid, which creates its tables
        // when the database is first opened at initialize.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(field.getName()).append(isInteger(field) ? " INTEGER" : " TEXT");
            if (column.unique())
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
        }
        ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
        return name;
    }

    /**
     * Reads every row of the cursor into a new model.
     */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index))
                        continue;
                    if (field.getType() == int.class || field.getType() == Integer.class)
                        field.set(model, cursor.getInt(index));
                    else if (field.getType() == long.class || field.getType() == Long.class)
                        field.set(model, cursor.getLong(index));
                    else
                        field.set(model, cursor.getString(index));
                }
                models.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static boolean isInteger(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
