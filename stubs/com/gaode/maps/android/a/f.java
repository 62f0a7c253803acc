package com.gaode.maps.android.a;

/** Stand-in for the AMap marker-clustering library's single-item tap listener (its names were hidden). */
public interface f<T extends b_2> {
    boolean a(b_2 item);
}
