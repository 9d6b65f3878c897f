/*
 * One working context over the database: builds a DAO for each of the 34 entity types from the
 * master's configurations, registers each DAO under its entity class so the base session's generic
 * insert, load and query calls can find it, and hands the DAOs out through getters. Each session
 * clones the configurations and gives them the identity scope it was opened with, so entity caches
 * belong to one session and are not shared. Entities loaded or inserted through these DAOs can be
 * given this session, which is how lazy relations such as Address.getSchedule reach other DAOs.
 */
package com.norradex.inforino.core.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Final and set once in the constructor, so each getter returns the same DAO for this
     * session's whole life; this field list and both lists in the constructor must stay in step
     * with the registrations in DaoMaster.
     */
    private final AddressDao addressDao;
    private final AlbumPhotoDao albumPhotoDao;
    private final DeliveryPolygonDao deliveryPolygonDao;
    private final DeliveryPriceTimedDao deliveryPriceTimedDao;
    private final DeliveryPricesDao deliveryPricesDao;
    private final DeliveryRulesDao deliveryRulesDao;
    private final DeliveryScheduleDao deliveryScheduleDao;
    private final DiscountCardTierDao discountCardTierDao;
    private final EnrolledTempDao enrolledTempDao;
    private final EventDao eventDao;
    private final MenuCategoryDao menuCategoryDao;
    private final MenuItemDao menuItemDao;
    private final MenuTypeDao menuTypeDao;
    private final NewsItemDao newsItemDao;
    private final NotificationChannelDao notificationChannelDao;
    private final OfferDao offerDao;
    private final OrderDao orderDao;
    private final OrderAddressDao orderAddressDao;
    private final OrderItemDao orderItemDao;
    private final OrderTypeDao orderTypeDao;
    private final PriceCategoryDao priceCategoryDao;
    private final PriceProductDao priceProductDao;
    private final PriceProductPropertyDao priceProductPropertyDao;
    private final PricePropertyDao pricePropertyDao;
    private final ScheduleEventDao scheduleEventDao;
    private final ScheduleEventCatalogDao scheduleEventCatalogDao;
    private final ScheduleEventCatalogImageDao scheduleEventCatalogImageDao;
    private final ScheduleEventParamsDao scheduleEventParamsDao;
    private final StoCarDao stoCarDao;
    private final SuruzBranchDao suruzBranchDao;
    private final SuruzGroupDao suruzGroupDao;
    private final SuruzSubGroupDao suruzSubGroupDao;
    private final SuruzTeacherDao suruzTeacherDao;
    private final WorkScheduleDao workScheduleDao;

    /**
     * db and daoConfigMap come from DaoMaster.newSession; type decides whether loaded entities are
     * cached by key within this session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its transaction helpers and holds the class-to-DAO map
        // that registerDao fills below.
        super(db);

        // Each DAO receives its own cloned configuration and this session; a DAO such as
        // AddressDao passes the session on to the entities it attaches.
        addressDao = new AddressDao(config(daoConfigMap, AddressDao.class, type), this);
        albumPhotoDao = new AlbumPhotoDao(config(daoConfigMap, AlbumPhotoDao.class, type), this);
        deliveryPolygonDao = new DeliveryPolygonDao(config(daoConfigMap, DeliveryPolygonDao.class, type), this);
        deliveryPriceTimedDao = new DeliveryPriceTimedDao(config(daoConfigMap, DeliveryPriceTimedDao.class, type), this);
        deliveryPricesDao = new DeliveryPricesDao(config(daoConfigMap, DeliveryPricesDao.class, type), this);
        deliveryRulesDao = new DeliveryRulesDao(config(daoConfigMap, DeliveryRulesDao.class, type), this);
        deliveryScheduleDao = new DeliveryScheduleDao(config(daoConfigMap, DeliveryScheduleDao.class, type), this);
        discountCardTierDao = new DiscountCardTierDao(config(daoConfigMap, DiscountCardTierDao.class, type), this);
        enrolledTempDao = new EnrolledTempDao(config(daoConfigMap, EnrolledTempDao.class, type), this);
        eventDao = new EventDao(config(daoConfigMap, EventDao.class, type), this);
        menuCategoryDao = new MenuCategoryDao(config(daoConfigMap, MenuCategoryDao.class, type), this);
        menuItemDao = new MenuItemDao(config(daoConfigMap, MenuItemDao.class, type), this);
        menuTypeDao = new MenuTypeDao(config(daoConfigMap, MenuTypeDao.class, type), this);
        newsItemDao = new NewsItemDao(config(daoConfigMap, NewsItemDao.class, type), this);
        notificationChannelDao = new NotificationChannelDao(config(daoConfigMap, NotificationChannelDao.class, type), this);
        offerDao = new OfferDao(config(daoConfigMap, OfferDao.class, type), this);
        orderDao = new OrderDao(config(daoConfigMap, OrderDao.class, type), this);
        orderAddressDao = new OrderAddressDao(config(daoConfigMap, OrderAddressDao.class, type), this);
        orderItemDao = new OrderItemDao(config(daoConfigMap, OrderItemDao.class, type), this);
        orderTypeDao = new OrderTypeDao(config(daoConfigMap, OrderTypeDao.class, type), this);
        priceCategoryDao = new PriceCategoryDao(config(daoConfigMap, PriceCategoryDao.class, type), this);
        priceProductDao = new PriceProductDao(config(daoConfigMap, PriceProductDao.class, type), this);
        priceProductPropertyDao = new PriceProductPropertyDao(config(daoConfigMap, PriceProductPropertyDao.class, type), this);
        pricePropertyDao = new PricePropertyDao(config(daoConfigMap, PricePropertyDao.class, type), this);
        scheduleEventDao = new ScheduleEventDao(config(daoConfigMap, ScheduleEventDao.class, type), this);
        scheduleEventCatalogDao = new ScheduleEventCatalogDao(config(daoConfigMap, ScheduleEventCatalogDao.class, type), this);
        scheduleEventCatalogImageDao = new ScheduleEventCatalogImageDao(config(daoConfigMap, ScheduleEventCatalogImageDao.class, type), this);
        scheduleEventParamsDao = new ScheduleEventParamsDao(config(daoConfigMap, ScheduleEventParamsDao.class, type), this);
        stoCarDao = new StoCarDao(config(daoConfigMap, StoCarDao.class, type), this);
        suruzBranchDao = new SuruzBranchDao(config(daoConfigMap, SuruzBranchDao.class, type), this);
        suruzGroupDao = new SuruzGroupDao(config(daoConfigMap, SuruzGroupDao.class, type), this);
        suruzSubGroupDao = new SuruzSubGroupDao(config(daoConfigMap, SuruzSubGroupDao.class, type), this);
        suruzTeacherDao = new SuruzTeacherDao(config(daoConfigMap, SuruzTeacherDao.class, type), this);
        workScheduleDao = new WorkScheduleDao(config(daoConfigMap, WorkScheduleDao.class, type), this);

        // Without this entry, generic session calls such as insert(entity) or load(Address.class,
        // key) could not find the DAO for that class and would fail.
        registerDao(Address.class, addressDao);
        registerDao(AlbumPhoto.class, albumPhotoDao);
        registerDao(DeliveryPolygon.class, deliveryPolygonDao);
        registerDao(DeliveryPriceTimed.class, deliveryPriceTimedDao);
        registerDao(DeliveryPrices.class, deliveryPricesDao);
        registerDao(DeliveryRules.class, deliveryRulesDao);
        registerDao(DeliverySchedule.class, deliveryScheduleDao);
        registerDao(DiscountCardTier.class, discountCardTierDao);
        registerDao(EnrolledTemp.class, enrolledTempDao);
        registerDao(Event.class, eventDao);
        registerDao(MenuCategory.class, menuCategoryDao);
        registerDao(MenuItem.class, menuItemDao);
        registerDao(MenuType.class, menuTypeDao);
        registerDao(NewsItem.class, newsItemDao);
        registerDao(NotificationChannel.class, notificationChannelDao);
        registerDao(Offer.class, offerDao);
        registerDao(Order.class, orderDao);
        registerDao(OrderAddress.class, orderAddressDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(OrderType.class, orderTypeDao);
        registerDao(PriceCategory.class, priceCategoryDao);
        registerDao(PriceProduct.class, priceProductDao);
        registerDao(PriceProductProperty.class, priceProductPropertyDao);
        registerDao(PriceProperty.class, pricePropertyDao);
        registerDao(ScheduleEvent.class, scheduleEventDao);
        registerDao(ScheduleEventCatalog.class, scheduleEventCatalogDao);
        registerDao(ScheduleEventCatalogImage.class, scheduleEventCatalogImageDao);
        registerDao(ScheduleEventParams.class, scheduleEventParamsDao);
        registerDao(StoCar.class, stoCarDao);
        registerDao(SuruzBranch.class, suruzBranchDao);
        registerDao(SuruzGroup.class, suruzGroupDao);
        registerDao(SuruzSubGroup.class, suruzSubGroupDao);
        registerDao(SuruzTeacher.class, suruzTeacherDao);
        // Registration runs after every DAO exists, so no lookup can meet a DAO that is not yet
        // built.
        registerDao(WorkSchedule.class, workScheduleDao);
    }

    /**
     * Looks up the master's configuration for the DAO class and clones it, so this session's
     * identity scope and statement state stay apart from other sessions'. With the Session type,
     * two loads of id 5 through one session return one object, while two sessions return two
     * separate objects; with None nothing is cached. If the class was never registered in
     * DaoMaster, get returns null and the clone call throws a NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the DAO built in the constructor; the entities it loads are cached in this session's
     * scope only.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    /**
     * AlbumPhotoDao keeps its lazily built album query per DAO instance, so each session builds
     * that query once for itself.
     */
    public AlbumPhotoDao getAlbumPhotoDao() {
        return albumPhotoDao;
    }

    public DeliveryPolygonDao getDeliveryPolygonDao() {
        return deliveryPolygonDao;
    }

    public DeliveryPriceTimedDao getDeliveryPriceTimedDao() {
        return deliveryPriceTimedDao;
    }

    public DeliveryPricesDao getDeliveryPricesDao() {
        return deliveryPricesDao;
    }

    public DeliveryRulesDao getDeliveryRulesDao() {
        return deliveryRulesDao;
    }

    public DeliveryScheduleDao getDeliveryScheduleDao() {
        return deliveryScheduleDao;
    }

    public DiscountCardTierDao getDiscountCardTierDao() {
        return discountCardTierDao;
    }

    public EnrolledTempDao getEnrolledTempDao() {
        return enrolledTempDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public MenuCategoryDao getMenuCategoryDao() {
        return menuCategoryDao;
    }

    /**
     * The same instance every time; MenuItem rows read through it belong to this session's cache.
     */
    public MenuItemDao getMenuItemDao() {
        return menuItemDao;
    }

    public MenuTypeDao getMenuTypeDao() {
        return menuTypeDao;
    }

    public NewsItemDao getNewsItemDao() {
        return newsItemDao;
    }

    public NotificationChannelDao getNotificationChannelDao() {
        return notificationChannelDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderAddressDao getOrderAddressDao() {
        return orderAddressDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public OrderTypeDao getOrderTypeDao() {
        return orderTypeDao;
    }

    public PriceCategoryDao getPriceCategoryDao() {
        return priceCategoryDao;
    }

    public PriceProductDao getPriceProductDao() {
        return priceProductDao;
    }

    public PriceProductPropertyDao getPriceProductPropertyDao() {
        return priceProductPropertyDao;
    }

    public PricePropertyDao getPricePropertyDao() {
        return pricePropertyDao;
    }

    public ScheduleEventDao getScheduleEventDao() {
        return scheduleEventDao;
    }

    public ScheduleEventCatalogDao getScheduleEventCatalogDao() {
        return scheduleEventCatalogDao;
    }

    public ScheduleEventCatalogImageDao getScheduleEventCatalogImageDao() {
        return scheduleEventCatalogImageDao;
    }

    public ScheduleEventParamsDao getScheduleEventParamsDao() {
        return scheduleEventParamsDao;
    }

    public StoCarDao getStoCarDao() {
        return stoCarDao;
    }

    public SuruzBranchDao getSuruzBranchDao() {
        return suruzBranchDao;
    }

    public SuruzGroupDao getSuruzGroupDao() {
        return suruzGroupDao;
    }

    public SuruzSubGroupDao getSuruzSubGroupDao() {
        return suruzSubGroupDao;
    }

    public SuruzTeacherDao getSuruzTeacherDao() {
        return suruzTeacherDao;
    }

    /**
     * Address.getSchedule reaches WorkSchedule rows through this getter, on the session that
     * attached the Address.
     */
    public WorkScheduleDao getWorkScheduleDao() {
        return workScheduleDao;
    }

}
