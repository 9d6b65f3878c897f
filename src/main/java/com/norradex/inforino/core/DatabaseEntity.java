/*
 * Gives each implementing entity a Long id through getId.
 */
package com.norradex.inforino.core;

public interface DatabaseEntity {
    Long getId();
}
