/*
 * Maps SuruzSubGroup objects to the three-column SURUZ_SUB_GROUP table for greenDAO's AbstractDao.
 * On writes bindValues puts id, title and searchable into slots 1 to 3; on reads readEntity takes
 * them from cursor columns offset to offset + 2; after an insert updateKeyAfterInsert stores the
 * row id on the entity. Properties, createTable, the slots and the offsets share one column order.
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

public class SuruzSubGroupDao extends AbstractDao<SuruzSubGroup, Long> {

    public static final String TABLENAME = "SURUZ_SUB_GROUP";

    /**
     * Searchable, ordinal 2, is bind slot 3 and cursor column offset + 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
    }

    public SuruzSubGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS, so creating an existing table does nothing; _id as
        // INTEGER PRIMARY KEY is SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_SUB_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_SUB_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzSubGroup entity) {
        // Needed because the statement may be reused: unbound slots must be NULL, not left over
        // from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left NULL so the insert gets a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(3, searchable);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzSubGroup entity) {
        // Delegates so both statement types go through one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzSubGroup readEntity(Cursor cursor, int offset) {
        SuruzSubGroup entity = new SuruzSubGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzSubGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Each column that is NULL becomes a null field rather than an empty string.
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzSubGroup entity, long rowId) {
        // From here on hasKey is true for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzSubGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzSubGroup entity) {
        // Throws NullPointerException on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
