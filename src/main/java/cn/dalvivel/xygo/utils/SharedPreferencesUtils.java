/*
 * Stores and reads single values in one private preferences file. The typed put or get is chosen
 * from the runtime class of the value passed, and only String, Integer, Boolean, Float and Long
 * are handled.
 */
package cn.dalvivel.xygo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量级存储，本地文件.xml
 */
public class SharedPreferencesUtils {

    /**
     * Both methods open this same file, so a key set by setParam is read back by getParam.
     */
    private static final String FILE_NAME = "share_date";

    /**
     * 存储
     */
    public static void setParam(Context context, String mKey, Object mObject) {
        // The simple class name picks the branch. A null mObject throws NullPointerException here.
        // Any other type, such as Double, stores nothing, though commit still runs.
        String type = mObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(mKey, (String) mObject);
        } else if ("Integer".equals(type)) {
            editor.putInt(mKey, (Integer) mObject);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(mKey, (Boolean) mObject);
        } else if ("Float".equals(type)) {
            editor.putFloat(mKey, (Float) mObject);
        } else if ("Long".equals(type)) {
            editor.putLong(mKey, (Long) mObject);
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获取
     */
    public static Object getParam(Context context, String mKey, Object mObject) {
        // mObject is both the type selector and the default returned when the key is missing, e.g.
        // getParam(ctx, "k", 0) returns an Integer, or 0 if the key is unset. Reading a key stored
        // as another type throws ClassCastException from the typed getter.
        String type = mObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sharedPreferences.getString(mKey, (String) mObject);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(mKey, (Integer) mObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(mKey, (Boolean) mObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(mKey, (Float) mObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(mKey, (Long) mObject);
        } else {
            // Unsupported default types give null rather than the default.
            return null;
        }
    }

}
