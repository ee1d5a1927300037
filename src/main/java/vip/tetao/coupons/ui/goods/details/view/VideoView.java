/*
 * Holds at most one MediaPlayer at a time and plays the path on this view's surface. openVideo
 * builds and prepares a player only when both a path and a surface are set. setVideoPath and
 * onSurfaceTextureAvailable both call it, so whichever comes second succeeds. playRequested
 * records a start asked for before preparation ends, and onPrepared then starts playback; pause
 * and resume carry that wish through resumeWanted. MediaPlayer callbacks update the prepared,
 * buffering and error state and report to the MediaControlListener.
 */
package vip.tetao.coupons.ui.goods.details.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * MediaPlayer drawn on a TextureView. The player is opened once both a path and a surface exist;
 * a start requested before it is prepared runs when it is.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private MediaPlayer player;
    private Surface surface;
    private String path;
    /**
     * True only from onPrepared until the next release or error; start, isPlaying,
     * getCurrentPosition and getDuration check it before using the player.
     */
    private boolean prepared;
    /**
     * Set by start and cleared by pause, stopPlayback, completion and error; onPrepared starts
     * playback if it is still set.
     */
    private boolean playRequested;
    /**
     * Copy of playRequested taken by pause and used up by resume.
     */
    private boolean resumeWanted;
    private boolean mute;
    private int bufferPercentage;
    private MediaControlListener controlListener;
    private MediaPlayer.OnErrorListener errorListener;

    public VideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setMediaControlListener(MediaControlListener listener) {
        this.controlListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        if (path == null || surface == null) {
            return;
        }
        // Any earlier player is released first, so a new path replaces the old player instead of
        // adding another.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            // Setup failures go through onError, so the state is cleared and the error listener
            // hears of them just as it does of async errors.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        playRequested = true;
        if (prepared) {
            player.start();
            if (controlListener != null) {
                controlListener.onStart();
            }
        } else if (player == null) {
            openVideo();
        }
    }

    /**
     * Pauses, remembering whether playback was wanted so that resume can carry on.
     */
    public void pause() {
        // Pausing while a prepare is pending keeps resumeWanted true, so a later resume calls
        // start again.
        resumeWanted = playRequested;
        playRequested = false;
        if (isPlaying()) {
            player.pause();
            if (controlListener != null) {
                controlListener.onPause();
            }
        }
    }

    /**
     * Starts again only when the last pause interrupted wanted playback.
     */
    public void resume() {
        if (resumeWanted) {
            resumeWanted = false;
            start();
        }
    }

    public void stopPlayback() {
        playRequested = false;
        resumeWanted = false;
        release();
        if (controlListener != null) {
            controlListener.onStop();
        }
    }

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    public boolean isPlaying() {
        // Tests prepared first, so a released player is never asked.
        return prepared && player.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * -1 until the video is prepared, as the platform VideoView does.
     */
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            // onPrepared applies the volume again, so a mute set before the player existed still
            // takes effect.
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setMute(mute);
        if (playRequested) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playRequested = false;
        if (controlListener != null) {
            controlListener.onComplete();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        playRequested = false;
        // Returning false when no listener handles the error makes MediaPlayer call onCompletion
        // next, as its error contract says.
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            // A live player gets the new surface directly, e.g. when the view comes back after its
            // texture was destroyed.
            player.setSurface(surface);
        } else {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached before the surface is released, so it does not draw into a
            // released surface.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture right away.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Playback state changes reported to the controls.
     */
    public interface MediaControlListener {
        void onComplete();

        void onPause();

        void onStart();

        void onStop();
    }
}
