/*
 * Maps DeliveryPriceTimed objects to the DELIVERY_PRICE_TIMED table for greenDAO. Properties fixes
 * each field's column and order. bindValues writes an entity's fields into a statement in that
 * order, and the readEntity methods read them back from a cursor in the same order, while
 * createTable and dropTable manage the table itself. The row id is the key and is copied into the
 * entity after each insert.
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

public class DeliveryPriceTimedDao extends AbstractDao<DeliveryPriceTimed, Long> {

    public static final String TABLENAME = "DELIVERY_PRICE_TIMED";

    /**
     * Ordinals 0 to 5 equal the bind index minus one and the cursor column after offset; a field
     * added here must take the same slot in bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Active = new Property(2, Boolean.class, "active", false, "ACTIVE");
        public final static Property TimeStart = new Property(3, String.class, "timeStart", false, "TIME_START");
        public final static Property TimeEnd = new Property(4, String.class, "timeEnd", false, "TIME_END");
        public final static Property Price = new Property(5, Float.class, "price", false, "PRICE");
    }

    public DeliveryPriceTimedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so ACTIVE is an INTEGER holding 0 or 1; the times stay TEXT
        // and nothing here parses them.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_PRICE_TIMED\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"ACTIVE\" INTEGER," +
                "\"TIME_START\" TEXT," +
                "\"TIME_END\" TEXT," +
                "\"PRICE\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_PRICE_TIMED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryPriceTimed entity) {
        // Clearing drops values from an earlier use of the statement, so any null field stays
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
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(3, active ? 1L: 0L);
        }
 
        String timeStart = entity.getTimeStart();
        if (timeStart != null) {
            stmt.bindString(4, timeStart);
        }
 
        String timeEnd = entity.getTimeEnd();
        if (timeEnd != null) {
            stmt.bindString(5, timeEnd);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(6, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryPriceTimed entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryPriceTimed readEntity(Cursor cursor, int offset) {
        DeliveryPriceTimed entity = new DeliveryPriceTimed();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * offset is the index of this entity's first column in the cursor, so its columns can sit
     * after others, as in a joined query.
     */
    @Override
    public void readEntity(Cursor cursor, DeliveryPriceTimed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Any nonzero value reads back as true: a stored 1 gives true and a 0 gives false, while a
        // NULL column leaves active null.
        entity.setActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTimeStart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryPriceTimed entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the SQLite row id; storing it lets the same object
        // be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryPriceTimed entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryPriceTimed entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
