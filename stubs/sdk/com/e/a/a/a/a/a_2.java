// Stand-in for an option of the unidentified closed SDK com.e.a, under its obfuscated name
// com.e.a.a.a.a.a_2 (the app passes its constant a).
package com.e.a.a.a.a;

public enum a_2 {
    a
}
