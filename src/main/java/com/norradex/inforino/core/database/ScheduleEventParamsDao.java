/*
 * Maps ScheduleEventParams objects to the SCHEDULE_EVENT_PARAMS table for greenDAO's AbstractDao,
 * and runs the lookup behind ScheduleEvent.getParams. Its overrides bind fields into statements,
 * rebuild entities from cursor rows and handle the Long _id key. Properties ordinals, table
 * columns, one-based bind indexes and cursor offsets all keep one order.
 * _queryScheduleEvent_Params builds its EVENT_ID query once under a lock and then runs a
 * per-thread copy with the given event id.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ScheduleEventParamsDao extends AbstractDao<ScheduleEventParams, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_PARAMS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property CatalogId = new Property(2, Long.class, "catalogId", false, "CATALOG_ID");
        public final static Property Age = new Property(3, String.class, "age", false, "AGE");
    }

    /**
     * Built on the first call to _queryScheduleEvent_Params and reused by every later call.
     */
    private Query<ScheduleEventParams> scheduleEvent_ParamsQuery;

    public ScheduleEventParamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EVENT_ID and CATALOG_ID are plain INTEGER columns with no foreign key, so rows are tied
        // to events only through the query below.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_PARAMS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"EVENT_ID\" INTEGER," +
                "\"CATALOG_ID\" INTEGER," +
                "\"AGE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_PARAMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventParams entity) {
        // Cleared so that any skipped null field is written as NULL instead of a value left from
        // an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // EVENT_ID is parameter 2, one more than its ordinal 1.
            stmt.bindLong(2, eventId);
        }
 
        Long catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindLong(3, catalogId);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(4, age);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventParams entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventParams readEntity(Cursor cursor, int offset) {
        ScheduleEventParams entity = new ScheduleEventParams();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventParams entity, int offset) {
        // Offsets 0 to 3 follow the Properties ordinals, and NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCatalogId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAge(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventParams entity, long rowId) {
        // Stores the SQLite row id as the entity's id after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventParams entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventParams entity) {
        // The entity must not be null; a null id means it has no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns the params whose EVENT_ID equals eventId; ScheduleEvent.getParams passes its own id
     * and caches the list returned.
     */
    public List<ScheduleEventParams> _queryScheduleEvent_Params(Long eventId) {
        synchronized (this) {
            // Only the first caller builds the query; the lock keeps two threads from both
            // building it.
            if (scheduleEvent_ParamsQuery == null) {
                QueryBuilder<ScheduleEventParams> queryBuilder = queryBuilder();
                // eq(null) only reserves placeholder parameter 0, which is set per call below.
                queryBuilder.where(Properties.EventId.eq(null));
                scheduleEvent_ParamsQuery = queryBuilder.build();
            }
        }
        // Takes the calling thread's instance of the shared query, so setting the event id does
        // not interfere with other threads.
        Query<ScheduleEventParams> query = scheduleEvent_ParamsQuery.forCurrentThread();
        query.setParameter(0, eventId);
        return query.list();
    }

}
