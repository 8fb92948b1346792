/*
 * These are plain statics that live only for the process, so the timestamps start at 0 on each
 * launch and the first gate check passes at once.
 */
package com.zenreria.zdzq.ad;

/** Ad timing state shared by the splash and AdManager. */
public class AdActivity {
    public static long lastWatchVideo = 0L;
    public static long lastShowDialog = 0L;
    public static boolean onlyOneVideo = true;
    /** Least time in ms between two splash ads (and two page dialog ads). */
    public static long AdDelay = 0L;
}
