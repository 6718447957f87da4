/*
 * Maps SDK type keys to fully qualified class names and creates those classes by reflection as
 * ITwGameSDKBase objects. The static block fills the map once, when the class is initialized. The
 * type-based factory looks up the class name, loads the class with Class.forName, calls its
 * no-argument constructor, casts the result and passes the type key to setGameType. The second
 * factory skips the map and takes a class name directly. In both factories any exception is
 * printed and the method returns null.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {
	/**
	 * The key is a type constant and the value is the class name to load; if two constants are
	 * equal, the later put replaces the earlier one.
	 */
	private static Map<String,String> classType = new HashMap<String,String>();
	static {
		// Only class-name strings are stored here, so a listed class is not loaded until
		// getTwGameSDKInstance asks for it; supporting a new type means adding one put here.
		classType.put(TwGameSdkConstant.TWGAME_ADVIEW, TwGameSdkConstant.TWGAME_ADVIEW_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_YUMI, TwGameSdkConstant.TWGAME_YUMI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_TW, TwGameSdkConstant.TWGAME_TW_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_YODO1, TwGameSdkConstant.TWGAME_YODO1_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_OPPO, TwGameSdkConstant.TWGAME_OPPO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_VIVO, TwGameSdkConstant.TWGAME_VIVO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_BD,TwGameSdkConstant.TWGAME_BD_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_XM,TwGameSdkConstant.TWGAME_XM_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_360,TwGameSdkConstant.TWGAME_360_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_UC,TwGameSdkConstant.TWGAME_UC_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_HEMEDIA,TwGameSdkConstant.TWGAME_HEMEDIA_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_ANZHI,TwGameSdkConstant.TWGAME_ANZHI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_JINSHANYUN,TwGameSdkConstant.TWGAME_JINSHANYUN_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_MTG,TwGameSdkConstant.TWGAME_MTG_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_ANZHI_VEDIO,TwGameSdkConstant.TWGAME_ANZHI_VEDIO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO,TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_4399,TwGameSdkConstant.TWGAME_4399_VEDIO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_DOUYIN,TwGameSdkConstant.TWGAME_DOUYIN_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_JINLI,TwGameSdkConstant.TWGAME_JINLI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_HUAWEI,TwGameSdkConstant.TWGAME_HUAWEI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_TOPON,TwGameSdkConstant.TWGAME_TopOn_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_LEDOU,TwGameSdkConstant.TWGAME_LEDOU_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_GDT,TwGameSdkConstant.TWGAME_GDT_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_BBX,TwGameSdkConstant.TWGAME_BBX_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_NEWBD,TwGameSdkConstant.TWGAME_NEWBD_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_CHUANSHANJIA,TwGameSdkConstant.TWGAME_CHUANSHANJIA_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_MZ,TwGameSdkConstant.TWGAME_MZ_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_SX,TwGameSdkConstant.TWGAME_SX_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_233,TwGameSdkConstant.TWGAME_233_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_TAPTAP,TwGameSdkConstant.TWGAME_TAPTAP_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_MMY,TwGameSdkConstant.TWGAME_MMY_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_SIG,TwGameSdkConstant.TWGAME_SIG_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_HONOR,TwGameSdkConstant.TWGAME_HONOR_CLASS);
	}
	/**
	 * Returns the map itself rather than a copy, so changes made by a caller affect later lookups.
	 */
	public static Map<String,String> getClassType(){
		return classType;
	}
	//获取一个当前可用的sdk对象
	public static ITwGameSDKBase getTwGameSDKInstance(String type) {
		ITwGameSDKBase sdk = null;
		// An unknown type yields null; Class.forName(null) then throws NullPointerException, which
		// the catch below handles, and the method returns null.
		String className = classType.get(type);
		LogUtils.i("className:"+className);
		try {
			Class<?> clazz = Class.forName(className);			
			// The class needs an accessible no-argument constructor and must implement
			// ITwGameSDKBase; otherwise newInstance or the cast throws, and the catch returns
			// null.
			sdk = (ITwGameSDKBase) clazz.newInstance();
			if (sdk != null) {
				// Only this overload passes the type key to the instance; the class-name overload
				// does not call setGameType.
				sdk.setGameType(type);// 设置游戏类型
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdk;
	}
	
	/**
	 * Loads any class name the caller gives, without checking it against classType.
	 */
	public static ITwGameSDKBase getTwGameSDKInstance(Context context, String className) {
		ITwGameSDKBase sdk = null;
		try {
			Class<?> clazz = Class.forName(className);			
			sdk = (ITwGameSDKBase) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdk;
	}
}
