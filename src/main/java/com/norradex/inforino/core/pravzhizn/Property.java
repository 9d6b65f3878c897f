/*
 * Holds one titled value as a pair of public, mutable strings.
 */
package com.norradex.inforino.core.pravzhizn;

public class Property {
    public String title;
    public String value;

    public Property(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
