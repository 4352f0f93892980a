// Stand-in for the closed viewability SDK bundled with InMobi (probably MOAT's display tracker)
// under its obfuscated name com.d.a.a.a.g; a(type) records a user interaction (a_2 = interaction
// type). Measures nothing.
package com.d.a.a.a;

public class g {
    public enum a_2 {
        TOUCH
    }

    public void a(a_2 type) {
    }
}
