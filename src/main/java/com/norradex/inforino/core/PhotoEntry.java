/*
 * A stored database entity that also gives the address of one photo.
 */
package com.norradex.inforino.core;

public interface PhotoEntry extends DatabaseEntity {
    String getUrl();
}
