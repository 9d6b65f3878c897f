/*
 * Picks a title photo for a schedule event. It loads, through the DAO session, the catalog that
 * each of the event's params points to.
 */
package com.norradex.inforino.core;

import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventParams;

public class ScheduleEventHelper {

    /**
     * The first photo of the catalogs the event's params name, or null.
     */
    public static String getTitlePhotoUrl(ScheduleEvent event) {
        for (ScheduleEventParams params : event.getParams()) {
            // A param whose catalog is not stored, or whose catalog has no images, is skipped; the
            // first usable one in params order gives the photo.
            ScheduleEventCatalog catalog = Core.getInstance().getDaoSession().getScheduleEventCatalogDao().load(params.getCatalogId());
            if (catalog != null && catalog.getImages().size() > 0) {
                return catalog.getImages().get(0).getUrl();
            }
        }
        return null;
    }
}
