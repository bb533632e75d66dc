/*
 * Lists the kinds of list that ListFragment can show.
 */
package com.lanrilor.ajurry.fragment;

public enum ListType {
    SOUND,
    DOC,
    SEARCH,
    FOVORITE,
    DOWNLOADED,
}
