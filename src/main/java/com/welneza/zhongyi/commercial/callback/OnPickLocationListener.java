package com.welneza.zhongyi.commercial.callback;

import com.welneza.zhongyi.commercial.model.Location;

/**
 * Receives the location the user picked on the map.
 */
public interface OnPickLocationListener {
    void onLocationPicked(Location location);
}
