/*
 * Declares an empty package-private class with no members.
 */
package com.bravero.xigua.util;

class EmptyHolder {
}
