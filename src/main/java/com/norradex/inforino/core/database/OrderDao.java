/*
 * Maps Order objects to the ORDER table through greenDAO's AbstractDao, keyed by the Long _id, and
 * keeps the DaoSession so that attachEntity can give each Order the session its getContents lazy
 * load needs. Type, date and price use INTEGER, INTEGER milliseconds and REAL columns, in one
 * order shared by Properties, CREATE TABLE, bindValues and readEntity.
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

public class OrderDao extends AbstractDao<Order, Long> {

    public static final String TABLENAME = "ORDER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Price = new Property(3, Float.class, "price", false, "PRICE");
    }

    /**
     * The same session that is passed to super, held here so attachEntity can pass it to each
     * Order.
     */
    private DaoSession daoSession;

    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword, so the table name must stay double-quoted here and in
        // dropTable.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TYPE\" INTEGER," +
                "\"DATE\" INTEGER," +
                "\"PRICE\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Order entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds and rebuilt in readEntity with new Date(millis).
            stmt.bindLong(3, date.getTime());
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float widens to double for REAL storage, and readEntity narrows it back with
            // getFloat, so 9.99f round-trips to 9.99f.
            stmt.bindDouble(4, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Order entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Setting the session here is what lets Order.getContents run its query; an Order that is
     * never attached throws on that call.
     */
    @Override
    protected final void attachEntity(Order entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        Order entity = new Order();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Reads four columns from offset onward, mapping NULL to null in each case.
     */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Order entity, long rowId) {
        // Copies the inserted rowid into the entity so that later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Order entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Order entity) {
        // Dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
