/*
 * Maps OrderAddress objects to the ORDER_ADDRESS table, which has only the _id column, through
 * greenDAO's AbstractDao. Only the id is bound on write and set on read. The city, street and
 * house set on an OrderAddress are therefore not stored in this table, and they are null on an
 * entity built by readEntity.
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

public class OrderAddressDao extends AbstractDao<OrderAddress, Long> {

    public static final String TABLENAME = "ORDER_ADDRESS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public OrderAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The single column is the integer primary key, which SQLite uses as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderAddress entity) {
        // Clearing first leaves parameter 1 NULL when the id below is null, rather than reusing an
        // earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id nothing is bound, so the insert writes a row whose id SQLite assigns.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderAddress entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderAddress readEntity(Cursor cursor, int offset) {
        OrderAddress entity = new OrderAddress();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Sets just the id from the column at offset; the other fields of the new entity keep their
     * defaults.
     */
    @Override
    public void readEntity(Cursor cursor, OrderAddress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderAddress entity, long rowId) {
        // The assigned rowid becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderAddress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderAddress entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
