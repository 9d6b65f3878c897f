/*
 * A photo row holding its id, the album id that groups it and its image URL, stored by
 * AlbumPhotoDao in that column order and offered to other code as a PhotoEntry.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.PhotoEntry;

public class AlbumPhoto implements PhotoEntry {

    private Long id;
    private Long albumId;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
