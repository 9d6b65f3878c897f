package com.norradex.inforino.core;

import android.app.Application;

import com.norradex.inforino.core.database.DaoMaster;
import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.DatabaseHelper;

import org.greenrobot.greendao.database.Database;

/**
 * The application: it opens the local database and holds the current address and delivery polygon.
 */
public class Core extends Application {

    private static Core mInstance;
    private DaoSession mDaoSession;
    private Long mAddressId = 0L;
    private Long mPolygonId = 0L;

    public static Core getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Database db = new DaoMaster.DevOpenHelper(this, "inforino.db") {
            @Override
            public void onCreate(Database db) {
                super.onCreate(db);
                // A new database is filled with the data the app ships.
                DatabaseHelper.loadShippedData(Core.this, new DaoMaster(db).newSession());
            }
        }.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * 0 when no address is chosen; rows with address 0 apply to every address.
     */
    public Long getAddressId() {
        return mAddressId;
    }

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    /**
     * 0 when the delivery address lies in no polygon.
     */
    public Long getPolygonId() {
        return mPolygonId;
    }

    public void setPolygonId(Long polygonId) {
        mPolygonId = polygonId;
    }
}
