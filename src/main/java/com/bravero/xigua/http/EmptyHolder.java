/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bravero.xigua.http;

class EmptyHolder {
}
