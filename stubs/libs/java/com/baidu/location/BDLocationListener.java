/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: receives the
 * fixes of a LocationClient, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
