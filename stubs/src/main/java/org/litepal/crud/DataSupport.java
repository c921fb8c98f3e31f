// Stand-in for LitePal's DataSupport: written from how this app calls it. Each subclass is a table in
// an SQLite database, its columns the subclass's own instance fields (not static, not transient).
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DataSupport {

    public boolean save() {
        List<Field> fields = fields(getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                names.append(i > 0 ? "," : "").append(fields.get(i).getName());
                marks.append(i > 0 ? ",?" : "?");
                values[i] = fields.get(i).get(this);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        db(getClass()).execSQL("INSERT INTO " + table(getClass()) + " (" + names + ") VALUES (" + marks + ")", values);
        // Always returns true and throws on failure, unlike LitePal's save(), which returns false
        // when saving fails.
        return true;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor cursor = db(modelClass).rawQuery("SELECT * FROM " + table(modelClass) + " ORDER BY id", null)) {
            Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (c.getParameterCount() < constructor.getParameterCount()) constructor = c;
            }
            constructor.setAccessible(true);
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = constructor.getParameterTypes()[i];
                args[i] = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
            }
            while (cursor.moveToNext()) {
                T model = modelClass.cast(constructor.newInstance(args));
                for (Field f : fields) {
                    int i = cursor.getColumnIndexOrThrow(f.getName());
                    Class<?> type = f.getType();
                    if (cursor.isNull(i)) continue;
                    // Only long, int, double, boolean and String fields are read back; other types
                    // LitePal maps, such as float or Date, fall to the string branch here.
                    if (type == long.class || type == Long.class) f.set(model, cursor.getLong(i));
                    else if (type == int.class || type == Integer.class) f.set(model, cursor.getInt(i));
                    else if (type == double.class || type == Double.class) f.set(model, cursor.getDouble(i));
                    else if (type == boolean.class || type == Boolean.class) f.set(model, cursor.getInt(i) != 0);
                    else f.set(model, cursor.getString(i));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public static int deleteAll(Class<?> modelClass) {
        return db(modelClass).delete(table(modelClass), null, null);
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Makes the class's table if it is not there yet; the columns take values as they are bound. */
    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder columns = new StringBuilder();
        for (Field f : fields(modelClass)) columns.append(", ").append(f.getName());
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(modelClass) + " (id INTEGER PRIMARY KEY AUTOINCREMENT" + columns + ")");
        return db;
    }
}
