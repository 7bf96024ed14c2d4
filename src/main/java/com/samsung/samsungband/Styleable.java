/*
 * Holds int arrays paired with index constants: each constant named Array_name is a position
 * within the array named Array. For example, SlidingMenu_mode = 0 picks SlidingMenu[0], and
 * SlidingMenu_selectorDrawable = 13 picks its last entry. For every array, its constants cover
 * each position exactly once. If an array is reordered or resized, its constants must be updated
 * to match.
 */
package com.samsung.samsungband;

public final class Styleable
{
    /**
     * A one-entry array; FontStyle_fontType = 0 is its only index.
     */
    public static final int[] FontStyle = {0x7f010027};
    public static final int FontStyle_fontType = 0;

    /**
     * Seven entries; the seven SlidingDrawer_ constants use indices 0 through 6, each once
     * (slidingOrientation 0 to slidingContent 6).
     */
    public static final int[] SlidingDrawer = {0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021};
    public static final int SlidingDrawer_slidingAllowSingleTap = 3;
    public static final int SlidingDrawer_slidingAnimateOnClick = 4;
    public static final int SlidingDrawer_slidingBottomOffset = 1;
    public static final int SlidingDrawer_slidingContent = 6;
    public static final int SlidingDrawer_slidingHandle = 5;
    public static final int SlidingDrawer_slidingOrientation = 0;
    public static final int SlidingDrawer_slidingTopOffset = 2;

    /**
     * Fourteen entries; the SlidingMenu_ constants cover indices 0 to 13, from mode at 0 to
     * selectorDrawable at 13.
     */
    public static final int[] SlidingMenu = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;

    /**
     * Five entries; the TouchListView_ constants cover indices 0 to 4, with normal_height at 0 and
     * remove_mode at 4.
     */
    public static final int[] TouchListView = {0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026};
    public static final int TouchListView_dragndrop_background = 3;
    public static final int TouchListView_expanded_height = 1;
    public static final int TouchListView_grabber = 2;
    public static final int TouchListView_normal_height = 0;
    public static final int TouchListView_remove_mode = 4;

    /**
     * Six entries; the selfDefineProgressBar_ constants cover indices 0 to 5, with progress at 0
     * and orientation at 5.
     */
    public static final int[] selfDefineProgressBar = {0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013};
    public static final int selfDefineProgressBar_barColor = 3;
    public static final int selfDefineProgressBar_maxProgress = 1;
    public static final int selfDefineProgressBar_orientation = 5;
    public static final int selfDefineProgressBar_progress = 0;
    public static final int selfDefineProgressBar_progressColor = 4;
    public static final int selfDefineProgressBar_roundCorner = 2;

    /**
     * Seven entries; the titleInfoSwitch_ constants cover indices 0 to 6, with switchTitle at 0
     * and switchInfoColor at 6.
     */
    public static final int[] titleInfoSwitch = {0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a};
    public static final int titleInfoSwitch_switchChecked = 4;
    public static final int titleInfoSwitch_switchInfo = 1;
    public static final int titleInfoSwitch_switchInfoColor = 6;
    public static final int titleInfoSwitch_switchOffText = 2;
    public static final int titleInfoSwitch_switchOnText = 3;
    public static final int titleInfoSwitch_switchTitle = 0;
    public static final int titleInfoSwitch_switchTitleColor = 5;

}
