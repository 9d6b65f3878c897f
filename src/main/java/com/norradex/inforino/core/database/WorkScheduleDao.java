/*
 * Maps WorkSchedule entities to the 14-column WORK_SCHEDULE SQLite table for greenDAO's
 * AbstractDao base class. The static createTable and dropTable methods manage the schema. The two
 * bindValues overloads write entity fields into insert or update parameters 1 to 14, in column
 * order. The readEntity methods read the same columns back from a cursor starting at a given
 * offset. The _id column serves as the key, and updateKeyAfterInsert copies the new row id into
 * the entity. Nullable wrapper fields map to SQL NULL, and Booleans are stored as 0 or 1. The only
 * mutable state is a lazily built query, cached per DAO, that lists the schedules sharing one
 * addressId.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "WORK_SCHEDULE".
*/
public class WorkScheduleDao extends AbstractDao<WorkSchedule, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "WORK_SCHEDULE";

    /**
     * Properties of entity WorkSchedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal: 0 to 13 match the cursor offsets
         * in readEntity and are one less than the bind positions in bindValues. Only Id is flagged
         * as the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WDayStart = new Property(1, Long.class, "wDayStart", false, "W_DAY_START");
        public final static Property WDayEnd = new Property(2, Long.class, "wDayEnd", false, "W_DAY_END");
        public final static Property Is24h = new Property(3, Boolean.class, "is24h", false, "IS24H");
        public final static Property TimeOpenHour = new Property(4, Integer.class, "timeOpenHour", false, "TIME_OPEN_HOUR");
        public final static Property TimeOpenMinute = new Property(5, Integer.class, "timeOpenMinute", false, "TIME_OPEN_MINUTE");
        public final static Property TimeCloseHour = new Property(6, Integer.class, "timeCloseHour", false, "TIME_CLOSE_HOUR");
        public final static Property TimeCloseMinute = new Property(7, Integer.class, "timeCloseMinute", false, "TIME_CLOSE_MINUTE");
        public final static Property HasBreak = new Property(8, Boolean.class, "hasBreak", false, "HAS_BREAK");
        public final static Property BreakStartHour = new Property(9, Integer.class, "breakStartHour", false, "BREAK_START_HOUR");
        public final static Property BreakStartMinute = new Property(10, Integer.class, "breakStartMinute", false, "BREAK_START_MINUTE");
        public final static Property BreakEndHour = new Property(11, Integer.class, "breakEndHour", false, "BREAK_END_HOUR");
        public final static Property BreakEndMinute = new Property(12, Integer.class, "breakEndMinute", false, "BREAK_END_MINUTE");
        public final static Property AddressId = new Property(13, Long.class, "addressId", false, "ADDRESS_ID");
    }

    /**
     * Null until the first call to _queryAddress_Schedule builds it; after that the same instance
     * is reused for every address.
     */
    private Query<WorkSchedule> address_ScheduleQuery;

    public WorkScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public WorkScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is INTEGER, including the two Booleans. Because _id is INTEGER PRIMARY KEY,
        // SQLite treats it as the rowid and assigns a value when it is inserted as NULL.
        // ADDRESS_ID has no declared foreign key, so nothing at the SQL level ties it to an
        // address row.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_SCHEDULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"W_DAY_START\" INTEGER," + // 1: wDayStart
                "\"W_DAY_END\" INTEGER," + // 2: wDayEnd
                "\"IS24H\" INTEGER," + // 3: is24h
                "\"TIME_OPEN_HOUR\" INTEGER," + // 4: timeOpenHour
                "\"TIME_OPEN_MINUTE\" INTEGER," + // 5: timeOpenMinute
                "\"TIME_CLOSE_HOUR\" INTEGER," + // 6: timeCloseHour
                "\"TIME_CLOSE_MINUTE\" INTEGER," + // 7: timeCloseMinute
                "\"HAS_BREAK\" INTEGER," + // 8: hasBreak
                "\"BREAK_START_HOUR\" INTEGER," + // 9: breakStartHour
                "\"BREAK_START_MINUTE\" INTEGER," + // 10: breakStartMinute
                "\"BREAK_END_HOUR\" INTEGER," + // 11: breakEndHour
                "\"BREAK_END_MINUTE\" INTEGER," + // 12: breakEndMinute
                "\"ADDRESS_ID\" INTEGER);"); // 13: addressId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkSchedule entity) {
        // Statements can be reused across entities, and a null field below skips its bind;
        // clearing first makes such a column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so each is the Properties ordinal plus one. A null id
            // leaves _id NULL, which lets SQLite choose the row id.
            stmt.bindLong(1, id);
        }
 
        Long wDayStart = entity.getWDayStart();
        if (wDayStart != null) {
            stmt.bindLong(2, wDayStart);
        }
 
        Long wDayEnd = entity.getWDayEnd();
        if (wDayEnd != null) {
            stmt.bindLong(3, wDayEnd);
        }
 
        Boolean is24h = entity.getIs24h();
        if (is24h != null) {
            // Booleans are stored as integers: true binds 1 and false binds 0, which readEntity
            // turns back into true and false.
            stmt.bindLong(4, is24h ? 1L: 0L);
        }
 
        Integer timeOpenHour = entity.getTimeOpenHour();
        if (timeOpenHour != null) {
            stmt.bindLong(5, timeOpenHour);
        }
 
        Integer timeOpenMinute = entity.getTimeOpenMinute();
        if (timeOpenMinute != null) {
            stmt.bindLong(6, timeOpenMinute);
        }
 
        Integer timeCloseHour = entity.getTimeCloseHour();
        if (timeCloseHour != null) {
            stmt.bindLong(7, timeCloseHour);
        }
 
        Integer timeCloseMinute = entity.getTimeCloseMinute();
        if (timeCloseMinute != null) {
            stmt.bindLong(8, timeCloseMinute);
        }
 
        Boolean hasBreak = entity.getHasBreak();
        if (hasBreak != null) {
            stmt.bindLong(9, hasBreak ? 1L: 0L);
        }
 
        Integer breakStartHour = entity.getBreakStartHour();
        if (breakStartHour != null) {
            stmt.bindLong(10, breakStartHour);
        }
 
        Integer breakStartMinute = entity.getBreakStartMinute();
        if (breakStartMinute != null) {
            stmt.bindLong(11, breakStartMinute);
        }
 
        Integer breakEndHour = entity.getBreakEndHour();
        if (breakEndHour != null) {
            stmt.bindLong(12, breakEndHour);
        }
 
        Integer breakEndMinute = entity.getBreakEndMinute();
        if (breakEndMinute != null) {
            stmt.bindLong(13, breakEndMinute);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            // ADDRESS_ID is last at position 14; adding a column means extending this sequence,
            // createTable and both readEntity methods together.
            stmt.bindLong(14, addressId);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; the two overloads must stay identical in
     * positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkSchedule entity) {
        // Needed for the same reason as in the DatabaseStatement overload: a skipped null bind
        // must not inherit an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long wDayStart = entity.getWDayStart();
        if (wDayStart != null) {
            stmt.bindLong(2, wDayStart);
        }
 
        Long wDayEnd = entity.getWDayEnd();
        if (wDayEnd != null) {
            stmt.bindLong(3, wDayEnd);
        }
 
        Boolean is24h = entity.getIs24h();
        if (is24h != null) {
            stmt.bindLong(4, is24h ? 1L: 0L);
        }
 
        Integer timeOpenHour = entity.getTimeOpenHour();
        if (timeOpenHour != null) {
            stmt.bindLong(5, timeOpenHour);
        }
 
        Integer timeOpenMinute = entity.getTimeOpenMinute();
        if (timeOpenMinute != null) {
            stmt.bindLong(6, timeOpenMinute);
        }
 
        Integer timeCloseHour = entity.getTimeCloseHour();
        if (timeCloseHour != null) {
            stmt.bindLong(7, timeCloseHour);
        }
 
        Integer timeCloseMinute = entity.getTimeCloseMinute();
        if (timeCloseMinute != null) {
            stmt.bindLong(8, timeCloseMinute);
        }
 
        Boolean hasBreak = entity.getHasBreak();
        if (hasBreak != null) {
            stmt.bindLong(9, hasBreak ? 1L: 0L);
        }
 
        Integer breakStartHour = entity.getBreakStartHour();
        if (breakStartHour != null) {
            stmt.bindLong(10, breakStartHour);
        }
 
        Integer breakStartMinute = entity.getBreakStartMinute();
        if (breakStartMinute != null) {
            stmt.bindLong(11, breakStartMinute);
        }
 
        Integer breakEndHour = entity.getBreakEndHour();
        if (breakEndHour != null) {
            stmt.bindLong(12, breakEndHour);
        }
 
        Integer breakEndMinute = entity.getBreakEndMinute();
        if (breakEndMinute != null) {
            stmt.bindLong(13, breakEndMinute);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(14, addressId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the reader work when this entity's columns start later in a joined row;
        // with offset 5, the key is read from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkSchedule readEntity(Cursor cursor, int offset) {
        // Arguments follow the WorkSchedule constructor's order, which equals the column order.
        // Each column is checked for NULL first so a missing value becomes null rather than 0 or
        // false.
        WorkSchedule entity = new WorkSchedule(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // wDayStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // wDayEnd
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // is24h
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // timeOpenHour
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // timeOpenMinute
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // timeCloseHour
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // timeCloseMinute
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // hasBreak
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // breakStartHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // breakStartMinute
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // breakEndHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // breakEndMinute
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // addressId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkSchedule entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field mapping and NULL
        // handling as the constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWDayStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWDayEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Any nonzero stored value reads as true; for example, 1 gives true, 0 gives false, and
        // NULL gives null.
        entity.setIs24h(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTimeOpenHour(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimeOpenMinute(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTimeCloseHour(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimeCloseMinute(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHasBreak(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setBreakStartHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBreakStartMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBreakEndHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBreakEndMinute(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAddressId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkSchedule entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so it now has a key. For example,
        // inserting with a null id and getting rowId 7 sets id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkSchedule entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkSchedule entity) {
        // Unlike getKey, this dereferences the entity directly, so the caller must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "WorkSchedule" to-many relationship of Address. */
    public List<WorkSchedule> _queryAddress_Schedule(Long addressId) {
        // Synchronizing on the DAO ensures that concurrent first callers build and store only one
        // shared query.
        synchronized (this) {
            if (address_ScheduleQuery == null) {
                QueryBuilder<WorkSchedule> queryBuilder = queryBuilder();
                // The null only creates parameter 0 of the WHERE clause; its real value is set on
                // every call below.
                queryBuilder.where(Properties.AddressId.eq(null));
                address_ScheduleQuery = queryBuilder.build();
            }
        }
        // Setting the parameter on the instance returned for the calling thread keeps other
        // threads using the cached query from seeing this call's addressId.
        Query<WorkSchedule> query = address_ScheduleQuery.forCurrentThread();
        // Under SQL equality, a null addressId compares to no row, so the list comes back empty.
        query.setParameter(0, addressId);
        // Runs the query and loads every matching row into a list at once.
        return query.list();
    }

}
