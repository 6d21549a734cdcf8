package com.sb.audio_processor;

public final class R {
    private R() {
    }
}
