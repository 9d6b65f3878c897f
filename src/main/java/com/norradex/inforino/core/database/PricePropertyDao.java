/*
 * Maps PriceProperty objects to the PRICE_PROPERTY table for greenDAO's AbstractDao. It creates
 * and drops the table, binds statements, reads cursor rows and handles the Long _id key. The
 * Properties ordinals, the table definition, the one-based bind indexes and the cursor offsets all
 * follow the order id, title, hidden. PriceProductProperty.getProperty reaches this DAO through
 * the session and loads entities from it by key.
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

public class PricePropertyDao extends AbstractDao<PriceProperty, Long> {

    public static final String TABLENAME = "PRICE_PROPERTY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Hidden = new Property(2, Boolean.class, "hidden", false, "HIDDEN");
    }

    public PricePropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PROPERTY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"HIDDEN\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProperty entity) {
        // Cleared first so that a null field, which is skipped, ends up NULL rather than keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // The Boolean goes into an INTEGER column: true binds 1, false binds 0, and null
            // leaves the column NULL.
            stmt.bindLong(3, hidden ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProperty entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceProperty readEntity(Cursor cursor, int offset) {
        PriceProperty entity = new PriceProperty();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProperty entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false; a NULL
        // column stays null rather than becoming false.
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceProperty entity, long rowId) {
        // Adopts the SQLite row id as the entity id after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProperty entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProperty entity) {
        // The entity must not be null; a null id reports that it has no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
