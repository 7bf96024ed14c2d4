package com.samsung.samsungband.controller.io;

import android.content.Intent;

import java.io.InputStream;

/**
 * Turns a frame header plus the bytes that follow into a broadcast intent. Null means nothing is
 * broadcast.
 */
public interface ResponseParser {
    Intent parse(byte[] header, InputStream inputStream);
}
