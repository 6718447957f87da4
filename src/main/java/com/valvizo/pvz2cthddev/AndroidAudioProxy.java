package com.valvizo.pvz2cthddev;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AndroidAudioProxy{
	public int mSampleRate;
	public int mBitsPerSample;
	public int mNumChannels;
    public int mBufferSize;
    public int mNativeSampleRate;
	private int mFrameSize;
   	private int mAudioFetchSize;
	private int mAudioSkipAheadThreshold;
	private byte[] mAudioBuffer;
	public AudioTrack mTrack;
    public long mNativeSoundManagerContext;
	
	private boolean Sound_Startup(long context)
	{
        mNativeSoundManagerContext = context;
		return true;
	}
	
	private void Sound_Shutdown()
	{
	
	}
	
	private boolean Sound_Enable(int sampleRate, int numChannels,int bitsPerSample)
    {
		// Transfer variables to member variables:
        mSampleRate = sampleRate;
        mNumChannels = numChannels;
        mBitsPerSample = bitsPerSample;
		// Bytes per frame, e.g. 16-bit stereo gives 16 * 2 / 8 = 4.
		mFrameSize = bitsPerSample * numChannels / 8;
	
		// Get the sample type (unsigned 8-bit, signed 16-bit etc):
		final int sampleType = GetSampleType();
	
        // Only 8- and 16-bit samples and mono or stereo are supported. Any other format leaves
        // sound disabled before a track is created.
        if (sampleType == 0)
            return false;
	
		// Get the channel format (mono, stereo ect):
		final int channelFormat = GetChannelFormat();
	
        if (channelFormat == 0)
            return false;
		
		mNativeSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
		
		// Get the minimum sound buffer size that the device supports:
		mBufferSize =
            AudioTrack.getMinBufferSize(mSampleRate, channelFormat, sampleType);
		
		// Enforces a floor of 4096 bytes whatever minimum the device reports.
		if (mBufferSize < 4096)
            mBufferSize = 4096;
	
		// Calculate the audio pull size and skip-ahead threshold:
		mAudioFetchSize = mBufferSize / mFrameSize;
		mAudioSkipAheadThreshold = mAudioFetchSize * 3 / 2;
		mAudioBuffer = new byte[mBufferSize];
	
		// The track buffer holds two fetch buffers' worth of bytes.
		mTrack =
			new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
				channelFormat, sampleType, mBufferSize * 2, AudioTrack.MODE_STREAM);
		
		// Initialized and ready to play!
		mTrack.play();
	
		FlushAudioTrack();
		
		return (mTrack != null);
	}
	
	private void Sound_Disable()
	{
        if (mTrack != null)
		{
        	// Stop playback:
            mTrack.stop();
			
			// Remove any audio that was being played:
			FlushAudioTrack();
			
            mTrack.release();
            mTrack = null;
        }	
	}
	
	private void Sound_NotifyAudioAvailable(int minFrames)
    {
        if (minFrames >= mAudioFetchSize
            && minFrames <= mAudioSkipAheadThreshold)
		{
            // Normal case: nothing to skip.
		}
		else
		{
			// After skipping, minFrames equals the threshold exactly.
			if (minFrames > mAudioSkipAheadThreshold)
			{
                // The consumer is far behind the native audio pipeline; skip the excess frames
                // so that playback continues with the current audio.
                final int framesToSkip = minFrames - mAudioSkipAheadThreshold;
                Log.w("AUDIODEBUG", String.format("Skipping ahead in audio stream by %d frames", framesToSkip));
                SkipAudioDataCallback(mNativeSoundManagerContext, framesToSkip);
                minFrames -= framesToSkip;
            }
            else if (minFrames < mAudioFetchSize){
				// Too few frames available; nothing is fetched until the next notification.
			}
		}

        // Strictly greater than, so a remainder of one fetch size or less is left for the next
        // notification.
        while (minFrames > mAudioFetchSize){
			final int result = FetchAudioDataCallback(mNativeSoundManagerContext, mAudioBuffer, mAudioFetchSize);

            // A negative result writes nothing but still consumes a chunk below.
            if (result >= 0){
				// The callback result is counted in frames, so it is converted to bytes for
				// write().
				final int bytesWritten = mTrack.write(mAudioBuffer, 0, result * mFrameSize);
				
				if (bytesWritten < 0)
				{
					final String writeFailedMessage = "FAILED TO WRITE - %s State: %d - Got bad write result: %d - Tried to write %d bytes";
					Log.e("AUDIOERROR", String.format(
						writeFailedMessage, mTrack.toString(), mTrack.getState(), bytesWritten, result * mFrameSize));
				    // Stop playback and dump audio since we're in a bad state
	                mTrack.stop();
					FlushAudioTrack();
				}
            }

            // A full fetch size is consumed even if fewer frames were delivered:
            minFrames -= mAudioFetchSize;
        }
	}
	
	private int Sound_GetAudioFetchSize()
	{
		return mAudioFetchSize;
	}
    
	private void Sound_FlushAudioTrack()
	{	
		Log.w("AUDIODEBUG", "Calling FlushAudioTrack!!");
	
		FlushAudioTrack();
	}

	/**
	 * Returns 0 for any channel count other than 1 or 2, which Sound_Enable treats as unsupported.
	 */
	int GetChannelFormat()
    {
        if (mNumChannels == 2)
            return AudioFormat.CHANNEL_OUT_STEREO;
        else if (mNumChannels == 1)
            return AudioFormat.CHANNEL_OUT_MONO;

        return 0;
    }

	/**
	 * Returns 0 for any sample width other than 8 or 16, which Sound_Enable treats as unsupported.
	 */
	int GetSampleType()
    {
        if (mBitsPerSample == 16)
            return AudioFormat.ENCODING_PCM_16BIT;
        else if (mBitsPerSample == 8)
            return AudioFormat.ENCODING_PCM_8BIT;
		
        return 0;
    }
   	
    public final native int FetchAudioDataCallback(long context, byte[] buffer, int bufferLength);
	public final native int SkipAudioDataCallback(long context, int framesToSkip);

	private void FlushAudioTrack()
	{
		if (mTrack == null)
			return;

		// Keeps the pause, flush and play sequence from interleaving with another flush on this
		// object.
		synchronized(this)
		{
			// Pause, flush, and play the track to make sure no data goes through:
			mTrack.pause();
			mTrack.flush();
			mTrack.play();
		}
	}

	private void ResetAudioTrack(){
		FlushAudioTrack();
	}
}
