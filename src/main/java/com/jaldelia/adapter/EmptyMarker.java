/*
 * A package-private class that declares no members at all.
 */
package com.jaldelia.adapter;

class EmptyMarker {
}
