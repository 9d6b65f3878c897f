/*
 * Maps MenuType objects to rows of the MENU_TYPE SQLite table through greenDAO's AbstractDao,
 * keyed by a Long in the _id column. The Properties ordinals, the CREATE TABLE column list, the
 * bindValues parameter indexes and the readEntity offsets all follow one ten-column order, so a
 * column that is added or moved must change in all four places. Writes go through bindValues,
 * which turns nulls into SQL NULL and booleans into 1 or 0. readEntity reverses that, and
 * attachEntity hands the session held here to each entity it attaches.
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

public class MenuTypeDao extends AbstractDao<MenuType, Long> {

    public static final String TABLENAME = "MENU_TYPE";

    /**
     * Each ordinal is the column's 0-based position: readEntity reads that column at offset plus
     * the ordinal, and bindValues binds it at the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
        public final static Property AddressId = new Property(3, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Deleted = new Property(4, Boolean.class, "deleted", false, "DELETED");
        public final static Property Positions = new Property(5, Integer.class, "positions", false, "POSITIONS");
        public final static Property Visible = new Property(6, Boolean.class, "visible", false, "VISIBLE");
        public final static Property ImageId = new Property(7, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
        public final static Property CategoryId = new Property(9, Long.class, "categoryId", false, "CATEGORY_ID");
    }

    private DaoSession daoSession;

    public MenuTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * IF NOT EXISTS turns a repeat call into a no-op. Because _id is INTEGER PRIMARY KEY, it is
     * SQLite's rowid, so a row inserted without an id still gets one.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"POSITIONS\" INTEGER," +
                "\"VISIBLE\" INTEGER," +
                "\"IMAGE_ID\" INTEGER," +
                "\"IMAGE\" TEXT," +
                "\"CATEGORY_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuType entity) {
        // Clearing first makes every parameter skipped below bind as NULL when the statement is
        // reused, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the rowid and updateKeyAfterInsert
        // copies it back.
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
            // Stored as an integer: true becomes 1 and false becomes 0.
            stmt.bindLong(5, deleted ? 1L: 0L);
        }
 
        Integer positions = entity.getPositions();
        if (positions != null) {
            stmt.bindLong(6, positions);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(7, visible ? 1L: 0L);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(8, imageId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(10, categoryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuType entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MenuType entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuType readEntity(Cursor cursor, int offset) {
        MenuType entity = new MenuType();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * offset is where this entity's columns start in the row, so the same code can read a row that
     * also carries other columns; with offset 3, TITLE comes from column 4. The isNull test keeps
     * SQL NULL as a Java null instead of 0.
     */
    @Override
    public void readEntity(Cursor cursor, MenuType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddressId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Compared with zero, so 1 reads as true, 0 as false, and NULL stays null.
        entity.setDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setPositions(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVisible(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setImageId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategoryId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuType entity, long rowId) {
        // Stores the rowid that SQLite assigned on insert, so later updates and deletes of this
        // object hit the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuType entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
