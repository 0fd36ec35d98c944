/*
 * Callback through which a location lookup reports success and the resulting Location.
 */
package com.welneza.zhongyi.third;

import com.welneza.zhongyi.commercial.model.Location;

public interface OnLocationListener {
    void onLocationReceived(boolean succ, Location location);
}
