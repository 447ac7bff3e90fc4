// Stand-in for the Baidu location SDK (not served by any registry; a device): only the members this app calls.
// The fix comes from Android's own LocationManager (its last known GPS or network location).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
