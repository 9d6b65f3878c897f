/*
 * Maps SuruzGroup objects to the SURUZ_GROUP table for greenDAO's AbstractDao base class.
 * bindValues copies the four fields into statement slots 1 to 4 for writes, readEntity copies
 * cursor columns back into an entity for reads, and updateKeyAfterInsert saves the new row id on
 * the entity. The Properties ordinals, createTable's column list, the slots and the cursor offsets
 * follow one order and must be changed together.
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

public class SuruzGroupDao extends AbstractDao<SuruzGroup, Long> {

    public static final String TABLENAME = "SURUZ_GROUP";

    /**
     * Ordinal n maps to bind slot n + 1 and cursor column offset + n; BranchId, ordinal 3, is slot
     * 4 and column offset + 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
        public final static Property BranchId = new Property(3, Long.class, "branchId", false, "BRANCH_ID");
    }

    public SuruzGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BRANCH_ID is a plain INTEGER with no constraint in this statement, so any number or NULL
        // is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT," +
                "\"BRANCH_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzGroup entity) {
        // Without clearing, a field that is null now would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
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
 
        Long branchId = entity.getBranchId();
        if (branchId != null) {
            // Long fields are bound as integers and strings as text; a null branchId stays NULL.
            stmt.bindLong(4, branchId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzGroup readEntity(Cursor cursor, int offset) {
        SuruzGroup entity = new SuruzGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read back as a Long, or null when the column is NULL, so an unset branchId survives a
        // round trip.
        entity.setBranchId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzGroup entity, long rowId) {
        // Keys the entity with the id the insert produced.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzGroup entity) {
        // Needs a non-null entity; a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
