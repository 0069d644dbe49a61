// Stand-in for ExoPlayer 2.x's TrackSelectionArray: the selected tracks; the app's listener ignores it.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
