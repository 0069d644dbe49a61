// Stand-in for ExoPlayer 2.x's Timeline: the structure of the media being played; the app's listener ignores it.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
