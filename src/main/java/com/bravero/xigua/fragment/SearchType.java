package com.bravero.xigua.fragment;

/**
 * Kinds of search: photos, people or locations.
 */
public enum SearchType {
    SearchPhoto,

    SearchPeople,

    SearchLocation;
}
