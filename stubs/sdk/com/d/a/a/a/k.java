// Stand-in for the closed viewability SDK bundled with InMobi (probably MOAT's WebAdTracker) under
// its obfuscated name com.d.a.a.a.k (a = startTracking, b = stopTracking); measures nothing.
package com.d.a.a.a;

public class k {
    public void a() {
    }

    public void b() {
    }
}
