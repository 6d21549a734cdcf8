package com.sb.domain;

public final class R {
    private R() {
    }
}
