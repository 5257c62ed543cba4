/*
 * Plays a video on its own surface. openVideo does nothing until both mUri and mSurfaceHolder are
 * set; the VideoSurfaceCallback added in the constructor is given this view, and the helper
 * listeners read and write its public fields. Calls to start or seekTo made before the player is
 * prepared are kept in mStartWhenPrepared and mSeekWhenPrepared, and InnerPreparedListener applies
 * them once prepareAsync finishes.
 */
package com.tormevex.sdk.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.sdk.other.VideoBufferingListener;
import com.tormevex.sdk.other.VideoCompletionListener;
import com.tormevex.sdk.other.VideoErrorListener;
import com.tormevex.sdk.other.VideoPreparedListener;
import com.tormevex.sdk.other.VideoSizeChangeListener;
import com.tormevex.sdk.other.VideoSurfaceCallback;

/**
 * Plays a video ad on a surface with a MediaPlayer; the listener classes beside it keep its state.
 * An http video URL is played through SuperDataMan.resolveUrl.
 */
public class VideoPlayView extends SurfaceView {

    public interface MySizeChangeLinstener {
        void onSizeChanged();
    }

    public final String TAG = "VideoPlayView";
    public Context mContext;
    public Uri mUri;
    public SurfaceHolder mSurfaceHolder;
    public MediaPlayer mMediaPlayer;
    public MediaController mMediaController;
    /**
     * False from openVideo until onPrepared; the getters and controls check it so that no player
     * calls are made before preparation.
     */
    public boolean mIsPrepared;
    /**
     * Set by start and setStartLoad and cleared by stopPlayback; it records that playback was
     * requested, not that the video is playing.
     */
    public boolean isStartLoad;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    /**
     * A seek requested before preparation, in ms; 0 means none, so a pending seek to 0 cannot be
     * told apart from no seek.
     */
    public int mSeekWhenPrepared;
    /**
     * Reset to 0 by each openVideo.
     */
    public int mCurrentBufferPercentage;
    /**
     * A start requested before preparation.
     */
    public boolean mStartWhenPrepared;
    /**
     * The outer listeners are only stored here; the one this class calls itself is
     * mOnErrorListener, when opening fails.
     */
    public MediaPlayer.OnPreparedListener mOnPreparedListener;
    public MediaPlayer.OnCompletionListener mOnCompletionListener;
    public MediaPlayer.OnErrorListener mOnErrorListener;
    public MySizeChangeLinstener mMyChangeLinstener;

    public VideoPlayView(Context context) {
        super(context);
        mContext = context;
        // The surface callback is given this view; until mSurfaceHolder is set, openVideo returns
        // without doing anything.
        getHolder().addCallback(new VideoSurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        // Only http and https paths go through resolveUrl; file paths and content URIs are used as
        // given, and a null path throws NullPointerException.
        boolean http = path.startsWith("http://") || path.startsWith("https://");
        mUri = Uri.parse(http ? SuperDataMan.resolveUrl(path) : path);
        // A new path drops any pending seek left from the previous video.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        // Any earlier player is reset and released before a new one is made, so only one player
        // holds the surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            // Cleared before the listeners are set, so start and seekTo calls made while the new
            // player prepares are stored for later instead of going to the player.
            mIsPrepared = false;
            mMediaPlayer.setOnPreparedListener(new InnerPreparedListener());
            mMediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
            mMediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            mMediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mMediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
            mCurrentBufferPercentage = 0;
            // The data source and the display must be set before prepareAsync, which returns at
            // once; InnerPreparedListener runs when the player is ready.
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Unable to open content: " + mUri, e);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** Marks prepared, applies a pending seek and start, then tells the outer listener. */
    private class InnerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set first, so that start or seekTo calls made from the helper prepared listener
            // below go straight to the player.
            mIsPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            // The helper listener runs before the pending seek and start are applied, so it
            // already sees the video size but not yet the seek.
            new VideoPreparedListener(VideoPlayView.this).onPrepared(mp);
            // For example, seekTo(5000) before preparation stores 5000, which is applied here once
            // and then cleared.
            if (mSeekWhenPrepared != 0) {
                mp.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mStartWhenPrepared) {
                mp.start();
                mStartWhenPrepared = false;
            }
        }
    }

    public void setVideoScale(int width, int height) {
        // Changes the view's current layout params in place, so the view must already have layout
        // params or this throws NullPointerException.
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setStartLoad(boolean startLoad) {
        isStartLoad = startLoad;
    }

    public boolean isStartLoad() {
        return isStartLoad;
    }

    public void start() {
        isStartLoad = true;
        // When the player is not yet prepared, the request is remembered and InnerPreparedListener
        // starts playback later.
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.start();
            mStartWhenPrepared = false;
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // The player is released and dropped, so the getters return their not-ready values
            // until openVideo runs again; mIsPrepared is left unchanged, but the null checks cover
            // this.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isStartLoad = false;
    }

    public int getDuration() {
        // -1 stands for a duration that is not known yet.
        return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        // Gives the last stored buffering percentage while a player exists, and 0 otherwise.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }
}
