/*
 * Owns the database schema as a whole: creates or drops the tables of all 34 entity DAOs,
 * registers each DAO class so its configuration is built once, and opens DaoSession objects that
 * start from those configurations. OpenHelper and DevOpenHelper plug this into Android's
 * open-helper lifecycle: a new database gets every table, and DevOpenHelper answers a version
 * change by dropping and recreating everything. The schema version kept in the database file is
 * compared with SCHEMA_VERSION to choose between create and upgrade.
 */
package com.norradex.inforino.core.database;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this in the database file; raising it makes an existing file go
     * through onUpgrade, which in DevOpenHelper empties every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true each CREATE carries IF NOT EXISTS, so the call can run on a database
     * that already has some of the tables; with false an existing table makes its statement throw
     * and stops the rest.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddressDao.createTable(db, ifNotExists);
        AlbumPhotoDao.createTable(db, ifNotExists);
        DeliveryPolygonDao.createTable(db, ifNotExists);
        DeliveryPriceTimedDao.createTable(db, ifNotExists);
        DeliveryPricesDao.createTable(db, ifNotExists);
        DeliveryRulesDao.createTable(db, ifNotExists);
        DeliveryScheduleDao.createTable(db, ifNotExists);
        DiscountCardTierDao.createTable(db, ifNotExists);
        EnrolledTempDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        MenuCategoryDao.createTable(db, ifNotExists);
        MenuItemDao.createTable(db, ifNotExists);
        MenuTypeDao.createTable(db, ifNotExists);
        NewsItemDao.createTable(db, ifNotExists);
        NotificationChannelDao.createTable(db, ifNotExists);
        OfferDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        OrderAddressDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        OrderTypeDao.createTable(db, ifNotExists);
        PriceCategoryDao.createTable(db, ifNotExists);
        PriceProductDao.createTable(db, ifNotExists);
        PriceProductPropertyDao.createTable(db, ifNotExists);
        PricePropertyDao.createTable(db, ifNotExists);
        ScheduleEventDao.createTable(db, ifNotExists);
        ScheduleEventCatalogDao.createTable(db, ifNotExists);
        ScheduleEventCatalogImageDao.createTable(db, ifNotExists);
        ScheduleEventParamsDao.createTable(db, ifNotExists);
        StoCarDao.createTable(db, ifNotExists);
        SuruzBranchDao.createTable(db, ifNotExists);
        SuruzGroupDao.createTable(db, ifNotExists);
        SuruzSubGroupDao.createTable(db, ifNotExists);
        SuruzTeacherDao.createTable(db, ifNotExists);
        WorkScheduleDao.createTable(db, ifNotExists);
    }

    /**
     * ifExists true adds IF EXISTS so absent tables are skipped; with false the first absent table
     * throws, after the tables before it in this list have already been dropped.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddressDao.dropTable(db, ifExists);
        AlbumPhotoDao.dropTable(db, ifExists);
        DeliveryPolygonDao.dropTable(db, ifExists);
        DeliveryPriceTimedDao.dropTable(db, ifExists);
        DeliveryPricesDao.dropTable(db, ifExists);
        DeliveryRulesDao.dropTable(db, ifExists);
        DeliveryScheduleDao.dropTable(db, ifExists);
        DiscountCardTierDao.dropTable(db, ifExists);
        EnrolledTempDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        MenuCategoryDao.dropTable(db, ifExists);
        MenuItemDao.dropTable(db, ifExists);
        MenuTypeDao.dropTable(db, ifExists);
        NewsItemDao.dropTable(db, ifExists);
        NotificationChannelDao.dropTable(db, ifExists);
        OfferDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        OrderAddressDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        OrderTypeDao.dropTable(db, ifExists);
        PriceCategoryDao.dropTable(db, ifExists);
        PriceProductDao.dropTable(db, ifExists);
        PriceProductPropertyDao.dropTable(db, ifExists);
        PricePropertyDao.dropTable(db, ifExists);
        ScheduleEventDao.dropTable(db, ifExists);
        ScheduleEventCatalogDao.dropTable(db, ifExists);
        ScheduleEventCatalogImageDao.dropTable(db, ifExists);
        ScheduleEventParamsDao.dropTable(db, ifExists);
        StoCarDao.dropTable(db, ifExists);
        SuruzBranchDao.dropTable(db, ifExists);
        SuruzGroupDao.dropTable(db, ifExists);
        SuruzSubGroupDao.dropTable(db, ifExists);
        SuruzTeacherDao.dropTable(db, ifExists);
        WorkScheduleDao.dropTable(db, ifExists);
    }

    /**
     * Each registerDaoClass builds the DAO's configuration (table name, properties, statements)
     * once and stores it in the map that every session clones, so a DAO missing here would make
     * DaoSession construction fail for it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressDao.class);
        registerDaoClass(AlbumPhotoDao.class);
        registerDaoClass(DeliveryPolygonDao.class);
        registerDaoClass(DeliveryPriceTimedDao.class);
        registerDaoClass(DeliveryPricesDao.class);
        registerDaoClass(DeliveryRulesDao.class);
        registerDaoClass(DeliveryScheduleDao.class);
        registerDaoClass(DiscountCardTierDao.class);
        registerDaoClass(EnrolledTempDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(MenuCategoryDao.class);
        registerDaoClass(MenuItemDao.class);
        registerDaoClass(MenuTypeDao.class);
        registerDaoClass(NewsItemDao.class);
        registerDaoClass(NotificationChannelDao.class);
        registerDaoClass(OfferDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(OrderAddressDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(OrderTypeDao.class);
        registerDaoClass(PriceCategoryDao.class);
        registerDaoClass(PriceProductDao.class);
        registerDaoClass(PriceProductPropertyDao.class);
        registerDaoClass(PricePropertyDao.class);
        registerDaoClass(ScheduleEventDao.class);
        registerDaoClass(ScheduleEventCatalogDao.class);
        registerDaoClass(ScheduleEventCatalogImageDao.class);
        registerDaoClass(ScheduleEventParamsDao.class);
        registerDaoClass(StoCarDao.class);
        registerDaoClass(SuruzBranchDao.class);
        registerDaoClass(SuruzGroupDao.class);
        registerDaoClass(SuruzSubGroupDao.class);
        registerDaoClass(SuruzTeacherDao.class);
        registerDaoClass(WorkScheduleDao.class);
    }

    /**
     * Uses the Session identity scope, so within one session loading the same key twice returns
     * the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope, e.g. IdentityScopeType.None for a new object on every
     * load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Abstract because onUpgrade is left to subclasses; onCreate runs only when the database file
     * has no schema yet.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE is enough here because onCreate only runs on an empty database.
            createAllTables(db, false);
        }
    }

    /**
     * Treats an upgrade from any older version the same way, with no migration of stored data.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop succeed even when the older schema lacked some tables; all
            // stored rows are lost, and onCreate then rebuilds the empty schema at the new
            // version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
