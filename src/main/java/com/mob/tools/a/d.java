/*
 * Wraps Android system queries behind interface f: telephony identifiers, system properties,
 * network interfaces, package lookups and location. Telephony and location calls go by reflection
 * through ReflectHelper, with method and class names decoded at run time by o.a. The telephony
 * service object is cached in b and the package manager in c_3, while the location service is
 * fetched afresh on each call. Most methods first check a gate (API level and c.a(a).a().h on a
 * decoded name), catch every Throwable, log it to MobLog and return null, -1 or "" instead of
 * throwing.
 */
package com.mob.tools.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.o;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class d implements f {
	/**
	 * Context behind every system-service and package-manager lookup.
	 */
	private Context a;
	/**
	 * Package manager, filled lazily by a(String,int) and b(String,int) and then reused.
	 */
	private PackageManager c_3;
	/**
	 * Telephony service shared by a(), a(int), b(), d() and e(). It is cached on first use; if c
	 * returns null it stays null and the next call tries again.
	 */
	private Object b;

	public d(Context context) {
		a = context;
	}

	@Override
	public String a() {
		try {
			// On API 29 and above the lookup is skipped and null is returned.
			if (Build.VERSION.SDK_INT < 29) {
				if (c.a(a).a().h(o.a(
						"035MdfdkLhBdhecde$hZelSei*dh,l$defgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (b == null) {
						b = c(Context.TELEPHONY_SERVICE);
					}
					return (String) a(b, o.a(
							"011<ffTidTfiOijSdedgNi8eg=h"));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String a(int slot) {
		try {
			if (Build.VERSION.SDK_INT < 29) {
				if (c.a(a).a().h(o.a(
						"035Kdfdk5h+dhecde(h'el-eiKdhVl6defgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (b == null) {
						b = c(Context.TELEPHONY_SERVICE);
					}
					// The slot is boxed but paired with int.class so that the reflective lookup
					// matches a primitive int parameter rather than Integer.
					return (String) a(b, o.a(
							"011HffSidPfi!ijAdedg>i-eg;h"), new Object[]{slot}, new Class[]{int.class});
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String b() {
		try {
			if (Build.VERSION.SDK_INT < 29) {
				if (c.a(a).a().h(o.a(
						"035EdfdkZhXdhecde$hGel@eiQdhCl7defgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
					if (b == null) {
						b = c(Context.TELEPHONY_SERVICE);
					}
					return (String) a(b, o.a(
							"0154ff-idBehdcfcfgdgdhdefc8i:dhegAh"));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String a(String key) {
		try {
			Object systemProperties = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(
					o.a("027!dfdk$h]dhecdeDhPelecfgelehdifg9dilOggdhec'ei]dhOdEdeYiBfg"))
					, o.a("003_ff=id"), key);
			// A null result or any failure gives "", unlike the two-argument overload, which gives
			// null.
			if (systemProperties != null) {
				return String.valueOf(systemProperties);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return "";
	}

	@Override
	public String a(String key, String defValue) {
		try {
			Object systemProperties = ReflectHelper
					.invokeStaticMethod(ReflectHelper.importClass(o
					.a("027[dfdk>h4dhecde2hLelecfgelehdifg]dil_ggdhecYei@dh9d7deUi=fg"))
					, o.a("003ZffLid"), key, defValue);
			// On failure this returns null, not defValue.
			if (systemProperties != null) {
				return String.valueOf(systemProperties);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 获取所有网络接口的信息 */
	@Override
	public Enumeration<NetworkInterface> c() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public List<ResolveInfo> a(Intent intent, int flags) {
		try {
			// The parameter types are passed explicitly because flags is boxed to Integer and
			// would not match the int parameter on its own.
			return (List) ReflectHelper.invokeInstanceMethod(a.getPackageManager(), "queryIntentServices"
					, new Object[]{intent, flags}, new Class[]{Intent.class, int.class});
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public ResolveInfo b(Intent intent, int flags) {
		try {
			return (ResolveInfo) ReflectHelper.invokeInstanceMethod(a.getPackageManager(), "resolveActivity"
					, new Object[]{intent, flags}, new Class[]{Intent.class, int.class});
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public PackageInfo a(String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		// Unlike most methods here, NameNotFoundException is not caught and reaches the caller.
		if (c_3 == null) {
			c_3 = a.getPackageManager();
		}
		return c_3.getPackageInfo(packageName, flags);
	}

	@Override
	public void a(String provider, long minTime, float minDistance,
			LocationListener listener) {
		try {
			// Access passes when the first check holds on any API level, or on API 29 and above
			// when the second check holds.
			if (c.a(a).a().h(o.a(
					"039.dfdk]h_dhecde'h+elBei+dhBl)defgfgdeecdkelejgfgfgcehehddhdegefgcddekfkgfejeiegfkef"))
					|| (Build.VERSION.SDK_INT >= 29
					&& c.a(a).a().h(o.a(
					"045SdfdkMh2dhecdeOhRelSeiIdhTl.defgfgdeecdkelejgfgfgcehehddfjejgfhjhkgdfkeeeffiddekfkgfejeiegfkef"
					)))) {
				LocationManager locationManager = (LocationManager) c(Context.LOCATION_SERVICE);
				if (locationManager != null) {
					// Five arguments with explicit types, one of them a Looper taken from
					// com.mob.commons.a.o.a().b(). The resolved method must take exactly these
					// parameter types.
					ReflectHelper.invokeInstanceMethod(locationManager, o.a(
							"022,dh5ik,dcRiAfgJd;ekecdgdf(d?deecdkeeFeh?df)di:fg"),
							new Object[]{provider, minTime, minDistance, listener,
									com.mob.commons.a.o.a().b()}, new Class[]{String.class,
									long.class, float.class, LocationListener.class, Looper.class});
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	public Location b(String provider) {
		try {
			if (c.a(a).a().h(o.a(
					"039CdfdkUh3dhecde%hPel,ei dhXlBdefgfgdeecdkelejgfgfgcehehddhdegefgcddekfkgfejeiegfkef"))
					|| (Build.VERSION.SDK_INT >= 29
					&& c.a(a).a().h(o.a(
					"045?dfdkZh:dhecde hKelWeiKdh3l2defgfgdeecdkelejgfgfgcehehddfjejgfhjhkgdfkeeeffiddekfkgfejeiegfkef"
					)))) {
				LocationManager locationManager = (LocationManager) c(Context.LOCATION_SERVICE);
				if (locationManager != null) {
					// Single-argument call without explicit types, so the method is resolved from
					// the runtime class of provider.
					return (Location) ReflectHelper.invokeInstanceMethod(locationManager, o.a(
							"020?ffVid4ekdffgJdOhjdkecfddkekecdgdf(d7deecdk"), provider);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public int d() {
		try {
			// Unlike e(), this has no API-level check or other gate.
			if (b == null) {
				b = c(Context.TELEPHONY_SERVICE);
			}
			// If the helper returns null, unboxing throws a NullPointerException, which is caught,
			// and -1 is returned.
			return (Integer) ReflectHelper.invokeInstanceMethod(b
					, o.a("014 ff3idNef!id4fdecdhdjeidiEei"));
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	@Override
	public int e() {
		try {
			if (c.a(a).a().h(o.a(
					"0354dfdk!hUdhecde)hBel'ei;dh1lLdefgfgdeecdkelgdgcejfiddgghcfkefgcddeheiejeigc"))) {
				if (b == null) {
					b = c(Context.TELEPHONY_SERVICE);
				}
				return (Integer) ReflectHelper.invokeInstanceMethod(b, o.a(
						"018<ff7idFfidfZdJdfefSid+fdecdhdjeidiZei"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	/** 获取某个网络接口下的所有IP地址 */
	@Override
	public Enumeration<InetAddress> a(NetworkInterface nif) {
		try {
			return (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(nif
					, "getInetAddresses");
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public ApplicationInfo b(String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		if (c_3 == null) {
			c_3 = a.getPackageManager();
		}
		return c_3.getApplicationInfo(packageName, flags);
	}

	/**
	 * Shared source of the telephony and location services. It returns null on failure, so callers
	 * either null-check or rely on their own catch.
	 */
	public Object c(String name) {
		try {
			return a.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * Argument types are inferred from vars. Failures are logged at debug level, not warning, and
	 * the result is null.
	 */
	public <T> T a(Object obj, String methodName, Object... vars) {
		try {
			return ReflectHelper.invokeInstanceMethod(obj, methodName, vars);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	/**
	 * Explicit types are needed when an argument is a boxed primitive standing for a primitive
	 * parameter.
	 */
	public <T> T a(Object obj, String methodName, Object[] vars, Class<?>[] types) {
		try {
			return ReflectHelper.invokeInstanceMethod(obj, methodName, vars, types);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}
}
