package com.sb.features.home;

public final class R {
    private R() {
    }
}
