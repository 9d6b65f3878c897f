/*
 * Maps DeliveryPrices objects to the DELIVERY_PRICES table for greenDAO. Properties fixes each
 * field's column and position. bindValues writes an entity into a statement in that order, and the
 * readEntity methods rebuild it from a cursor row in the same order. createTable and dropTable
 * build or remove the table, and the row id serves as the key, copied back after each insert.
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

public class DeliveryPricesDao extends AbstractDao<DeliveryPrices, Long> {

    public static final String TABLENAME = "DELIVERY_PRICES";

    /**
     * Ordinals 0, 1 and 2 equal the bind index minus one and the cursor column after offset;
     * bindValues and readEntity must keep the same order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From = new Property(1, Float.class, "from", false, "FROM");
        public final static Property Price = new Property(2, Float.class, "price", false, "PRICE");
    }

    public DeliveryPricesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets a column be called FROM even though that is an
        // SQL keyword; raw SQL that names this column must quote it as well.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_PRICES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"FROM\" REAL," +
                "\"PRICE\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_PRICES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryPrices entity) {
        // Clearing drops values from an earlier use of the statement, so a null field stays
        // unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float from = entity.getFrom();
        if (from != null) {
            stmt.bindDouble(2, from);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryPrices entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryPrices readEntity(Cursor cursor, int offset) {
        DeliveryPrices entity = new DeliveryPrices();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryPrices entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryPrices entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite assigned becomes the entity's key
        // for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryPrices entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryPrices entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
