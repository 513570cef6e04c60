package com.pelvomex.xiaoniuandroid.view.Search.view.seach;

/**
 * Called by {@link KylinSearchView} with the text to search for.
 */
public interface OnSearchListener {
    /**
     * The text is trimmed and may be empty.
     */
    void search(String text);
}
