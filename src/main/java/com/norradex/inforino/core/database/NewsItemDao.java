/*
 * Maps NewsItem beans to the NEWS_ITEM SQLite table through greenDAO's AbstractDao, with the Long
 * _id column as key. The Properties ordinals, the CREATE TABLE columns, the bindValues indexes and
 * the readEntity offsets share one eight-column order that must stay aligned. It holds no session
 * of its own and leaves attachEntity to the base class.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsItemDao extends AbstractDao<NewsItem, Long> {

    public static final String TABLENAME = "NEWS_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Deleted = new Property(2, Boolean.class, "deleted", false, "DELETED");
        /**
         * The property's type is java.util.Date, but the column is INTEGER and holds epoch
         * milliseconds.
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IsRead = new Property(7, Boolean.class, "isRead", false, "IS_READ");
    }

    public NewsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * DATE is INTEGER because dates are stored as milliseconds. IF NOT EXISTS makes a repeat call
     * a no-op.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"DATE\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"TEXT\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"IS_READ\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItem entity) {
        // Clears old bindings so that each null field below ends up as SQL NULL rather than a
        // value left over from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(3, deleted ? 1L: 0L);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch. For example, new Date(86400000L) binds
            // 86400000, and readEntity rebuilds the same instant from it.
            stmt.bindLong(4, date.getTime());
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(8, isRead ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItem entity) {
        // Adapts the platform statement so that both overloads use the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsItem readEntity(Cursor cursor, int offset) {
        NewsItem entity = new NewsItem();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Columns are read from offset onward in Properties order. Each is guarded by isNull, so a
     * NULL column yields null rather than 0, false or an epoch-zero Date.
     */
    @Override
    public void readEntity(Cursor cursor, NewsItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Any nonzero value reads as true.
        entity.setDeleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRead(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewsItem entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity, so the object now matches its
        // stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsItem entity) {
        // Dereferences entity, so a null argument throws, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
