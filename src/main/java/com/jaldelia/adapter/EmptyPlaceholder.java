/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.jaldelia.adapter;

class EmptyPlaceholder
{
}
