// Stand-in for ExoPlayer 2.x's TrackGroupArray: the track groups of the media; the app's listener ignores it.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
