/*
 * Maps ScheduleEvent objects to the SCHEDULE_EVENT table for greenDAO's AbstractDao. AbstractDao
 * calls these overrides to bind statement parameters, build entities from cursor rows and track
 * the Long _id key. The six columns keep one order across the Properties ordinals, the table
 * definition, bind indexes 1 to 6 and cursor offsets 0 to 5. Dates are stored as epoch
 * milliseconds. attachEntity passes the session to each attached event so that getParams can load
 * its ScheduleEventParams.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScheduleEventDao extends AbstractDao<ScheduleEvent, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Stored in the INTEGER column DATE as milliseconds since the epoch, as bindValues and
         * readEntity show.
         */
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property StartTime = new Property(4, Integer.class, "startTime", false, "START_TIME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Kept so that attachEntity can give each event the session that getParams needs.
     */
    private DaoSession daoSession;

    public ScheduleEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE and START_TIME are INTEGER columns, while TIME is TEXT, so the two time-related
        // fields are stored differently.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"DATE\" INTEGER," +
                "\"TIME\" TEXT," +
                "\"START_TIME\" INTEGER," +
                "\"DESCRIPTION\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEvent entity) {
        // Cleared so that any null field, which is skipped, ends up NULL rather than holding an
        // earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // The Date is bound as its getTime() milliseconds; the epoch instant itself binds 0.
            stmt.bindLong(3, date.getTime());
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        Integer startTime = entity.getStartTime();
        if (startTime != null) {
            // The Integer widens to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(5, startTime);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEvent entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ScheduleEvent entity) {
        super.attachEntity(entity);
        // Without this step the event's getParams throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEvent readEntity(Cursor cursor, int offset) {
        ScheduleEvent entity = new ScheduleEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Rebuilds the Date from the stored milliseconds, so a stored 0 gives a Date at the epoch
        // and a NULL column gives null.
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getInt reads the INTEGER column back into the Integer field.
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEvent entity, long rowId) {
        // Copies the SQLite row id into the event, giving it its key after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEvent entity) {
        // The entity must not be null; a null id means it has no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
