/*
 * Drives one background-music MediaPlayer and passes mNativeContext back to two native callbacks,
 * one on completion and one on error. A stream is named by an asset filename plus a byte offset
 * and length. Prepare prepares it asynchronously. Playback then starts at once when CanPlay holds,
 * or later in onPrepared when mbPlayWhenReady is set. mSuspendedPlaybackPosition carries the
 * position across player rebuilds: SuspendMusic and Music_SetCurrentStreamPosition write it, and
 * ResumeMusic seeks to it. Music_Startup creates the first player, and Music_PlayCurrentStream and
 * onPrepared share this object's lock around the play-when-ready flag.
 */
package com.valvizo.pvz2cthddev;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public class AndroidMusicProxy implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener {
    private AndroidMediaPlayer mMusicPlayer = null;
    private int mCurrentMusicId;
    private String mCurrentMusicFilename;
    /**
     * Byte offset and length of the stream inside its asset file; with the filename they decide
     * whether a requested stream is the current one.
     */
    private int mFileOffset;
    private int mFileLength;
    /**
     * Opaque handle passed unchanged to both native callbacks.
     */
    private long mNativeContext = 0;
    private boolean mbLoopMusicPlayer = false;
    /**
     * Set when playback is requested before preparation has finished; onPrepared consumes it.
     */
    private boolean mbPlayWhenReady = false;
    /**
     * Position in milliseconds that ResumeMusic seeks to once onPrepared fires; 0 means the start.
     */
    private int mSuspendedPlaybackPosition = 0;
    /**
     * Set by onError; the next Music_SetCurrentMusicStream then builds a new player and clears it.
     */
    private boolean mbCriticalError = false;
    
    public AndroidMusicProxy() {
        mCurrentMusicId = -1;
    }
    
    public boolean Music_Startup(long newNativeContext)
    {
        // Clears any saved position so the first resumed stream begins at 0.
        mSuspendedPlaybackPosition = 0;
        mNativeContext = newNativeContext;
        this.CreateMediaPlayer();
        
        return true;
    }
    
    public void Music_Shutdown()
    {
        if (mMusicPlayer!=null)
        {
            // A playing player is stopped first; DestroyMediaPlayer then resets and releases it.
            if (mMusicPlayer.isPlaying())
                mMusicPlayer.stop();
            this.DestroyMediaPlayer();
        }
    }
    
    /**
     * Disabling saves the position and destroys the player but keeps the filename. Re-enabling can
     * then rebuild the player, prepare the same stream again and seek back once onPrepared fires.
     */
    private void Music_Enable(boolean bEnabled)
    {
    	if(bEnabled)
    	{
    		CreateMediaPlayer();
    		// Without a filename there is nothing to prepare, so the new player stays idle until a
    		// stream is set.
    		if(mCurrentMusicFilename != null)
    		{
    			mbPlayWhenReady = true;
    			Prepare();
    		}
    	}
    	else
    	{
    		SuspendMusic();
    		DestroyMediaPlayer();
    	}
    }
    
    /**
     * Seeks before starting, so mSuspendedPlaybackPosition must hold the wanted position by the
     * time onPrepared calls this.
     */
    private void ResumeMusic()
    {
    	// Resume playback.
    	mMusicPlayer.seekTo(mSuspendedPlaybackPosition);
        mMusicPlayer.start();
    }
    
    private void SuspendMusic()
    {
    	// Only a playing player keeps its position; a paused or missing one saves 0, so a paused
    	// track restarts from the beginning after Music_Enable(false) then Music_Enable(true).
    	if(mMusicPlayer != null && mMusicPlayer.isPlaying())
        {
    		mSuspendedPlaybackPosition = mMusicPlayer.getCurrentPosition();
        }
    	else
    	{
    		mSuspendedPlaybackPosition = 0;
    	}
    }
    
    private boolean Music_SetCurrentMusicStream(String rMusicFileName, int offset, int length)
    {
        // After onError, or when no player exists, a fresh player replaces the old one and the
        // error flag clears.
        if (mbCriticalError || mMusicPlayer==null)
        {
            mbCriticalError = false;
            CreateMediaPlayer();
        }
    	// The rewound or newly prepared stream therefore resumes from 0.
    	mSuspendedPlaybackPosition = 0;
        if (mMusicPlayer.isPlaying())
        {
            mMusicPlayer.pause();
        }
        // A stream counts as the same only if filename, offset and length all match. A matching
        // stream that is still prepared is rewound rather than reset and prepared again.
        boolean isSameMediaPlayer = mCurrentMusicFilename!=null && mCurrentMusicFilename.equals(rMusicFileName) && mFileOffset==offset && mFileLength==length;
        if (isSameMediaPlayer && CanPlay())
        {
        	mMusicPlayer.seekTo(0);
        }
        else
        {
	        // Reset returns the player to idle, which MediaPlayer requires before setDataSource in
	        // Prepare. Nothing starts here; Music_PlayCurrentStream must follow.
	        mMusicPlayer.reset();
	        mCurrentMusicFilename = rMusicFileName;
	        mFileOffset = offset;
	        mFileLength = length;
        	Prepare();
        }
        
        return true;
    }
    
    private void Music_SetLooping(boolean bLooping)
    {
    	// Remembered so Prepare reapplies it to reset or rebuilt players.
    	mbLoopMusicPlayer = bLooping;
    	if (mMusicPlayer!=null)
    	{
    		mMusicPlayer.setLooping(bLooping);
    	}
    }
    
    private void Music_SetCurrentStreamPosition(int theTimeMs)
    {
    	// With no player, the time is stored instead and applied by ResumeMusic after
    	// Music_Enable(true) prepares the stream again.
    	if(mMusicPlayer != null)
    	{
    		mMusicPlayer.seekTo(theTimeMs);
    	}
    	else
    	{
    		mSuspendedPlaybackPosition = theTimeMs;
    	}
    }
        
    private boolean Music_PlayCurrentStream()
    {
    	// Holds the same lock as onPrepared, so checking the state and setting mbPlayWhenReady
    	// cannot interleave with onPrepared reading and clearing the flag.
    	synchronized(this)
    	{
	        // With no player (music disabled or shut down) nothing happens.
	        if (mMusicPlayer == null)
	            return true;
	        int playerState = mMusicPlayer.GetPlayerState();
	        // While started nothing happens. States accepted by CanPlay start at once.
	        if (playerState != AndroidMediaPlayer.State_Started)
	        {
	            if (CanPlay())
	            {
	                mMusicPlayer.start();
	            }
	            else if (playerState==AndroidMediaPlayer.State_Preparing || playerState==AndroidMediaPlayer.State_Stopped)
	            {
	                // Stopped: prepared again and played from the start. Still preparing: start
	                // once onPrepared fires
	                if (playerState==AndroidMediaPlayer.State_Stopped)
	                {
	                    mSuspendedPlaybackPosition = 0;
	                    mMusicPlayer.prepareAsync();
	                }
	                mbPlayWhenReady = true;
	            }
	        }
    	}
        // Reports true whether or not playback actually started.
        return true;
    }
    
    /**
     * Only the prepared, paused and completed states count as playable. Returns false when there is
     * no player.
     */
    boolean CanPlay()
    {
        if (mMusicPlayer!=null)
        {
            int playerState = mMusicPlayer.GetPlayerState();
            switch(playerState)
            {
            case AndroidMediaPlayer.State_Prepared:
            case AndroidMediaPlayer.State_Paused:
            case AndroidMediaPlayer.State_Completed:
                return true;
            }
        }
            
        return false;
    }
    
    private void Music_PauseCurrentStream()
    {
        if(mMusicPlayer != null)
        {
        	if (mMusicPlayer.isPlaying())
        	{
        		mMusicPlayer.pause();
        	}
        }
    }
    
    private void Music_ResumeCurrentStream()
    {
        if(mMusicPlayer != null)
        {
        	if (!mMusicPlayer.isPlaying())
        	{
        		mMusicPlayer.start();
        	}
        }
    }
    
    private void Music_StopCurrentStream()
    {
        // A paused player is left paused. A stopped one is prepared again by
        // Music_PlayCurrentStream before it starts.
        if(mMusicPlayer != null)
    		if (mMusicPlayer.isPlaying())
    		{
    			mMusicPlayer.stop();
    		}
    }
        
    private boolean Music_IsStreamPlaying(int theTrackID)
    {
    	// -1 matches any track. Any other id must equal mCurrentMusicId, and only then does the
    	// player's playing state decide the result.
    	if (theTrackID != -1 && theTrackID != mCurrentMusicId)
    		return false;
    	return mMusicPlayer != null && mMusicPlayer.isPlaying();
    }
    
    private void Music_SetDeviceVolume(float left, float right)
    {
        if (mMusicPlayer!=null)
            mMusicPlayer.setVolume(left, right);
    }

    private void CreateMediaPlayer()
    {
        // Destroying first keeps a single player. The new one routes all four listener callbacks
        // to this object.
        DestroyMediaPlayer();
        mMusicPlayer = new AndroidMediaPlayer();
        mMusicPlayer.setOnCompletionListener(this);
        mMusicPlayer.setOnErrorListener(this);
        mMusicPlayer.setOnSeekCompleteListener(this);
        mMusicPlayer.setOnPreparedListener(this);
    }
    
    private void DestroyMediaPlayer()
    {
        if (mMusicPlayer!=null)
        {
            mMusicPlayer.reset();
            mMusicPlayer.release();
        }
        // Null marks music as disabled or shut down; the stream methods then mostly do nothing.
        mMusicPlayer = null;
    }

    public void onPrepared(MediaPlayer mp)
    {
    	synchronized(this)
    	{
	        // Cleared after resuming so a later preparation does not start on its own unless
	        // requested again.
	        if (mbPlayWhenReady)
	        {
	            ResumeMusic();
	            mbPlayWhenReady = false;
	        }
    	}
    }
    
    /**
     * Offset and length select this stream's bytes inside the asset file. Preparation is
     * asynchronous and finishes in onPrepared; an asset that cannot be opened is not prepared.
     */
    void Prepare()
    {
        // Only logged; preparation still goes ahead.
        if (mMusicPlayer.GetPlayerState()==AndroidMediaPlayer.State_Preparing)
            Log.e("Music", "Calling Prepare while another prepare is in progress!!");
        
        AssetManager am = SexyAppFrameworkActivity.instance().getAssets();
        String assetFileName = AndroidAssetUtils.GetAssetNameFromFileName(mCurrentMusicFilename);
        try (AssetFileDescriptor afd = am.openFd(assetFileName)) {
            if(afd != null)
            {
                FileDescriptor fd = afd.getFileDescriptor();
                if(fd != null)
                {
                	// Example: an asset starting at byte 4096 of its container, with mFileOffset
                	// 512, is read from byte 4608 for mFileLength bytes.
                	mMusicPlayer.setDataSource(fd, afd.getStartOffset() + mFileOffset, mFileLength);
                }
            }
            
        } catch (IOException e) {
            // On failure no prepareAsync is issued, so onPrepared never fires for this stream.
            Log.e("Music", e.toString());
            return;
        }
        
        mMusicPlayer.setLooping(mbLoopMusicPlayer);
        mMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Returns at once; onPrepared completes the start when requested.
        mMusicPlayer.prepareAsync();
    }
    
    public void onSeekComplete(MediaPlayer mp)
    {
        synchronized(this)
        {
        }
    }
    
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.e("Music", String.format("MediaPlayer error: %d reported!", what));
        // Sends the raw what code together with the current filename and id.
        NotifyMusicErrorCallback(mNativeContext,mCurrentMusicFilename,mCurrentMusicId,what);
        mbCriticalError = true;
        // Returning false makes MediaPlayer go on to call onCompletion, so native code also gets a
        // completion callback after an error.
        return false;
    }
    
    public void onCompletion(MediaPlayer mp)
    {
        // MediaPlayer does not call this while looping is on, since it restarts the stream
        // instead.
        NotifyMusicCompletedCallback(mNativeContext,mCurrentMusicFilename,mCurrentMusicId);
    }

    native void NotifyMusicCompletedCallback(long context, String filename, int musicId);
    native void NotifyMusicErrorCallback(long context, String filename, int musicId, int error);

}
