/*
 * Hashes the first length bytes once, in the constructor, with the same 31-multiplier scheme as
 * Arrays.hashCode. Later changes to data therefore don't change the hash.
 */
package com.arcsoft.FileCache;

import java.util.Arrays;

/**
 * Hash-map key for a thumbnail key held as bytes: equal when the first length bytes are equal.
 */
public class ByteArrayWrapper {

	public byte[] data;
	private final int length;
	private final int hash;

	public ByteArrayWrapper(byte[] data, int length) {
		this.data = data;
		this.length = length;
		int h = 1;
		for (int i = 0; i < length; i++) {
			h = 31 * h + data[i];
		}
		this.hash = h;
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ByteArrayWrapper)) {
			return false;
		}
		ByteArrayWrapper other = (ByteArrayWrapper) o;
		// A wrapper with a null array equals nothing but itself.
		if (data == null || other.data == null) {
			return false;
		}
		return length == other.length && hash == other.hash
				&& Arrays.equals(data, 0, length, other.data, 0, other.length);
	}
}
