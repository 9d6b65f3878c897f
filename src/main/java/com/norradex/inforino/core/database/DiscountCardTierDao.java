/*
 * Maps DiscountCardTier objects to the DISCOUNT_CARD_TIER SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. createTable and dropTable manage the schema. The base
 * class calls bindValues to write an entity into a prepared statement, and readEntity or readKey
 * to rebuild one from a cursor row. Every one of these assumes the column order id, from,
 * discount, hidden.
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

public class DiscountCardTierDao extends AbstractDao<DiscountCardTier, Long> {

    public static final String TABLENAME = "DISCOUNT_CARD_TIER";

    /**
     * Each ordinal is the column's position. Bind indexes are the ordinal plus one, and cursor
     * columns are the offset plus the ordinal, so a reorder here must also change CREATE TABLE,
     * bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column name is quoted in every statement because FROM is an SQL keyword.
         */
        public final static Property From = new Property(1, Float.class, "from", false, "FROM");
        public final static Property Discount = new Property(2, Float.class, "discount", false, "DISCOUNT");
        public final static Property Hidden = new Property(3, Boolean.class, "hidden", false, "HIDDEN");
    }

    public DiscountCardTierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOUNT_CARD_TIER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"FROM\" REAL," +
                "\"DISCOUNT\" REAL," +
                "\"HIDDEN\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOUNT_CARD_TIER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscountCardTier entity) {
        // Clearing first makes each null field reach the database as SQL NULL, not as a value
        // still bound from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float from = entity.getFrom();
        if (from != null) {
            // The Float widens to double for binding, so a value such as 2.5f is stored exactly.
            stmt.bindDouble(2, from);
        }
 
        Float discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(3, discount);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Booleans are stored as integers: true binds 1 and false binds 0.
            stmt.bindLong(4, hidden ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscountCardTier entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscountCardTier readEntity(Cursor cursor, int offset) {
        DiscountCardTier entity = new DiscountCardTier();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscountCardTier entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setDiscount(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        // Any non-zero stored value reads back as true, so 1 gives true and 0 gives false. NULL
        // stays null.
        entity.setHidden(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscountCardTier entity, long rowId) {
        // SQLite's assigned row id, for example 7, becomes the entity's id, because _id is
        // declared INTEGER PRIMARY KEY and so holds the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscountCardTier entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscountCardTier entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
