package com.bravero.xigua;

public final class R {
}
