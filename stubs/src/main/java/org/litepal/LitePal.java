// Stand-in for LitePal's entry point: written from how this app calls it. Keeps the app's SQLite database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (sDatabase != null) sDatabase.close();
        sDatabase = null;
    }

    public static SQLiteDatabase getDatabase() {
        if (sDatabase == null) sDatabase = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        return sDatabase;
    }
}
