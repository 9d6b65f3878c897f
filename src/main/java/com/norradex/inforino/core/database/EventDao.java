/*
 * Stores Event objects in the EVENT SQLite table through greenDAO's AbstractDao, with _id as the
 * Long key. The base class uses bindValues to copy an entity's five fields into statement
 * parameters 1 to 5. It uses readEntity and readKey to copy them back from the cursor columns that
 * start at an offset, so the same row layout can sit inside a wider joined result. Column order is
 * fixed by the Properties ordinals. The CREATE TABLE text, the bind indexes and the cursor offsets
 * must all agree with it.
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

public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Ordinal n is column n: bindValues uses index n + 1 and readEntity uses offset + n. For
     * example, IMAGE_URL at ordinal 4 binds at 5 and reads at offset + 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property EventTypeId = new Property(2, Long.class, "eventTypeId", false, "EVENT_TYPE_ID");
        public final static Property Deleted = new Property(3, Boolean.class, "deleted", false, "DELETED");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes a second create fail with an SQL error. IF NOT EXISTS turns it
        // into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"EVENT_TYPE_ID\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Reset first, so that any null field is sent as SQL NULL instead of a value left over
        // from a previous entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            // Reference ids are stored as plain INTEGER values. No foreign key is declared in the
            // table.
            stmt.bindLong(2, addressId);
        }
 
        Long eventTypeId = entity.getEventTypeId();
        if (eventTypeId != null) {
            stmt.bindLong(3, eventTypeId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // Stored as 1 for true and 0 for false.
            stmt.bindLong(4, deleted ? 1L: 0L);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            // A null URL is skipped, so the TEXT column stays NULL.
            stmt.bindString(5, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        Event entity = new Event();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Any non-zero value decodes to true, so 0 gives false and 1 gives true. A NULL column
        // gives null.
        entity.setDeleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Copies the row id SQLite assigned, for example 12, into the entity, since _id is an
        // INTEGER PRIMARY KEY and holds the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Event entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
