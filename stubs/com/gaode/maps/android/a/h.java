package com.gaode.maps.android.a;

/** Stand-in for the AMap marker-clustering library's cluster tap listener (its names were hidden). */
public interface h<T extends b_2> {
    boolean a(a_2<T> cluster);
}
