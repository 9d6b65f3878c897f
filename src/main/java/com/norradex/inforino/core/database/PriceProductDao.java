/*
 * Maps PriceProduct objects to the 19-column PRICE_PRODUCT table through greenDAO's AbstractDao
 * hooks, keyed by the SQLite row id. Properties ordinal n is bound as statement parameter n + 1
 * and read at cursor offset + n, in the same order createTable declares the columns, so adding or
 * moving a field means changing all four places together. Unlike the other DAOs it keeps the
 * DaoSession and hands it to every entity it attaches, which is what lets PriceProduct load its
 * properties and images lazily.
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

public class PriceProductDao extends AbstractDao<PriceProduct, Long> {

    public static final String TABLENAME = "PRICE_PRODUCT";

    /**
     * Ordinals double as column positions: AlbumId, ordinal 18, is the last column, bound at 19
     * and read at offset + 18.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Searchable = new Property(2, String.class, "searchable", false, "SEARCHABLE");
        public final static Property AddressId = new Property(3, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property CategoryId = new Property(4, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Deleted = new Property(5, Boolean.class, "deleted", false, "DELETED");
        public final static Property IsNew = new Property(6, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsSale = new Property(7, Boolean.class, "isSale", false, "IS_SALE");
        public final static Property ExternalSort = new Property(8, Integer.class, "externalSort", false, "EXTERNAL_SORT");
        public final static Property Price = new Property(9, Float.class, "price", false, "PRICE");
        public final static Property Article = new Property(10, String.class, "article", false, "ARTICLE");
        public final static Property Country = new Property(11, String.class, "country", false, "COUNTRY");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property IncrementAmount = new Property(13, String.class, "incrementAmount", false, "INCREMENT_AMOUNT");
        public final static Property PackageDescription = new Property(14, String.class, "packageDescription", false, "PACKAGE_DESCRIPTION");
        public final static Property InMoscow = new Property(15, Boolean.class, "inMoscow", false, "IN_MOSCOW");
        public final static Property InSochi = new Property(16, Boolean.class, "inSochi", false, "IN_SOCHI");
        public final static Property Overlay = new Property(17, String.class, "overlay", false, "OVERLAY");
        public final static Property AlbumId = new Property(18, Long.class, "albumId", false, "ALBUM_ID");
    }

    /**
     * Held here so attachEntity can pass it to each entity; it is the same session given to the
     * superclass constructor.
     */
    private DaoSession daoSession;

    public PriceProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false SQLite fails on a
        // second create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are declared INTEGER and the Float price REAL since SQLite has no boolean or
        // single-precision column type; _id as INTEGER PRIMARY KEY aliases the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PRODUCT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"SEARCHABLE\" TEXT," +
                "\"ADDRESS_ID\" INTEGER," +
                "\"CATEGORY_ID\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"IS_NEW\" INTEGER," +
                "\"IS_SALE\" INTEGER," +
                "\"EXTERNAL_SORT\" INTEGER," +
                "\"PRICE\" REAL," +
                "\"ARTICLE\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"INCREMENT_AMOUNT\" TEXT," +
                "\"PACKAGE_DESCRIPTION\" TEXT," +
                "\"IN_MOSCOW\" INTEGER," +
                "\"IN_SOCHI\" INTEGER," +
                "\"OVERLAY\" TEXT," +
                "\"ALBUM_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProduct entity) {
        // Clears values a reused statement kept from the previous entity; each null field skipped
        // below is then bound as NULL, and a NULL _id on insert lets SQLite pick the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(3, searchable);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(4, addressId);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(5, categoryId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // Each Boolean flag binds as 1L for true and 0L for false, so deleted = true stores 1.
            stmt.bindLong(6, deleted ? 1L: 0L);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(7, isNew ? 1L: 0L);
        }
 
        Boolean isSale = entity.getIsSale();
        if (isSale != null) {
            stmt.bindLong(8, isSale ? 1L: 0L);
        }
 
        Integer externalSort = entity.getExternalSort();
        if (externalSort != null) {
            // The Integer widens to long here and is narrowed back by getInt in readEntity.
            stmt.bindLong(9, externalSort);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float widens exactly to double; e.g. price 12.5f is stored as REAL 12.5 and
            // getFloat returns 12.5f.
            stmt.bindDouble(10, price);
        }
 
        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(11, article);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(12, country);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String incrementAmount = entity.getIncrementAmount();
        if (incrementAmount != null) {
            stmt.bindString(14, incrementAmount);
        }
 
        String packageDescription = entity.getPackageDescription();
        if (packageDescription != null) {
            stmt.bindString(15, packageDescription);
        }
 
        Boolean inMoscow = entity.getInMoscow();
        if (inMoscow != null) {
            stmt.bindLong(16, inMoscow ? 1L: 0L);
        }
 
        Boolean inSochi = entity.getInSochi();
        if (inSochi != null) {
            stmt.bindLong(17, inSochi ? 1L: 0L);
        }
 
        String overlay = entity.getOverlay();
        if (overlay != null) {
            stmt.bindString(18, overlay);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            // ALBUM_ID is the last parameter, 19; it is what PriceProduct.getImages uses to find
            // photos.
            stmt.bindLong(19, albumId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProduct entity) {
        // Adapts the platform statement so both overloads share the routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PriceProduct entity) {
        // The base attach runs first, then the session is set so the entity's lazy getters can
        // reach other DAOs; without this line getProperties and getImages throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceProduct readEntity(Cursor cursor, int offset) {
        PriceProduct entity = new PriceProduct();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProduct entity, int offset) {
        // Offsets mirror the bind indexes minus one, e.g. title is parameter 2 and offset + 1; a
        // mismatch would load values into the wrong fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddressId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCategoryId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // getShort != 0 turns any nonzero stored value into true; NULL columns stay null rather
        // than false.
        entity.setDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsNew(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSale(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setExternalSort(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getFloat narrows the stored double back, recovering the exact value bindValues wrote
        // from a Float.
        entity.setPrice(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setArticle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCountry(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIncrementAmount(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPackageDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInMoscow(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setInSochi(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setOverlay(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAlbumId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceProduct entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so hasKey becomes true and later
        // updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProduct entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProduct entity) {
        // Expects a non-null entity; a null id marks one not yet inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets the base DAO run update calls for PriceProduct rows.
        return true;
    }

}
