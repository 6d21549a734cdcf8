package com.sb.equalizer;

public final class R {
    private R() {
    }
}
