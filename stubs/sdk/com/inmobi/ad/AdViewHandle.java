// Stand-in for the InMobi SDK's AdViewHandle: an ad view with the viewability tracker its touches
// go to.
package com.inmobi.ad;

class AdViewHandle {
    final com.d.a.a.a.g displayTracker = new com.d.a.a.a.g();
}
