/*
 * Maps MenuItem objects to the MENU_ITEM SQLite table through greenDAO's AbstractDao, keyed by the
 * Long _id column. Writes go through bindValues, which copies the six fields into statement
 * parameters 1 to 6. Reads go through readEntity and readKey, which take them from the cursor
 * columns that start at an offset. The Properties ordinals fix this shared column order. After an
 * insert, updateKeyAfterInsert stores SQLite's row id on the entity so that getKey and hasKey see
 * it.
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

public class MenuItemDao extends AbstractDao<MenuItem, Long> {

    public static final String TABLENAME = "MENU_ITEM";

    /**
     * Ordinal n is column n. It binds at index n + 1 and reads at offset + n; for example, PRICE
     * at ordinal 5 binds at 6.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
        public final static Property MenuCategoryId = new Property(3, Long.class, "menuCategoryId", false, "MENU_CATEGORY_ID");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Price = new Property(5, Float.class, "price", false, "PRICE");
    }

    public MenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Produces "IF NOT EXISTS " or nothing, so a repeated create either skips or fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT," +
                "\"MENU_CATEGORY_ID\" INTEGER," +
                "\"IMAGE_URL\" TEXT," +
                "\"PRICE\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItem entity) {
        // Resets all parameters, so each null field is written as SQL NULL instead of keeping a
        // value from an earlier bind.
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
 
        Long menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            // Stored as a bare INTEGER. The table declares no foreign key to MENU_CATEGORY.
            stmt.bindLong(4, menuCategoryId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // Widened from float to double for binding. A price such as 2.5f is stored as 2.5
            // exactly.
            stmt.bindDouble(6, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuItem readEntity(Cursor cursor, int offset) {
        MenuItem entity = new MenuItem();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuCategoryId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getFloat narrows the stored REAL back to single precision.
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuItem entity, long rowId) {
        // Puts the row id SQLite assigned, for example 9, onto the entity, because _id is INTEGER
        // PRIMARY KEY and so is the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuItem entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItem entity) {
        // True only once an id is present, whether set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
