/*
 * Maps NotificationChannel beans to the NOTIFICATION_CHANNEL table through greenDAO's AbstractDao,
 * keyed by the Long _id. The five-column order in Properties, in CREATE TABLE, in bindValues
 * (indexes 1 to 5) and in readEntity (offset plus 0 to 4) must stay in step. Null fields are
 * written as SQL NULL and read back as null, and the deleted flag travels as 1 or 0.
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

public class NotificationChannelDao extends AbstractDao<NotificationChannel, Long> {

    public static final String TABLENAME = "NOTIFICATION_CHANNEL";

    /**
     * Ordinals 0 to 4 give each column's position, and only Id is marked as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property CityId = new Property(3, Long.class, "cityId", false, "CITY_ID");
        public final static Property Deleted = new Property(4, Boolean.class, "deleted", false, "DELETED");
    }

    public NotificationChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only _id carries a constraint; the other four columns accept NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_CHANNEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SUBTITLE\" TEXT," +
                "\"CITY_ID\" INTEGER," +
                "\"DELETED\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationChannel entity) {
        // Prevents a value bound for an earlier entity from surviving into this one's insert or
        // update when a field below is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(4, cityId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true becomes 1 and false becomes 0.
            stmt.bindLong(5, deleted ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationChannel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset, with NULL mapped to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationChannel readEntity(Cursor cursor, int offset) {
        NotificationChannel entity = new NotificationChannel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Fills the given entity from the columns starting at offset. With offset 2, TITLE is read
     * from column 3 and DELETED from column 6.
     */
    @Override
    public void readEntity(Cursor cursor, NotificationChannel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationChannel entity, long rowId) {
        // Writes the assigned rowid back so that the entity's id matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationChannel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationChannel entity) {
        // Requires a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
