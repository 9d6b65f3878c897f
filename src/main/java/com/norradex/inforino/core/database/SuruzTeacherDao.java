/*
 * Maps SuruzTeacher objects to the SURUZ_TEACHER table (_id, TITLE, SEARCHABLE) for greenDAO's
 * AbstractDao base class, which calls these methods to bind, read and key entities. bindValues
 * fills statement slots 1 to 3 from the fields, readEntity fills the fields from cursor columns
 * starting at offset, and updateKeyAfterInsert copies the new row id back. The column order in
 * Properties, createTable, the slots and the offsets must stay the same.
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

public class SuruzTeacherDao extends AbstractDao<SuruzTeacher, Long> {

    public static final String TABLENAME = "SURUZ_TEACHER";

    /**
     * Slot is ordinal + 1 and cursor column is offset + ordinal; Title is slot 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
    }

    public SuruzTeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_TEACHER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT);");
    }

    /**
     * With ifExists false, dropping a missing table makes SQLite raise an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_TEACHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzTeacher entity) {
        // Clears so that null fields of this entity go in as NULL rather than old values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id slot 1 stays NULL and SQLite assigns the row id.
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
    protected final void bindValues(SQLiteStatement stmt, SuruzTeacher entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzTeacher readEntity(Cursor cursor, int offset) {
        SuruzTeacher entity = new SuruzTeacher();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzTeacher entity, int offset) {
        // With offset 0 the columns are read from 0 to 2; a larger offset skips that many leading
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzTeacher entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it keys the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzTeacher entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzTeacher entity) {
        // Requires a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
