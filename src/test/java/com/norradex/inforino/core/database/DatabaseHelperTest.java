/*
 * Follows relations across several tables of the shipped database through Core's DAO session: a
 * product found by its search text, with its images and properties, a menu type's category, and an
 * event's catalog entry. Searchable holds the name in upper case, so the LIKE pattern is
 * upper-cased the same way to match.
 */
package com.norradex.inforino.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norradex.inforino.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void shippedDataLoadsWithSearchTextAndRelations() {
        DaoSession session = Core.getInstance().getDaoSession();
        // The search screen upper-cases the typed word and matches it with LIKE.
        List<PriceProduct> found = session.getPriceProductDao().queryBuilder()
                .where(PriceProductDao.Properties.Searchable.like("%" + "улун".toUpperCase() + "%")).list();
        // Exactly one product contains the word.
        assertEquals(1, found.size());
        PriceProduct product = found.get(0);
        assertEquals("УЛУН ТЕГУАНЬИНЬ", product.getSearchable());
        // Index 1 is the product's second image, in the order the relation returns them.
        assertEquals("https://www.shop.example/photos/oolong-2.jpg", product.getImages().get(1).getUrl());
        assertEquals(3, product.getProperties().size());
        // The third property's linked property row is flagged hidden.
        assertTrue(product.getProperties().get(2).getProperty().getHidden());

        assertEquals("Супы", session.getMenuTypeDao().load(1L).getCategory().getTitle());

        ScheduleEvent event = session.getScheduleEventDao().load(1L);
        // The event's first parameter holds a catalog id, which is loaded through the catalog's
        // own DAO rather than through a relation.
        ScheduleEventCatalog catalog = session.getScheduleEventCatalogDao().load(event.getParams().get(0).getCatalogId());
        assertEquals("Балет", catalog.getGenre());
        assertEquals(1, catalog.getImages().size());
    }
}
