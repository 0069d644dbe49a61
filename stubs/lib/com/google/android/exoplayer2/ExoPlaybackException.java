// Stand-in for ExoPlayer 2.x's ExoPlaybackException: the error a player reports to its listeners.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Public here; ExoPlayer builds these only through static factories.
     */
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
