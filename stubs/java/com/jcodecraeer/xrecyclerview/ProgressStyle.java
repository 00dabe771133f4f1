// Stand-in for ProgressStyle of XRecyclerView (com.jcodecraeer:xrecyclerview), not on Maven Central:
// names of the load-more indicator styles. The stand-in's footer is a text line, so they change nothing.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int SysProgress = -1;
    public static final int BallPulse = 0;
}
