/*
 * Maps DeliverySchedule objects to the DELIVERY_SCHEDULE table for greenDAO. Properties fixes each
 * field's column and position. bindValues writes an entity into a statement in that order, and the
 * readEntity methods rebuild it from a cursor row in the same order. createTable and dropTable
 * build or remove the table, and the row id is the key, copied into the entity after each insert.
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

public class DeliveryScheduleDao extends AbstractDao<DeliverySchedule, Long> {

    public static final String TABLENAME = "DELIVERY_SCHEDULE";

    /**
     * Ordinals 0 to 6 equal the bind index minus one and the cursor column after offset; a field
     * added here must take the same slot in bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Weekday = new Property(2, Long.class, "weekday", false, "WEEKDAY");
        public final static Property StartHour = new Property(3, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMinute = new Property(4, Integer.class, "startMinute", false, "START_MINUTE");
        public final static Property EndHour = new Property(5, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMinute = new Property(6, Integer.class, "endMinute", false, "END_MINUTE");
    }

    public DeliveryScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All seven columns are INTEGER, so the Long weekday and the Integer hour and minute
        // fields share one storage type.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_SCHEDULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"WEEKDAY\" INTEGER," +
                "\"START_HOUR\" INTEGER," +
                "\"START_MINUTE\" INTEGER," +
                "\"END_HOUR\" INTEGER," +
                "\"END_MINUTE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliverySchedule entity) {
        // Clearing drops values from an earlier use of the statement, so a null field stays
        // unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long weekday = entity.getWeekday();
        if (weekday != null) {
            // Weekday is a Long and the time parts are Integers, yet all of them bind through
            // bindLong; the Integers widen without loss.
            stmt.bindLong(3, weekday);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(4, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(5, startMinute);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(6, endHour);
        }
 
        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            stmt.bindLong(7, endMinute);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliverySchedule entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliverySchedule readEntity(Cursor cursor, int offset) {
        DeliverySchedule entity = new DeliverySchedule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliverySchedule entity, int offset) {
        // offset marks this entity's first column in the cursor; with an offset of 3, for example,
        // END_MINUTE is read from column 9. NULL columns give null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Weekday is read with getLong and the time parts with getInt, matching the field types so
        // each value comes back as it was bound.
        entity.setWeekday(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartHour(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStartMinute(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndHour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEndMinute(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliverySchedule entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the SQLite row id; storing it lets the same object
        // be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliverySchedule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliverySchedule entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
