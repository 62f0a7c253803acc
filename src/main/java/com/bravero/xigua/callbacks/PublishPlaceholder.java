/*
 * Empty package-private class with no members or behaviour.
 */
package com.bravero.xigua.callbacks;

class PublishPlaceholder {
}
