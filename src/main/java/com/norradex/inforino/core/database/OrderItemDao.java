/*
 * Maps OrderItem objects to the ORDER_ITEM SQLite table through greenDAO's AbstractDao hooks. Each
 * Properties ordinal n is read at cursor offset + n and bound as parameter n + 1, matching the
 * column order of createTable. The id is SQLite's row id, written back after insert, and
 * _queryOrder_Contents lists the items with a given order id via one shared cached query.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    public static final String TABLENAME = "ORDER_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "ORDER_ID");
        public final static Property ItemId = new Property(2, Long.class, "itemId", false, "ITEM_ID");
        public final static Property ItemType = new Property(3, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property ItemAddition = new Property(4, String.class, "itemAddition", false, "ITEM_ADDITION");
        public final static Property Quantity = new Property(5, Integer.class, "quantity", false, "QUANTITY");
    }

    /**
     * Built lazily under the DAO's lock by _queryOrder_Contents and reused afterwards; it holds
     * the query shape only, with the order id filled in on each call.
     */
    private Query<OrderItem> order_ContentsQuery;

    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op when the table exists; with false
        // SQLite reports an error instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid and gets a fresh value when
        // inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ORDER_ID\" INTEGER," +
                "\"ITEM_ID\" INTEGER," +
                "\"ITEM_TYPE\" INTEGER," +
                "\"ITEM_ADDITION\" TEXT," +
                "\"QUANTITY\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clears values left by the previous entity bound to a reused statement; any parameter
        // skipped below for a null field then goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            // Integer fields widen to long for binding, and readEntity narrows them back with
            // getInt, e.g. itemType 3 binds as 3L and reads as 3.
            stmt.bindLong(4, itemType);
        }
 
        String itemAddition = entity.getItemAddition();
        if (itemAddition != null) {
            stmt.bindString(5, itemAddition);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        OrderItem entity = new OrderItem();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Offsets here match Properties ordinals, e.g. quantity (ordinal 5) is read from offset +
        // 5 after being bound as parameter 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItemType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setItemAddition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderItem entity) {
        // Unlike getKey, expects a non-null entity; an id of null means not yet inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public List<OrderItem> _queryOrder_Contents(Long orderId) {
        synchronized (this) {
            if (order_ContentsQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced on every call before the
                // query runs.
                queryBuilder.where(Properties.OrderId.eq(null));
                order_ContentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for this thread, so setting its parameter does
        // not disturb callers on other threads sharing the cached query.
        Query<OrderItem> query = order_ContentsQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

}
