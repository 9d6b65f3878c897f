/*
 * Persists EnrolledTemp objects in the two-column ENROLLED_TEMP table via greenDAO's AbstractDao,
 * using _id as the Long key. The base class drives the calls. bindValues fills a statement for an
 * insert or update. readKey and readEntity decode a cursor row starting at a given offset.
 * updateKeyAfterInsert copies the new row id onto the entity.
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

public class EnrolledTempDao extends AbstractDao<EnrolledTemp, Long> {

    public static final String TABLENAME = "ENROLLED_TEMP";

    /**
     * Ordinal 0 is _id and ordinal 1 is ENROLLED. Binds use the ordinal plus one, and reads use
     * the offset plus the ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Enrolled = new Property(1, Boolean.class, "enrolled", false, "ENROLLED");
    }

    public EnrolledTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENROLLED_TEMP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ENROLLED\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENROLLED_TEMP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnrolledTemp entity) {
        // Without this, a null enrolled flag would keep whatever value the statement last had
        // bound at index 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean enrolled = entity.getEnrolled();
        if (enrolled != null) {
            // true is stored as 1 and false as 0. A null flag leaves the column NULL.
            stmt.bindLong(2, enrolled ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnrolledTemp entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EnrolledTemp readEntity(Cursor cursor, int offset) {
        EnrolledTemp entity = new EnrolledTemp();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnrolledTemp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Reads the flag as a number, mapping 0 to false and any other value to true.
        entity.setEnrolled(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnrolledTemp entity, long rowId) {
        // A new entity may carry a null id, so the row id SQLite assigned is written back and the
        // entity now holds the key of its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnrolledTemp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnrolledTemp entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
