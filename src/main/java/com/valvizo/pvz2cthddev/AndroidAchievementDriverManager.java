/*
 * Passes achievement results from Java to native code. Constructing a manager stores the native
 * driver pointer and makes it the shared instance. OnSetAchievementCallback turns a boolean
 * outcome into the integer code given to Native_SetAchievementCallback.
 */
package com.valvizo.pvz2cthddev;

public class AndroidAchievementDriverManager{
	private static AndroidAchievementDriverManager sMgr;
	public long mNativeDriverPtr;

    public native void Native_QueryAllAchievementCallback(int result);
    public native void Native_SetAchievementCallback(int result);

	public static final int Query_Success = 0;
	public static final int Query_Failed  = 1;
	
	public static final int Submit_Success = 0;
    public static final int Submit_Failed  = 1;

	public void OnSetAchievementCallback(boolean bSuccess)
	{
		// true becomes Submit_Success (0) and false becomes Submit_Failed (1), so the native side
		// receives only these two codes.
		Native_SetAchievementCallback(bSuccess ? Submit_Success : Submit_Failed);
	}
	
	public AndroidAchievementDriverManager(long nativeDriverPtr)
	{
        // The most recently constructed manager replaces the shared instance, and instance()
        // returns null until one has been constructed.
        sMgr = this;

		mNativeDriverPtr = nativeDriverPtr;
	}

	public static AndroidAchievementDriverManager instance()
	{
        return sMgr;
	}

	public void DoQueryAllAchievement()
	{

		
	}

	public void DoSetAchievement(final String achievementId,final int state,final double percent)
	{
		
	}

	public void Initialize() 
	{
	}
}
