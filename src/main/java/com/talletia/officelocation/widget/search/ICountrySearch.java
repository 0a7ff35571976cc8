/*
 * Callbacks from the search view: delayed keyword, clear tap, empty input.
 */
package com.talletia.officelocation.widget.search;

public interface ICountrySearch {
    void searchKey(String key);

    void clearn();

    void searchKeyEmpty();
}
