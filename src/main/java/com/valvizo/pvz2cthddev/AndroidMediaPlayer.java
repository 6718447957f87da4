/*
 * Wraps the platform MediaPlayer so callers can read a coarse playback state and see warnings
 * about unusual seek or prepare callbacks. Each overridden control call runs the platform call
 * first and records the matching state only after it returns, so a call that throws leaves the
 * state unchanged. The constructor registers an inner proxy as the platform listener for prepare,
 * error, seek-complete and completion events. Caller listeners are kept in that proxy, which
 * updates this player's state before passing each event on.
 */
package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public class AndroidMediaPlayer extends MediaPlayer
{
    MediaListenerProxy mListenerProxy;
    /**
     * Holds one of the State_ constants. It is written by the control calls below and by the
     * prepared and completion callbacks.
     */
    int                mPlayerState;
    /**
     * Set by seekTo and cleared by the seek-complete callback; it is only used to log mismatches.
     */
    boolean            mbIsSeeking;

    /**
     * Both a new player and a released one report this value.
     */
    static final int State_Unknown     = -1;
    static final int State_Idle        = 0;
    static final int State_Preparing   = 1;
    static final int State_Initialized = 2;
    static final int State_Prepared    = 3;
    static final int State_Started     = 4;
    static final int State_Stopped     = 5;
    static final int State_Paused      = 6;
    static final int State_Completed   = 7;
    static final int State_End         = 8;

    AndroidMediaPlayer()
    {
        mPlayerState = State_Unknown;
        mbIsSeeking = false;
        mListenerProxy = new MediaListenerProxy(this);

        // These go to the base class directly because the overrides below only store listeners in
        // the proxy and would never register it with the platform.
        super.setOnPreparedListener(mListenerProxy);
        super.setOnErrorListener(mListenerProxy);
        super.setOnSeekCompleteListener(mListenerProxy);
        super.setOnCompletionListener(mListenerProxy);
    }

    public final int GetPlayerState()
    {
        return mPlayerState;
    }

    @Override
    public void start() {
        super.start();
        mPlayerState = State_Started;
    }

    @Override
    public void stop() {
        super.stop();
        mPlayerState = State_Stopped;
    }

    @Override
    public void pause() {
        super.pause();
        mPlayerState = State_Paused;
    }

    @Override
    public void prepare() throws IOException {
        super.prepare();
        mPlayerState = State_Prepared;
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        // Stays Preparing until onPrepared reaches HandleOnPrepared, which moves it to Prepared.
        mPlayerState = State_Preparing;
    }

    @Override
    public void reset() {
        super.reset();
        mPlayerState = State_Idle;
    }

    @Override
    public void release() {
        super.release();
        mPlayerState = State_Unknown;
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        super.setDataSource(fd);
        // Every setDataSource overload moves the state to Initialized.
        mPlayerState = State_Initialized;
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException {
        super.setDataSource(fd, offset, length);
        mPlayerState = State_Initialized;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        mPlayerState = State_Initialized;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        super.setDataSource(context, uri);
        mPlayerState = State_Initialized;
    }

    @Override
    public void seekTo(int msec) {
        // A second seek still proceeds; the flag stays true until a seek-complete callback clears
        // it.
        if (mbIsSeeking)
        {
            // Hm... this is weird, let the developer know they're doing dumb stuff!
            Log.w("Music", "Seeking while another seek is in progress!!");
        }
        mbIsSeeking = true;
        super.seekTo(msec);
    }

    /**
     * Storing the listener in the proxy keeps the proxy registered, so the internal handlers
     * always run before the caller's listener.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mListenerProxy.mOnPreparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mListenerProxy.mOnErrorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mListenerProxy.mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mListenerProxy.mOnCompletionListener = listener;
    }

    private void HandleOnPrepared(AndroidMediaPlayer mplayer)
    {
        if (mPlayerState != State_Preparing){
            Log.w("Music", "Got a prepare-complete callback while not preparing!");
        }
        // Sets Prepared even after the warning, so an unexpected callback still moves the state.
        mplayer.mPlayerState = State_Prepared;
    }

    /**
     * Does nothing, but because onError returns false the platform then calls the completion
     * listener, which sets the state to Completed.
     */
    private void HandleOnError(AndroidMediaPlayer mplayer, int what, int extra)
    {

    }

    private void HandleOnSeekComplete(AndroidMediaPlayer mplayer)
    {
        if (!mbIsSeeking)
        {
            // Hm... this is weird, let the developer know they're doing dumb stuff!
            Log.w("Music", "Got a seek-complete callback while not seeking!");
        }
        mbIsSeeking = false;
    }

    public void HandleOnCompletion(AndroidMediaPlayer mplayer)
    {
        mplayer.mPlayerState = State_Completed;
    }

    class MediaListenerProxy implements 
            OnPreparedListener, OnErrorListener, 
            OnSeekCompleteListener, OnCompletionListener {
            
        public OnPreparedListener mOnPreparedListener;
        public OnErrorListener mOnErrorListener;
        public OnSeekCompleteListener mOnSeekCompleteListener;
        public OnCompletionListener mOnCompletionListener;

        AndroidMediaPlayer mParent;

        public MediaListenerProxy(AndroidMediaPlayer parent) {
            mParent = parent;
        }

        @Override
        public void onPrepared(MediaPlayer player) {
            // Internal handling comes first, so GetPlayerState already reports the new state
            // inside the caller's listener.
            mParent.HandleOnPrepared((AndroidMediaPlayer) player);
            if (mOnPreparedListener != null)mOnPreparedListener.onPrepared(player);
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            mParent.HandleOnError((AndroidMediaPlayer) player, what, extra);
            if (mOnErrorListener != null)mOnErrorListener.onError(player, what, extra);
            // Returns false even when the caller's listener returns true, so that listener's
            // result is ignored.
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            mParent.HandleOnCompletion((AndroidMediaPlayer) player);
            if (mOnCompletionListener != null)mOnCompletionListener.onCompletion(player);
        }

        @Override
        public void onSeekComplete(MediaPlayer player) {
            mParent.HandleOnSeekComplete((AndroidMediaPlayer) player);
            if (mOnSeekCompleteListener != null)mOnSeekCompleteListener.onSeekComplete(player);
        }

    }
}
