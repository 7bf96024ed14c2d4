/*
 * Each constant pairs a GradientType with the ARGB colors that GradientRenderer feeds to its
 * shader, plus an optional rotation. Linear themes list their colors from gradient start to end,
 * sweep themes list them around the circle, and a flat theme uses only its first color.
 */
package com.samsung.samsungband.artwork;

public enum ServiceTheme {

    SPEAKER_LIST(GradientType.LINEAR, new int[]{0xff414889, 0xff126364, 0xff218788}),

    // default theme
    DEFAULT(GradientType.LINEAR, new int[]{0xff48dcde, 0xff649cf2, 0xff7cc4ff}),

    // services
    AMAZON(GradientType.LINEAR, new int[]{0xffffd800, 0xffff9900, 0xffff6600}),
    DEEZER(GradientType.CIRCLE, new int[]{0xff36c5f2, 0xffe9142b, 0xfffff01e, 0xffe8008c, 0xffbfd53d, 0xff36c5f2}),
    IHEART_RADIO(GradientType.LINEAR, new int[]{0xffff3b3d, 0xffca2426}),
    MILK(GradientType.CIRCLE, new int[]{0xffff0d00, 0xffff9c01, 0xfffff901, 0xff87ff01, 0xff00ff42, 0xff01fff3, 0xff0170ff, 0xff0401ff, 0xff9c01ff, 0xffff01d9, 0xffff0a00}),
    NAPSTER(GradientType.LINEAR, new int[]{0xff136496, 0xff1c8dc8, 0xff51c3ff}),
    PANDORA(GradientType.LINEAR, new int[]{0xff0074e9, 0xff124c7d, 0xff003059}),
    RDIO(GradientType.LINEAR, new int[]{0xff55caff, 0xff0995d7, 0xff006795}),
    RHAPSODY(GradientType.LINEAR, new int[]{0xffff9b00, 0xffc57800}),
    TUNEIN(GradientType.LINEAR, new int[]{0xff9afff4, 0xff1adec9, 0xff2cb6a7, 0xff3f726c}, 66),
    EIGHT_TRACKS(GradientType.LINEAR, new int[]{0xff003b8f, 0xff10233e}),
    JUKE(GradientType.LINEAR, new int[]{0xff00f3ff, 0xff00afb8, 0xff005256}),
    MURFIE(GradientType.LINEAR, new int[]{0xffec1c8f, 0xff8e0350}),
    QOBUZ(GradientType.LINEAR, new int[]{0xffa7e8ff, 0xff6eabc1, 0xff416977}),
    SEVEN_DIGITAL(GradientType.LINEAR, new int[]{0xff3b72b5, 0xff5bdfe1}),
    SPOTIFY(GradientType.PLAT, new int[]{0xff82b800});


    private final GradientType gradientType;
    private int[] colors;
    /**
     * Defaults to 0. GradientRenderer only checks it against zero, so the one constant given 66
     * gets a diagonal linear gradient.
     */
    private int rotation = 0;



    private ServiceTheme(GradientType gradientType, int[] colors) {
        this.gradientType = gradientType;
        this.colors = colors;
    }

    private ServiceTheme(GradientType gradientType, int[] colors, int rotation) {
        this.gradientType = gradientType;
        this.colors = colors;
        this.rotation = rotation;
    }

    public GradientType getGradientType() {
        return gradientType;
    }

    /**
     * Returns the constant's own array, not a copy, so writing into it changes the theme for every
     * later caller.
     */
    public int[] getColors() {
        return colors;
    }

    public int getRotation() {
        return rotation;
    }

}
