/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jaldelia.adapter;

class EmptyStub {
}
