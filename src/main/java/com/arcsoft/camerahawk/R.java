package com.arcsoft.camerahawk;

public final class R {

}
