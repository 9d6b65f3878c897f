package com.norradex.inforino.core.fragments;

import android.text.TextUtils;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.MenuTypeDao;

/**
 * The menu screen's image lookups, which the search results use; the screen itself is not here.
 */
public class MenuFragment {

    /**
     * The first photo of the category's menu types, else of its menu items, or null.
     */
    public static String findFirstImage(MenuCategory category) {
        MenuType type = Core.getInstance().getDaoSession().getMenuTypeDao().queryBuilder()
                .where(MenuTypeDao.Properties.CategoryId.eq(category.getId()),
                        MenuTypeDao.Properties.Image.isNotNull(), MenuTypeDao.Properties.Image.notEq(""))
                .limit(1).unique();
        if (type != null) {
            return type.getImage();
        }
        MenuItem item = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
                .where(MenuItemDao.Properties.MenuCategoryId.eq(category.getId()),
                        MenuItemDao.Properties.ImageUrl.isNotNull(), MenuItemDao.Properties.ImageUrl.notEq(""))
                .limit(1).unique();
        return item != null ? item.getImageUrl() : null;
    }

    /**
     * Menu items name only their category: its photo, else the first one under it.
     */
    public static String findFirstImage(MenuType type) {
        MenuCategory category = type.getCategory();
        if (category == null) {
            return null;
        }
        return TextUtils.isEmpty(category.getImageUrl()) ? findFirstImage(category) : category.getImageUrl();
    }
}
