/*
 * Maps PriceCategory objects to the PRICE_CATEGORY table for greenDAO's AbstractDao, keyed by
 * SQLite row id. Columns follow the Properties ordinals: ordinal n is bound as parameter n + 1 and
 * read at cursor offset + n. The nullable Boolean deleted is kept as an INTEGER column, written as
 * 1 or 0 and turned back into a Boolean on load.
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

public class PriceCategoryDao extends AbstractDao<PriceCategory, Long> {

    public static final String TABLENAME = "PRICE_CATEGORY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
        public final static Property AddressId = new Property(3, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Deleted = new Property(4, Boolean.class, "deleted", false, "DELETED");
    }

    public PriceCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DELETED is declared INTEGER because SQLite has no boolean column type.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"DELETED\" INTEGER);");
    }

    /**
     * With ifExists false, dropping a missing table fails in SQLite.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceCategory entity) {
        // Drops earlier bindings of a reused statement, so each field skipped below for being null
        // is written as NULL rather than as a stale value.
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
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(4, addressId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true binds 1L and false 0L; e.g. a category with deleted = true stores 1, which
            // readEntity turns back into true.
            stmt.bindLong(5, deleted ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceCategory entity) {
        // Wraps the platform statement so both overloads share the routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceCategory readEntity(Cursor cursor, int offset) {
        PriceCategory entity = new PriceCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddressId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Any nonzero stored value reads as true, not only 1; NULL stays null so an unset flag is
        // not mistaken for false.
        entity.setDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceCategory entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id SQLite returns on insert is the key itself.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceCategory entity) {
        // Expects a non-null entity; a null id marks one never inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets the base DAO run update calls for this entity.
        return true;
    }

}
