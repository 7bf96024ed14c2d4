/*
 * Selects how GradientRenderer fills a theme's oval: linear, sweep or flat.
 */
package com.samsung.samsungband.artwork;

enum GradientType {
    LINEAR,
    CIRCLE,
    PLAT
}
