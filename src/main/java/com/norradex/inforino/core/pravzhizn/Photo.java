package com.norradex.inforino.core.pravzhizn;

import com.norradex.inforino.core.PhotoEntry;

/**
 * A photo known only by its URL, with no database row.
 */
public class Photo implements PhotoEntry {
    private final String mUrl;

    public Photo(String url) {
        mUrl = url;
    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
