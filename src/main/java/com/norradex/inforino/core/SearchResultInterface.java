package com.norradex.inforino.core;

/**
 * A screen that shows the results for the text of BaseActivity's search field.
 */
public interface SearchResultInterface {
    void updateResults(String query);

    boolean hasResults();

    void setToolbarHidden(boolean hidden);
}
