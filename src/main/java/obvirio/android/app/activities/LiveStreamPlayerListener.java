/*
 * Maps ExoPlayer events onto the live streaming screen. A playback error restarts the player on
 * the activity's looping source. State changes toggle the loading spinner, live badge, close
 * button and variant container, and keep the activity's isLive, streamStarted and streamStartTime
 * fields in step. "Live Streaming Start" is tracked only while streamStarted is still false. "Live
 * Streaming Stop" fires only when a session that STATE_READY marked live reaches STATE_ENDED. The
 * remaining callbacks are empty.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.mikelau.croperino.R;

import java.util.Calendar;
import java.util.TimeZone;

class LiveStreamPlayerListener implements Player.EventListener {

    final LiveStreamingActivity activity;

    LiveStreamPlayerListener(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Stop, prepare on the same looping source, then play-when-ready gives a full restart
        // instead of leaving the player in its error state.
        activity.player.stop();
        activity.player.prepare(activity.loopingSource);
        activity.player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {

            case Player.STATE_BUFFERING:
                activity.loadingProgress.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                // isLive guards the stop event, so it is tracked once per READY-to-ENDED run and
                // not again for a repeated ENDED report.
                if (activity.isLive) {
                    activity.trackEvent("Live Streaming Stop");
                    activity.isLive = false;
                }

                activity.loadingProgress.setVisibility(View.GONE);
                activity.liveStatusText.setVisibility(View.GONE);
                activity.variantContainer.setVisibility(View.GONE);
                activity.liveSubtitleText.setVisibility(View.VISIBLE);
                // The live badge and variants are replaced by an "ended" subtitle and playback is
                // paused. playerView's visibility is left unchanged.
                activity.liveSubtitleText.setText(activity.getString(R.string.live_streaming_ended));
                activity.player.setPlayWhenReady(false);
                break;
            case Player.STATE_IDLE:
                activity.loadingProgress.setVisibility(View.GONE);
                // IDLE hides the spinner and immediately asks the player to retry.
                activity.player.retry();
                break;
            case Player.STATE_READY:
                activity.loadingProgress.setVisibility(View.GONE);
                activity.playerView.setVisibility(View.VISIBLE);
                // Every READY marks the stream live and resets streamStartTime, so the time
                // reflects the most recent start, not the first.
                activity.isLive = true;
                // Record when playback started, in seconds (GMT).
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                // getTimeInMillis is epoch milliseconds whatever the calendar's zone, and the
                // integer division truncates. For example, 12,345,678 ms becomes 12,345 s.
                activity.streamStartTime = cal.getTimeInMillis() / 1000;
                if (!activity.streamStarted) {
                    activity.streamStarted = true;
                    activity.trackEvent("Live Streaming Start");
                }
                activity.liveStatusText.setVisibility(View.VISIBLE);
                activity.closeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {


    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }
}
