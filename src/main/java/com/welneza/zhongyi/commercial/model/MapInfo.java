/*
 * Holds two constant display names for map choices; instances carry no state.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

public class MapInfo implements Serializable{
    public static final String MAP_BAIDU = "百度地图";
    public static final String MAP_GAODE = "高德地图";
}
