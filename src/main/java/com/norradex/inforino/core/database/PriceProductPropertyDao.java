/*
 * Maps PriceProductProperty objects to the PRICE_PRODUCT_PROPERTY table for greenDAO's
 * AbstractDao. AbstractDao calls the overrides here to bind insert and update parameters, read
 * rows from cursors and manage the Long _id key. One column order runs through the Properties
 * ordinals, the CREATE TABLE column list, the bind indexes (ordinal plus one) and the cursor
 * offsets, so all four must change together. attachEntity hands the session to each attached
 * entity so its property lookup works. _queryPriceProduct_Properties lists one product's rows
 * through a query built once and reused.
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

public class PriceProductPropertyDao extends AbstractDao<PriceProductProperty, Long> {

    public static final String TABLENAME = "PRICE_PRODUCT_PROPERTY";

    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column positions in the table and the cursor offsets in
         * readEntity; Id is flagged as the primary key on the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property PropertyId = new Property(2, Long.class, "propertyId", false, "PROPERTY_ID");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    private DaoSession daoSession;

    /**
     * Built on the first call to _queryPriceProduct_Properties and shared after that; its creation
     * is guarded by synchronizing on this DAO.
     */
    private Query<PriceProductProperty> priceProduct_PropertiesQuery;

    public PriceProductPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PRODUCT_PROPERTY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"PRODUCT_ID\" INTEGER," +
                "\"PROPERTY_ID\" INTEGER," +
                "\"VALUE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PRODUCT_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProductProperty entity) {
        // Cleared first because a null field is skipped rather than bound; without clearing, a
        // reused statement would keep an earlier entity's value there instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so the Id property with ordinal 0 goes to parameter 1.
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProductProperty entity) {
        // Wraps the Android statement so both binding paths share the one implementation above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PriceProductProperty entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getProperty needs; without it getProperty throws
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's fields begin, so with offset 0 column 0
        // is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceProductProperty readEntity(Cursor cursor, int offset) {
        PriceProductProperty entity = new PriceProductProperty();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProductProperty entity, int offset) {
        // Each column is tested with isNull first because getLong returns a primitive and cannot
        // report NULL; the test keeps a missing value as null instead of a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPropertyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceProductProperty entity, long rowId) {
        // Copies the SQLite row id into the entity, so an entity inserted with a null id that
        // lands in row 42 then reports getId() of 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProductProperty entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProductProperty entity) {
        // Dereferences entity, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls be used on this entity type.
        return true;
    }
    
    /**
     * Returns the rows whose PRODUCT_ID equals productId.
     */
    public List<PriceProductProperty> _queryPriceProduct_Properties(Long productId) {
        synchronized (this) {
            if (priceProduct_PropertiesQuery == null) {
                QueryBuilder<PriceProductProperty> queryBuilder = queryBuilder();
                // eq(null) only reserves placeholder parameter 0; the real product id is set on
                // each call below.
                queryBuilder.where(Properties.ProductId.eq(null));
                priceProduct_PropertiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting parameter 0
        // here does not disturb callers on other threads.
        Query<PriceProductProperty> query = priceProduct_PropertiesQuery.forCurrentThread();
        query.setParameter(0, productId);
        return query.list();
    }

}
