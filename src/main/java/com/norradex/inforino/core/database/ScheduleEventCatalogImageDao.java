/*
 * Maps ScheduleEventCatalogImage objects to the SCHEDULE_EVENT_CATALOG_IMAGE table for greenDAO's
 * AbstractDao, and serves the image lookup behind ScheduleEventCatalog.getImages. The overrides
 * bind fields into statements, rebuild entities from cursor rows and manage the Long _id key.
 * Properties ordinals, table columns, one-based bind indexes and cursor offsets all follow one
 * order. There is no attachEntity override, because the image class keeps no session.
 * _queryScheduleEventCatalog_Images builds its query on the first call and reuses it through a
 * per-thread copy.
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

public class ScheduleEventCatalogImageDao extends AbstractDao<ScheduleEventCatalogImage, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_CATALOG_IMAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CatalogId = new Property(1, Long.class, "catalogId", false, "CATALOG_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built on first use and shared by all later calls; its creation is guarded by synchronizing
     * on this DAO.
     */
    private Query<ScheduleEventCatalogImage> scheduleEventCatalog_ImagesQuery;

    public ScheduleEventCatalogImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_CATALOG_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CATALOG_ID\" INTEGER," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_CATALOG_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventCatalogImage entity) {
        // Cleared so that a skipped null catalogId or url is written as NULL rather than an
        // earlier bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long catalogId = entity.getCatalogId();
        if (catalogId != null) {
            // CATALOG_ID is parameter 2, which is the CatalogId ordinal 1 plus one.
            stmt.bindLong(2, catalogId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventCatalogImage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventCatalogImage readEntity(Cursor cursor, int offset) {
        ScheduleEventCatalogImage entity = new ScheduleEventCatalogImage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventCatalogImage entity, int offset) {
        // Offsets 0 to 2 follow the Properties ordinals, and NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatalogId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventCatalogImage entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventCatalogImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventCatalogImage entity) {
        // The entity must not be null; a null id means it has no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns the images whose CATALOG_ID equals catalogId; ScheduleEventCatalog.getImages calls
     * it with the catalog's own id.
     */
    public List<ScheduleEventCatalogImage> _queryScheduleEventCatalog_Images(Long catalogId) {
        synchronized (this) {
            if (scheduleEventCatalog_ImagesQuery == null) {
                QueryBuilder<ScheduleEventCatalogImage> queryBuilder = queryBuilder();
                // eq(null) only creates placeholder parameter 0, which is filled in below on each
                // call.
                queryBuilder.where(Properties.CatalogId.eq(null));
                scheduleEventCatalog_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance of the query, so the parameter set
        // next does not affect other threads.
        Query<ScheduleEventCatalogImage> query = scheduleEventCatalog_ImagesQuery.forCurrentThread();
        query.setParameter(0, catalogId);
        return query.list();
    }

}
