/*
 * Maps DeliveryPolygon objects to the DELIVERY_POLYGON table for greenDAO. Properties fixes each
 * field's column and position. bindValues writes an entity into an insert or update statement in
 * that order, and the readEntity methods rebuild it from a cursor row in the same order. The
 * static createTable and dropTable create or remove the table itself. The row id is the key and is
 * copied back into the entity after an insert.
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

public class DeliveryPolygonDao extends AbstractDao<DeliveryPolygon, Long> {

    public static final String TABLENAME = "DELIVERY_POLYGON";

    /**
     * Ordinals 0, 1 and 2 equal the bind index minus one and the cursor column after offset, so a
     * new field needs the same slot in bindValues and readEntity as well.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeliveryPrice = new Property(1, Float.class, "deliveryPrice", false, "DELIVERY_PRICE");
        public final static Property FreeDelivery = new Property(2, Float.class, "freeDelivery", false, "FREE_DELIVERY");
    }

    public DeliveryPolygonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_POLYGON\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"DELIVERY_PRICE\" REAL," +
                "\"FREE_DELIVERY\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_POLYGON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryPolygon entity) {
        // Clearing drops values left from an earlier use of the statement, so a null field stays
        // unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float deliveryPrice = entity.getDeliveryPrice();
        if (deliveryPrice != null) {
            stmt.bindDouble(2, deliveryPrice);
        }
 
        Float freeDelivery = entity.getFreeDelivery();
        if (freeDelivery != null) {
            stmt.bindDouble(3, freeDelivery);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryPolygon entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryPolygon readEntity(Cursor cursor, int offset) {
        DeliveryPolygon entity = new DeliveryPolygon();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryPolygon entity, int offset) {
        // Each column is checked for NULL first, so a NULL column comes back as a null field and
        // not as a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeliveryPrice(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setFreeDelivery(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryPolygon entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the SQLite row id; writing it back lets the same
        // object be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryPolygon entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryPolygon entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
