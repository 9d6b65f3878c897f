/*
 * Maps AlbumPhoto to ALBUM_PHOTO with id, album id and URL columns in the same ordinal-indexed
 * layout used by AddressDao, and adds one query that lists the photos of one album id. That query
 * is built once per DAO and reused, with only its parameter changing from call to call.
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

public class AlbumPhotoDao extends AbstractDao<AlbumPhoto, Long> {

    public static final String TABLENAME = "ALBUM_PHOTO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built on the first call to _queryPriceProduct_Images and kept for the life of this DAO.
     */
    private Query<AlbumPhoto> priceProduct_ImagesQuery;

    public AlbumPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALBUM_ID is a plain nullable INTEGER, so a row may carry no album id at all.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_PHOTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ALBUM_ID\" INTEGER," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumPhoto entity) {
        // Cleared first so a null field is stored as NULL rather than a leftover value from an
        // earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumPhoto entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlbumPhoto readEntity(Cursor cursor, int offset) {
        AlbumPhoto entity = new AlbumPhoto();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlbumPhoto entity, int offset) {
        // Reads columns at offset, offset plus one and offset plus two, matching the Properties
        // ordinals 0, 1 and 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlbumPhoto entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so an entity inserted without an id
        // has one afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlbumPhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumPhoto entity) {
        // Throws on a null entity, while getKey returns null for one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns the photos whose ALBUM_ID equals the argument, e.g. 12 gives every row stored with
     * ALBUM_ID 12, or an empty list if there are none.
     */
    public List<AlbumPhoto> _queryPriceProduct_Images(Long albumId) {
        // The lock makes sure only one thread builds the shared query.
        synchronized (this) {
            if (priceProduct_ImagesQuery == null) {
                QueryBuilder<AlbumPhoto> queryBuilder = queryBuilder();
                // The null here only reserves parameter slot 0; the real value is set on every
                // call below.
                queryBuilder.where(Properties.AlbumId.eq(null));
                priceProduct_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb the same query running on another thread.
        Query<AlbumPhoto> query = priceProduct_ImagesQuery.forCurrentThread();
        query.setParameter(0, albumId);
        return query.list();
    }

}
