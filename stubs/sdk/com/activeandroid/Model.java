// Stand-in for ActiveAndroid's Model: a row of the table named by @Table, its @Column fields, key "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    static final Set<Class<?>> created = new HashSet<>();
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String name = f.getAnnotation(Column.class).name();
                // Booleans go in as 1 or 0 and numbers as their long value; any other value is
                // stored as its toString text, whereas ActiveAndroid stores a related Model by its
                // id and byte arrays as blobs.
                if (v == null) values.putNull(name);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Number) values.put(name, ((Number) v).longValue());
                else values.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = tableName(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) mId = db.insert(table, null, values);
        else db.update(table, values, "Id = ?", new String[]{mId.toString()});
        return mId;
    }

    /** The table of a model class, created on first use. */
    public static synchronized String tableName(Class<?> type) {
        String name = type.getAnnotation(Table.class).name();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                // String fields become TEXT columns and every other field an INTEGER column,
                // unlike ActiveAndroid, which maps float and double to REAL and byte arrays to
                // BLOB.
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
        }
        return name;
    }

    /** Builds a model of the given class from the cursor's current row. */
    public static <T extends Model> T load(Class<T> type, Cursor c) {
        try {
            T m = type.newInstance();
            ((Model) m).mId = c.getLong(c.getColumnIndexOrThrow("Id"));
            for (Field f : columns(type)) {
                int i = c.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                Class<?> t = f.getType();
                if (c.isNull(i)) continue;
                // Only String, int, long and boolean fields and their boxed forms are read back; a
                // field of any other type keeps its default value here.
                if (t == String.class) f.set(m, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(m, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(m, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(m, c.getInt(i) != 0);
            }
            return m;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }
}
