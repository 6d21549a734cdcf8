package com.sb.data;

public final class R {
    private R() {
    }
}
