package com.norradex.inforino.core;

import android.text.TextUtils;

import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;

import java.util.List;
import java.util.Map;

/**
 * One thing that can be put in the cart: a price-list product or a menu item. Two wrappers of the
 * same item are equal, so the cart counts them as one position.
 */
public class PurchasableHelper {
    public static final int TYPE_MENU_ITEM = 1;
    public static final int TYPE_PRICE_PRODUCT = 2;

    private PriceProduct mProduct;
    private MenuItem mMenuItem;

    public static PurchasableHelper from(PriceProduct product) {
        PurchasableHelper helper = new PurchasableHelper();
        helper.mProduct = product;
        return helper;
    }

    public static PurchasableHelper from(MenuItem item) {
        PurchasableHelper helper = new PurchasableHelper();
        helper.mMenuItem = item;
        return helper;
    }

    public Integer getType() {
        return mProduct != null ? TYPE_PRICE_PRODUCT : TYPE_MENU_ITEM;
    }

    public Long getId() {
        return mProduct != null ? mProduct.getId() : mMenuItem.getId();
    }

    public String getTitle() {
        return mProduct != null ? mProduct.getTitle() : mMenuItem.getTitle();
    }

    public String getArticle() {
        return mProduct != null ? mProduct.getArticle() : null;
    }

    public Float getPrice() {
        return mProduct != null ? mProduct.getPrice() : mMenuItem.getPrice();
    }

    /**
     * The price for an order type; the shipped price list has one price column for all of them.
     */
    public Float getPrice(BaseCheckoutFragment.OrderTypeEnum orderType) {
        return getPrice();
    }

    /**
     * A product on sale keeps its price: the order's discount passes it by.
     */
    public boolean isDiscountIgnored() {
        return mProduct != null && Boolean.TRUE.equals(mProduct.getIsSale());
    }

    /**
     * Products and menu items are no personal offers and carry no discount, code, variant or
     * modifiers of their own; those belong to the server's other position kinds (item types 4, 6).
     */
    public boolean isPersonalOffer() {
        return false;
    }

    public float getDiscountPercent() {
        return 0f;
    }

    public float getDiscountFixed() {
        return 0f;
    }

    public String getUuid() {
        return null;
    }

    public DatabaseEntity getVariant() {
        return null;
    }

    public Map<Long, Integer> getOrderModifiers() {
        return null;
    }

    /**
     * The menu item itself, or null for a product.
     */
    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    /**
     * How many pieces one step adds: a product's increment amount, null for a menu item.
     */
    public Float getPackageAmount() {
        if (mProduct == null || TextUtils.isEmpty(mProduct.getIncrementAmount())) {
            return null;
        }
        return Float.valueOf(mProduct.getIncrementAmount());
    }

    /**
     * A product's first photo; for a menu item, the photo of its category.
     */
    public String getImage() {
        if (mProduct != null) {
            List<PhotoEntry> images = mProduct.getImages();
            return images.isEmpty() ? null : images.get(0).getUrl();
        }
        MenuCategory category = Core.getInstance().getDaoSession().getMenuCategoryDao().load(mMenuItem.getMenuCategoryId());
        return category != null ? category.getImageUrl() : null;
    }

    public String getCategoryTitle() {
        if (mProduct != null) {
            PriceCategory category = Core.getInstance().getDaoSession().getPriceCategoryDao().load(mProduct.getCategoryId());
            return category != null ? category.getTitle() : null;
        }
        MenuCategory category = Core.getInstance().getDaoSession().getMenuCategoryDao().load(mMenuItem.getMenuCategoryId());
        return category != null ? category.getTitle() : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PurchasableHelper && getType().equals(((PurchasableHelper) o).getType())
                && getId().equals(((PurchasableHelper) o).getId());
    }

    @Override
    public int hashCode() {
        return getType() * 31 + getId().hashCode();
    }
}
