/*
 * Maps Offer beans to the OFFER SQLite table through greenDAO's AbstractDao, keyed by the Long _id
 * column. The ten-column order in Properties, CREATE TABLE, bindValues and readEntity must stay
 * aligned. Null fields become SQL NULL, the three flags become 1 or 0, and the two date fields
 * pass through as plain integers. It holds no session and leaves attachEntity to the base class.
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

public class OfferDao extends AbstractDao<Offer, Long> {

    public static final String TABLENAME = "OFFER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Deleted = new Property(2, Boolean.class, "deleted", false, "DELETED");
        public final static Property Blocked = new Property(3, Boolean.class, "blocked", false, "BLOCKED");
        /**
         * BeginDate and EndDate are Long properties over INTEGER columns and are copied with no
         * Date conversion.
         */
        public final static Property BeginDate = new Property(4, Long.class, "beginDate", false, "BEGIN_DATE");
        public final static Property EndDate = new Property(5, Long.class, "endDate", false, "END_DATE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IsRead = new Property(9, Boolean.class, "isRead", false, "IS_READ");
    }

    public OfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS lets the call repeat safely, and _id as INTEGER PRIMARY KEY is the rowid, so
     * inserts without an id get one.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OFFER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"BLOCKED\" INTEGER," +
                "\"BEGIN_DATE\" INTEGER," +
                "\"END_DATE\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"IS_READ\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Offer entity) {
        // Clearing first means every null field below is written as NULL, not as a value from a
        // previously bound Offer.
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
 
        Boolean blocked = entity.getBlocked();
        if (blocked != null) {
            // Each of the three flags binds as 1 or 0, and a null flag stays NULL.
            stmt.bindLong(4, blocked ? 1L: 0L);
        }
 
        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            // Bound as-is, so whatever number the caller set is exactly what is stored and later
            // read back.
            stmt.bindLong(5, beginDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(10, isRead ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Offer entity) {
        // Routes the platform statement through the shared binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, with NULL giving null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Offer readEntity(Cursor cursor, int offset) {
        Offer entity = new Offer();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Reads ten columns starting at offset, in Properties order. isNull guards each one, so NULL
     * maps to null rather than 0 or false; with offset 0, END_DATE is column 5.
     */
    @Override
    public void readEntity(Cursor cursor, Offer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        // A nonzero value reads as true, 0 as false.
        entity.setBlocked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBeginDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Offer entity, long rowId) {
        // The rowid from the insert becomes the entity's id, so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Offer entity) {
        // Null-safe, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Offer entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run updates on existing Offer rows.
        return true;
    }

}
