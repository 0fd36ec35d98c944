/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the base of search
 * results.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
}
