/*
 * Package-private class with no fields, constructors or methods declared.
 */
package com.jaldelia.adapter;

class PlaceholderStub {
}
