/*
 * A labelled bucket of search terms for the alphabetical index. The indexer is the label, items
 * keeps the terms in insertion order, and startIndex is a stored position that defaults to 0.
 * Equality compares only the indexer, which lets resolveSearchGroups find an existing bucket
 * through a fresh probe group.
 */
package com.rensalia.pflegepro.database;

import com.rensalia.pflegepro.persistence.SearchItem;

import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

public class SearchGroup implements Comparable<SearchGroup>{

    private String indexer;
    private LinkedList<SearchItem> items;
    private int startIndex;

    public SearchGroup() {
        indexer = "";
        items = new LinkedList<>();
        startIndex = 0;
    }

    public SearchGroup(String indexer) {
        this();
        this.indexer = indexer;
    }

    public String getIndexer() {
        return indexer;
    }

    public void setIndexer(String indexer) {
        this.indexer = indexer;
    }

    public LinkedList<SearchItem> getItems() {
        return items;
    }

    public void setItems(LinkedList<SearchItem> items) {
        this.items = items;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * The item is added through getItems, so after setItems it goes into the list that was set.
     */
    public void addToGroup(SearchItem item) {
        getItems().add(item);
    }

    @Override
    public int compareTo(SearchGroup that) {
        // Uses plain String ordering; a null indexer in either group throws NullPointerException.
        return this.indexer.compareTo(that.getIndexer());
    }

    @Override
    public boolean equals(Object that) {
        boolean equal = false;
        if (that instanceof SearchGroup) {
            String thatIndexer = ((SearchGroup) that).getIndexer();
            // A group with a null or empty indexer is equal to no group, not even to itself.
            if (thatIndexer != null && !StringUtils.isEmpty(thatIndexer)) {
                equal = thatIndexer.equals(this.getIndexer());
            }
        }

        return equal;
    }

    @Override
    public String toString() {
        return "SeGrp{" +
                "in='" + indexer + '\'' +
                ", it=" + items +
                ", sIn=" + startIndex +
                '}';
    }
}
