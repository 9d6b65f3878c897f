/*
 * Maps ScheduleEventCatalog objects to the SCHEDULE_EVENT_CATALOG table for greenDAO's
 * AbstractDao. It creates and drops the table, binds fields into insert and update statements,
 * builds entities from cursor rows and handles the Long _id key. The Properties ordinals, the
 * table's column list, the one-based bind indexes and the cursor offsets all follow the order id,
 * genre, ageRestriction. attachEntity passes the session to each attached catalog so that
 * getImages can query its images.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScheduleEventCatalogDao extends AbstractDao<ScheduleEventCatalog, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_CATALOG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Genre = new Property(1, String.class, "genre", false, "GENRE");
        public final static Property AgeRestriction = new Property(2, String.class, "ageRestriction", false, "AGE_RESTRICTION");
    }

    /**
     * Kept so that attachEntity can hand it to each catalog.
     */
    private DaoSession daoSession;

    public ScheduleEventCatalogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a NULL _id on insert receives
        // a fresh id, which updateKeyAfterInsert then copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_CATALOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"GENRE\" TEXT," +
                "\"AGE_RESTRICTION\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_CATALOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventCatalog entity) {
        // Cleared so that a null genre or ageRestriction, which is skipped, is written as NULL
        // instead of a value bound earlier.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(2, genre);
        }
 
        String ageRestriction = entity.getAgeRestriction();
        if (ageRestriction != null) {
            stmt.bindString(3, ageRestriction);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventCatalog entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ScheduleEventCatalog entity) {
        super.attachEntity(entity);
        // Without this step the catalog's getImages throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's fields start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventCatalog readEntity(Cursor cursor, int offset) {
        ScheduleEventCatalog entity = new ScheduleEventCatalog();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventCatalog entity, int offset) {
        // A NULL column becomes a null field rather than a default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGenre(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAgeRestriction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventCatalog entity, long rowId) {
        // Copies the SQLite row id into the entity so that the entity now has a key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventCatalog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventCatalog entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
