/*
 * A price-list entry that can give its list of photos.
 */
package com.norradex.inforino.core;

import java.util.List;

public interface PriceListEntry {
    List<PhotoEntry> getImages();
}
