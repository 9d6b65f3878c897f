/*
 * Maps DeliveryRules objects to the DELIVERY_RULES table for greenDAO. Properties fixes each
 * field's column and position. bindValues writes an entity into an insert or update statement in
 * that order, and the readEntity methods read it back from a cursor in the same order. createTable
 * and dropTable manage the table, and the row id serves as the key, copied into the entity after
 * an insert.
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

public class DeliveryRulesDao extends AbstractDao<DeliveryRules, Long> {

    public static final String TABLENAME = "DELIVERY_RULES";

    /**
     * Ordinals 0 to 4 equal the bind index minus one and the cursor column after offset, so a new
     * field needs the same slot in bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property BasePrice = new Property(3, Float.class, "basePrice", false, "BASE_PRICE");
        public final static Property MinimumCart = new Property(4, Float.class, "minimumCart", false, "MINIMUM_CART");
    }

    public DeliveryRulesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement can run on a database that already holds the table
     * without failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_RULES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"BASE_PRICE\" REAL," +
                "\"MINIMUM_CART\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_RULES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryRules entity) {
        // Clearing drops values from an earlier use of the statement, so a null field stays
        // unbound and is written as NULL instead of an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer type widens to a long for binding and is read back with getInt, so any
            // int value round-trips unchanged.
            stmt.bindLong(3, type);
        }
 
        Float basePrice = entity.getBasePrice();
        if (basePrice != null) {
            stmt.bindDouble(4, basePrice);
        }
 
        Float minimumCart = entity.getMinimumCart();
        if (minimumCart != null) {
            stmt.bindDouble(5, minimumCart);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryRules entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryRules readEntity(Cursor cursor, int offset) {
        DeliveryRules entity = new DeliveryRules();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryRules entity, int offset) {
        // Each column is checked for NULL first, so a NULL column yields a null field; offset is
        // the entity's first column in the cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBasePrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setMinimumCart(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryRules entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the SQLite row id; writing it back lets the same
        // object be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryRules entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryRules entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
