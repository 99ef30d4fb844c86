/*
 * Keeps one shared DBHelper in static fields. init acquires it from OpenHelperManager only when
 * none is held, opens the writable database so creation or upgrade runs at once, and records this
 * manager. release returns the helper and nulls it, so getHelper yields null until init runs
 * again.
 */
package ru.galmevia.android.orm;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DBManager {

    // общий экземпляр хелпера базы
    private volatile static DBHelper helper;

    private volatile static DBManager instance;

    public DBManager(final Context ctx) {
        init(ctx);
    }

    public static DBHelper getHelper() {
        return helper;
    }

    public static DBManager getInstance() {
        return instance;
    }

    // Инициализация
    public void init(Context ctx) {
        Log.i("DBManager", "init");
        if (helper == null) {
            helper = OpenHelperManager.getHelper(ctx, DBHelper.class);
        }
        helper.getWritableDatabase();
        instance = this;
    }

    // Освобождение
    public void release() {
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }
}
