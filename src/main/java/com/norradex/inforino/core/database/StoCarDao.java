/*
 * Maps StoCar objects to the STO_CAR SQLite table for greenDAO's AbstractDao, which calls these
 * hooks when it inserts, loads and updates rows. Writes go through bindValues, which puts each
 * non-null field into its statement slot; reads go through readEntity, which pulls each column
 * from a cursor back into a StoCar. After an insert the base class passes the new row id to
 * updateKeyAfterInsert, which stores it on the entity.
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

public class StoCarDao extends AbstractDao<StoCar, Long> {

    public static final String TABLENAME = "STO_CAR";

    /**
     * Ordinal n is column n of createTable; bindValues uses slot n + 1 because SQLite slots start
     * at 1, and readEntity reads column offset + n, so adding or reordering a field means changing
     * all four places together.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CarId = new Property(1, String.class, "carId", false, "CAR_ID");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Number = new Property(3, String.class, "number", false, "NUMBER");
        public final static Property Vin = new Property(4, String.class, "vin", false, "VIN");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
    }

    public StoCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in
        // when a row is inserted with NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"STO_CAR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CAR_ID\" TEXT," +
                "\"MODEL\" TEXT," +
                "\"NUMBER\" TEXT," +
                "\"VIN\" TEXT," +
                "\"NAME\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"EMAIL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STO_CAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoCar entity) {
        // Clearing first makes every slot NULL, so a field that is null now cannot keep the value
        // bound for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which makes SQLite pick a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(2, carId);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(5, vin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoCar entity) {
        // Wraps the Android statement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StoCar readEntity(Cursor cursor, int offset) {
        StoCar entity = new StoCar();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StoCar entity, int offset) {
        // offset is where this entity's columns start in the row; with offset 3, id is read from
        // column 3 and email from column 10.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StoCar entity, long rowId) {
        // Writes the row id back so the entity now has a key and hasKey returns true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StoCar entity) {
        // Null-safe, whereas hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoCar entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
