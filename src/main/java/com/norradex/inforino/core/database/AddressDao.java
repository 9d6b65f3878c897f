/*
 * Maps Address to the ADDRESS table: creates and drops the table, binds an entity's fields to a
 * statement for insert or update, and fills entities from cursor rows. Column positions are shared
 * by four places, the Properties ordinals, the bind indices (ordinal plus one), the cursor offsets
 * (offset plus ordinal) and the CREATE TABLE text, so adding or reordering a column means changing
 * all four together. Entities it attaches get the session so they can load their schedule.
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

public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    public static class Properties {
        /**
         * Id is the key and lives in "_id"; a null id lets SQLite choose the row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Photo = new Property(2, String.class, "photo", false, "PHOTO");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property CityId = new Property(4, Long.class, "cityId", false, "CITY_ID");
        public final static Property EventEnrollment = new Property(5, Boolean.class, "eventEnrollment", false, "EVENT_ENROLLMENT");
        public final static Property Deleted = new Property(6, Boolean.class, "deleted", false, "DELETED");
    }

    private DaoSession daoSession;

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite uses it as the row id; the two flag columns are
        // INTEGER holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"PHOTO\" TEXT," +
                "\"CITY\" TEXT," +
                "\"CITY_ID\" INTEGER," +
                "\"EVENT_ENROLLMENT\" INTEGER," +
                "\"DELETED\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Cleared first because statements are reused: without it a null field would keep the
        // previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(3, photo);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(5, cityId);
        }
 
        Boolean eventEnrollment = entity.getEventEnrollment();
        if (eventEnrollment != null) {
            // true binds 1 and false binds 0; a null flag leaves the slot unbound, so the column
            // is stored as NULL.
            stmt.bindLong(6, eventEnrollment ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(7, deleted ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Address entity) {
        // After the base step, the entity is handed this session so Address.getSchedule can reach
        // WorkScheduleDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // offset marks where this entity's columns begin in the cursor row; each NULL column
        // becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCityId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false, while NULL
        // stays null.
        entity.setEventEnrollment(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDeleted(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Writes SQLite's row id back into the entity: inserting an Address with a null id that
        // receives row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        // Unlike getKey, this does not accept a null entity and throws on one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update calls for Address rows.
        return true;
    }

}
