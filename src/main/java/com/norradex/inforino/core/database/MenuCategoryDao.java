/*
 * Maps MenuCategory objects to the eight-column MENU_CATEGORY table through greenDAO's
 * AbstractDao, keyed by the Long _id. The base class calls bindValues to turn an entity into
 * statement parameters, and readEntity or readKey to turn a cursor row back into one. Both
 * directions walk the columns in the order set by the Properties ordinals. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity. getKey and hasKey then report it.
 * MenuType resolves its category through this DAO's load.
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

public class MenuCategoryDao extends AbstractDao<MenuCategory, Long> {

    public static final String TABLENAME = "MENU_CATEGORY";

    /**
     * The ordinals 0 to 7 give the column positions. A parameter index is the ordinal plus one,
     * and a cursor index is the offset plus the ordinal. Adding or moving a column means editing
     * this class, CREATE TABLE, bindValues and readEntity in step.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
        public final static Property CategoryType = new Property(3, Integer.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property Deleted = new Property(4, Boolean.class, "deleted", false, "DELETED");
        public final static Property Positions = new Property(5, Integer.class, "positions", false, "POSITIONS");
        public final static Property ImageId = new Property(6, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public MenuCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between a create that fails on an existing table and one that silently skips it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT," +
                "\"CATEGORY_TYPE\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"POSITIONS\" INTEGER," +
                "\"IMAGE_ID\" INTEGER," +
                "\"IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuCategory entity) {
        // Clears every parameter so that null fields are written as SQL NULL, not as values bound
        // for an earlier entity.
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
 
        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            // The Integer widens to long for binding. For example, a category type of 2 is stored
            // as the INTEGER 2.
            stmt.bindLong(4, categoryType);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true is stored as 1 and false as 0, matching how readEntity decodes the column.
            stmt.bindLong(5, deleted ? 1L: 0L);
        }
 
        Integer positions = entity.getPositions();
        if (positions != null) {
            // Stored at parameter 6, matching ordinal 5.
            stmt.bindLong(6, positions);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(7, imageId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuCategory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuCategory readEntity(Cursor cursor, int offset) {
        MenuCategory entity = new MenuCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getInt narrows the stored INTEGER back to the Integer written by bindValues.
        entity.setCategoryType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Reads the flag as a short and maps 0 to false and any other value to true. NULL stays
        // null.
        entity.setDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setPositions(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setImageId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuCategory entity, long rowId) {
        // Writes SQLite's row id, for example 4, into the entity's id. The _id column is INTEGER
        // PRIMARY KEY and therefore holds the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuCategory entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuCategory entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be updated in place.
        return true;
    }

}
