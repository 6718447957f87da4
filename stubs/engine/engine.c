/*
 * Stand-in for the game's native engine library (libengine.so), the library behind every
 * `native` method of the Java side (com.valvizo.pvz2cthddev). It renders nothing: each native
 * method answers with a plain value (Native_GameAppInitialize true, Native_getEditText the last
 * text set, FetchAudioDataCallback silence, SkipAudioDataCallback 0) and prints one line
 * "engine: Name args" through Java's System.out.
 *
 * It also does the engine's part that no Java code does:
 *  - when the game activity first becomes active (first Native_applicationDidBecomeActive after
 *    Native_GameAppInitialize) it creates the driver objects and makes their start-up calls:
 *    TWPurchase(ptr).InitializeSDK("109"), TWGameAd(ptr).InitializeSDK("") (no user is signed in
 *    yet), AndroidShareDriverManager(ptr).Initialize(), AndroidViewContainerManager(ptr).Initialize(),
 *    AndroidAchievementDriverManager(ptr).Initialize(), AndroidAudioProxy().Sound_Startup(ctx),
 *    AndroidMusicProxy().Music_Startup(ctx), and then reports its first frame drawn
 *    (AndroidSurfaceView.Graphics_NotifyFrameDrawn, which removes the splash);
 *  - on Native_ExitGame it calls AndroidGameApp.Device_ExitApp.
 * A class not in the build is skipped. Each created driver is also handed to the test-side
 * registry com.valvizo.pvz2cthddev.EngineDrivers.add(name, object) when that class exists.
 *
 * Built by the pom with gcc into ${engine.lib.dir}/libengine.so.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/valvizo/pvz2cthddev/"

/* The handles the engine passes back with its callbacks; one per driver. */
static char ptr_purchase, ptr_ad, ptr_share, ptr_view, ptr_achievement, ctx_sound, ctx_music;
#define PTR(p) ((jlong)(size_t)&(p))

static jobject g_game_app = NULL;   /* the AndroidGameApp of Native_GameAppInitialize */
static jobject g_view = NULL;       /* its AndroidSurfaceView */
static int g_started = 0;           /* drivers created for this game app */
static char *g_edit_text = NULL;    /* last text from Native_setEditText */

/* ---- printing through System.out ------------------------------------------------------- */

static void say(JNIEnv *env, const char *fmt, ...)
{
    char buf[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);

    jthrowable pending = (*env)->ExceptionOccurred(env);
    if (pending) (*env)->ExceptionClear(env);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jfieldID outId = (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, sys, outId);
    jclass ps = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V");
    jstring line = (*env)->NewStringUTF(env, buf);
    (*env)->CallVoidMethod(env, out, println, line);
    (*env)->DeleteLocalRef(env, line);
    (*env)->DeleteLocalRef(env, ps);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, sys);
    if (pending) {
        (*env)->Throw(env, pending);
        (*env)->DeleteLocalRef(env, pending);
    }
}

/* A Java string as text to print; release with str_free. NULL prints as "null". */
static const char *str(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void str_free(JNIEnv *env, jstring s, const char *c)
{
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

#define B(v) ((v) ? "true" : "false")

/* ---- calling the Java side ------------------------------------------------------------- */

/* After a call into Java: an exception is printed and cleared, so start-up goes on. */
static int check(JNIEnv *env, const char *what)
{
    if (!(*env)->ExceptionCheck(env)) return 1;
    say(env, "engine: %s threw:", what);
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 0;
}

static jclass find(JNIEnv *env, const char *name)
{
    jclass cls = (*env)->FindClass(env, name);
    if (!cls) (*env)->ExceptionClear(env);
    return cls;
}

static void hand_over(JNIEnv *env, const char *name, jobject obj)
{
    jclass reg = find(env, PKG "EngineDrivers");
    if (!reg) return;
    jmethodID add = (*env)->GetStaticMethodID(env, reg, "add", "(Ljava/lang/String;Ljava/lang/Object;)V");
    if (!add) { (*env)->ExceptionClear(env); return; }
    jstring n = (*env)->NewStringUTF(env, name);
    (*env)->CallStaticVoidMethod(env, reg, add, n, obj);
    check(env, "EngineDrivers.add");
}

/* new PKG name(ptr) or new PKG name(); NULL when the class is not in the build. */
static jobject create(JNIEnv *env, const char *name, int with_ptr, jlong ptr)
{
    char cname[256];
    snprintf(cname, sizeof cname, PKG "%s", name);
    jclass cls = find(env, cname);
    if (!cls) {
        say(env, "engine: %s not in the build, skipped", name);
        return NULL;
    }
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", with_ptr ? "(J)V" : "()V");
    if (!ctor) { (*env)->ExceptionClear(env); return NULL; }
    if (with_ptr) say(env, "engine: -> new %s(%lld)", name, (long long)ptr);
    else say(env, "engine: -> new %s()", name);
    jobject obj = with_ptr ? (*env)->NewObject(env, cls, ctor, ptr) : (*env)->NewObject(env, cls, ctor);
    if (!check(env, name)) return NULL;
    hand_over(env, name, obj);
    return obj;
}

/* obj's method name(sig); NULL when it has none. */
static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    if (!m) (*env)->ExceptionClear(env);
    return m;
}

static void call_str(JNIEnv *env, jobject obj, const char *cls, const char *name, const char *arg)
{
    if (!obj) return;
    jmethodID m = method(env, obj, name, "(Ljava/lang/String;)V");
    if (!m) return;
    say(env, "engine: -> %s.%s %s", cls, name, arg);
    jstring s = (*env)->NewStringUTF(env, arg);
    (*env)->CallVoidMethod(env, obj, m, s);
    check(env, name);
}

static void call_void(JNIEnv *env, jobject obj, const char *cls, const char *name)
{
    if (!obj) return;
    jmethodID m = method(env, obj, name, "()V");
    if (!m) return;
    say(env, "engine: -> %s.%s", cls, name);
    (*env)->CallVoidMethod(env, obj, m);
    check(env, name);
}

static void call_startup(JNIEnv *env, jobject obj, const char *cls, const char *name, jlong ctx)
{
    if (!obj) return;
    jmethodID m = method(env, obj, name, "(J)Z");
    if (!m) return;
    say(env, "engine: -> %s.%s %lld", cls, name, (long long)ctx);
    (*env)->CallBooleanMethod(env, obj, m, ctx);
    check(env, name);
}

/* The engine's start-up, once the game activity is up. */
static void start_drivers(JNIEnv *env)
{
    if (g_started) return;
    g_started = 1;

    jobject purchase = create(env, "TWPurchase", 1, PTR(ptr_purchase));
    jobject ad = create(env, "TWGameAd", 1, PTR(ptr_ad));
    jobject share = create(env, "AndroidShareDriverManager", 1, PTR(ptr_share));
    jobject view = create(env, "AndroidViewContainerManager", 1, PTR(ptr_view));
    jobject achievement = create(env, "AndroidAchievementDriverManager", 1, PTR(ptr_achievement));
    jobject audio = create(env, "AndroidAudioProxy", 0, 0);
    jobject music = create(env, "AndroidMusicProxy", 0, 0);

    call_str(env, purchase, "TWPurchase", "InitializeSDK", "109");
    call_str(env, ad, "TWGameAd", "InitializeSDK", "");
    call_void(env, share, "AndroidShareDriverManager", "Initialize");
    call_void(env, view, "AndroidViewContainerManager", "Initialize");
    call_void(env, achievement, "AndroidAchievementDriverManager", "Initialize");
    call_startup(env, audio, "AndroidAudioProxy", "Sound_Startup", PTR(ctx_sound));
    call_startup(env, music, "AndroidMusicProxy", "Music_Startup", PTR(ctx_music));
    call_void(env, g_view, "AndroidSurfaceView", "Graphics_NotifyFrameDrawn");
}

/* ---- AndroidGameApp -------------------------------------------------------------------- */

static jboolean GameAppInitialize(JNIEnv *env, jobject thiz, jobject view, jobject proxy, jobject pm)
{
    say(env, "engine: Native_GameAppInitialize");
    if (g_game_app) (*env)->DeleteGlobalRef(env, g_game_app);
    g_game_app = (*env)->NewGlobalRef(env, thiz);
    if (g_view) (*env)->DeleteGlobalRef(env, g_view);
    g_view = view ? (*env)->NewGlobalRef(env, view) : NULL;
    g_started = 0;
    return JNI_TRUE;
}

#define SIMPLE(fn, label) static void fn(JNIEnv *env, jobject thiz) { say(env, "engine: " label); }
SIMPLE(GameAppTeardown, "Native_GameAppTeardown")
SIMPLE(DidFinishLaunching, "Native_applicationDidFinishLaunching")
SIMPLE(WillBecomeForeground, "Native_applicationWillBecomeForeground")
SIMPLE(GainFocus, "Native_applicationGainFocus")
SIMPLE(WillResignActive, "Native_applicationWillResignActive")
SIMPLE(WillLoseFocus, "Native_applicationWillLoseFocus")
SIMPLE(LoseFocus, "Native_applicationLoseFocus")
SIMPLE(DidEnterBackground, "Native_applicationDidEnterBackground")
SIMPLE(WillTerminate, "Native_applicationWillTerminate")

static void DidBecomeActive(JNIEnv *env, jobject thiz)
{
    say(env, "engine: Native_applicationDidBecomeActive");
    start_drivers(env);
}

#define STRING1(fn, label) static void fn(JNIEnv *env, jobject thiz, jstring a) \
    { const char *c = str(env, a); say(env, "engine: " label " %s", c); str_free(env, a, c); }
STRING1(WillFinishLaunching, "Native_applicationWillFinishLaunching")
STRING1(SetStartUrl, "Native_setStartUrl")

static void OrientationChanged(JNIEnv *env, jobject thiz, jint from, jint to, jint w, jint h)
{
    say(env, "engine: Native_onOrientationChanged %d %d %d %d", from, to, w, h);
}

static void SetEditText(JNIEnv *env, jobject thiz, jstring text)
{
    const char *c = str(env, text);
    say(env, "engine: Native_setEditText %s", c);
    free(g_edit_text);
    g_edit_text = text ? strdup(c) : NULL;
    str_free(env, text, c);
}

static jstring GetEditText(JNIEnv *env, jobject thiz)
{
    say(env, "engine: Native_getEditText");
    return (*env)->NewStringUTF(env, g_edit_text ? g_edit_text : "");
}

/* ---- AndroidAudioProxy / AndroidMusicProxy --------------------------------------------- */

static jint FetchAudioData(JNIEnv *env, jobject thiz, jlong ctx, jbyteArray buf, jint frames)
{
    say(env, "engine: FetchAudioDataCallback %d", frames);
    jsize len = (*env)->GetArrayLength(env, buf);
    jbyte *bytes = (*env)->GetByteArrayElements(env, buf, NULL);
    memset(bytes, 0, (size_t)len);   /* silence */
    (*env)->ReleaseByteArrayElements(env, buf, bytes, 0);
    return frames;
}

static jint SkipAudioData(JNIEnv *env, jobject thiz, jlong ctx, jint frames)
{
    say(env, "engine: SkipAudioDataCallback %d", frames);
    return 0;
}

static void MusicCompleted(JNIEnv *env, jobject thiz, jlong ctx, jstring file, jint id)
{
    const char *c = str(env, file);
    say(env, "engine: NotifyMusicCompletedCallback %s %d", c, id);
    str_free(env, file, c);
}

static void MusicError(JNIEnv *env, jobject thiz, jlong ctx, jstring file, jint id, jint what)
{
    const char *c = str(env, file);
    say(env, "engine: NotifyMusicErrorCallback %s %d %d", c, id, what);
    str_free(env, file, c);
}

/* ---- AndroidShareDriverManager / AndroidAchievementDriverManager ----------------------- */

#define INT1(fn, label) static void fn(JNIEnv *env, jobject thiz, jint a) { say(env, "engine: " label " %d", a); }
INT1(SaveCallback, "Native_SaveCallback")
INT1(QueryAllAchievement, "Native_QueryAllAchievementCallback")
INT1(SetAchievement, "Native_SetAchievementCallback")

static void ShareCallback(JNIEnv *env, jobject thiz, jint code, jstring platform)
{
    const char *c = str(env, platform);
    say(env, "engine: Native_ShareCallback %d %s", code, c);
    str_free(env, platform, c);
}

/* ---- AndroidViewContainerManager ------------------------------------------------------- */

#define STR_INT_INT(fn, label) static void fn(JNIEnv *env, jobject thiz, jstring s, jint a, jint b) \
    { const char *c = str(env, s); say(env, "engine: " label " %s %d %d", c, a, b); str_free(env, s, c); }
STR_INT_INT(CallConsumeCash, "Native_CallConsumeCash")
STR_INT_INT(CallAddPlayTimes, "Native_CallAddPlayTimes")
SIMPLE(CallCloseWebView, "Native_CallCloseWebView")
SIMPLE(CallOpenAd, "Native_CallOpenAd")
STRING1(CallLottery, "Native_CallLottery")
STRING1(CallScoreStoreInfo, "Native_CallScoreStoreInfo")

static void CallSettlement(JNIEnv *env, jobject thiz, jstring data, jint extra_times, jint rank, jint boss_id)
{
    const char *c = str(env, data);
    say(env, "engine: Native_CallSettlement %s %d %d %d", c, extra_times, rank, boss_id);
    str_free(env, data, c);
}

static void CallScoreStoreBuy(JNIEnv *env, jobject thiz, jstring user_id, jint item)
{
    const char *c = str(env, user_id);
    say(env, "engine: Native_CallScoreStoreBuy %s %d", c, item);
    str_free(env, user_id, c);
}

/* ---- TWGameAd -------------------------------------------------------------------------- */

static void WatchAdComplete(JNIEnv *env, jobject thiz, jlong ptr, jint type, jint result)
{
    say(env, "engine: Native_WatchAdComplete %d %d", type, result);
}

static void BannerLoad(JNIEnv *env, jobject thiz, jboolean ok, jint id)
{
    say(env, "engine: Native_BannerLoad %s %d", B(ok), id);
}

/* ---- TWPurchase ------------------------------------------------------------------------ */

#define PTR1(fn, label) static void fn(JNIEnv *env, jobject thiz, jlong ptr) { say(env, "engine: " label); }
PTR1(SDKLoginStart, "Native_SDKLoginStart")
PTR1(SDKInitStart, "Native_SDKInitStart")

static void SDKInitEnd(JNIEnv *env, jobject thiz, jlong ptr, jint result)
{
    say(env, "engine: Native_SDKInitEnd %d", result);
}

static void SDKLoginEnd(JNIEnv *env, jobject thiz, jlong ptr, jint result, jstring token)
{
    const char *c = str(env, token);
    say(env, "engine: Native_SDKLoginEnd %d %s", result, c);
    str_free(env, token, c);
}

static void SDKQueryOrder(JNIEnv *env, jobject thiz, jstring order, jint result)
{
    const char *c = str(env, order);
    say(env, "engine: Native_SDKQueryOrder %s %d", c, result);
    str_free(env, order, c);
}

static void ExitGame(JNIEnv *env, jobject thiz, jlong ptr)
{
    say(env, "engine: Native_ExitGame");
    if (!g_game_app) return;
    jmethodID exitApp = method(env, g_game_app, "Device_ExitApp", "()V");
    if (!exitApp) return;
    say(env, "engine: -> AndroidGameApp.Device_ExitApp");
    /* An exception (e.g. a refused System.exit) goes back to the Java caller. */
    (*env)->CallVoidMethod(env, g_game_app, exitApp);
}

static void PaymentComplete(JNIEnv *env, jobject thiz, jlong ptr, jint result, jstring order, jstring type)
{
    const char *c = str(env, order), *t = str(env, type);
    say(env, "engine: FirePaymentComplete %d %s %s", result, c, t);
    str_free(env, order, c);
    str_free(env, type, t);
}

static void ValidationPaymentComplete(JNIEnv *env, jobject thiz, jlong ptr, jint result, jstring order,
                                      jstring type, jstring product, jboolean yearly)
{
    const char *c = str(env, order), *t = str(env, type), *p = str(env, product);
    say(env, "engine: FireValidationPaymentComplete %d %s %s %s %s", result, c, t, p, B(yearly));
    str_free(env, order, c);
    str_free(env, type, t);
    str_free(env, product, p);
}

static void CallCertification(JNIEnv *env, jobject thiz, jboolean finish, jboolean adult)
{
    say(env, "engine: Native_CallCertification %s %s", B(finish), B(adult));
}

#define BOOL1(fn, label) static void fn(JNIEnv *env, jobject thiz, jboolean a) { say(env, "engine: " label " %s", B(a)); }
BOOL1(CheckSpecialRedeem, "Native_CheckSpecialRedeem")
BOOL1(CheckGameCenterStatus, "Native_CheckGameCenterStatus")
STRING1(GetGameCenterUrl, "Native_GetGameCenterUrl")

/* ---- registration ---------------------------------------------------------------------- */

#define S "Ljava/lang/String;"
#define M(name, sig, fn) { (char *)name, (char *)sig, (void *)fn }

static JNINativeMethod game_app[] = {
    M("Native_GameAppInitialize", "(L" PKG "AndroidSurfaceView;L" PKG "AndroidHttpProxy;Landroid/content/pm/PackageManager;)Z", GameAppInitialize),
    M("Native_GameAppTeardown", "()V", GameAppTeardown),
    M("Native_applicationWillFinishLaunching", "(" S ")V", WillFinishLaunching),
    M("Native_applicationDidFinishLaunching", "()V", DidFinishLaunching),
    M("Native_applicationWillBecomeForeground", "()V", WillBecomeForeground),
    M("Native_applicationDidBecomeActive", "()V", DidBecomeActive),
    M("Native_applicationGainFocus", "()V", GainFocus),
    M("Native_applicationWillResignActive", "()V", WillResignActive),
    M("Native_applicationWillLoseFocus", "()V", WillLoseFocus),
    M("Native_applicationLoseFocus", "()V", LoseFocus),
    M("Native_applicationDidEnterBackground", "()V", DidEnterBackground),
    M("Native_applicationWillTerminate", "()V", WillTerminate),
    M("Native_onOrientationChanged", "(IIII)V", OrientationChanged),
    M("Native_setStartUrl", "(" S ")V", SetStartUrl),
    M("Native_setEditText", "(" S ")V", SetEditText),
    M("Native_getEditText", "()" S, GetEditText),
};
static JNINativeMethod audio[] = {
    M("FetchAudioDataCallback", "(J[BI)I", FetchAudioData),
    M("SkipAudioDataCallback", "(JI)I", SkipAudioData),
};
static JNINativeMethod music[] = {
    M("NotifyMusicCompletedCallback", "(J" S "I)V", MusicCompleted),
    M("NotifyMusicErrorCallback", "(J" S "II)V", MusicError),
};
static JNINativeMethod share[] = {
    M("Native_SaveCallback", "(I)V", SaveCallback),
    M("Native_ShareCallback", "(I" S ")V", ShareCallback),
};
static JNINativeMethod view[] = {
    M("Native_CallConsumeCash", "(" S "II)V", CallConsumeCash),
    M("Native_CallAddPlayTimes", "(" S "II)V", CallAddPlayTimes),
    M("Native_CallCloseWebView", "()V", CallCloseWebView),
    M("Native_CallOpenAd", "()V", CallOpenAd),
    M("Native_CallLottery", "(" S ")V", CallLottery),
    M("Native_CallSettlement", "(" S "III)V", CallSettlement),
    M("Native_CallScoreStoreInfo", "(" S ")V", CallScoreStoreInfo),
    M("Native_CallScoreStoreBuy", "(" S "I)V", CallScoreStoreBuy),
};
static JNINativeMethod achievement[] = {
    M("Native_QueryAllAchievementCallback", "(I)V", QueryAllAchievement),
    M("Native_SetAchievementCallback", "(I)V", SetAchievement),
};
static JNINativeMethod ad[] = {
    M("Native_WatchAdComplete", "(JII)V", WatchAdComplete),
    M("Native_BannerLoad", "(ZI)V", BannerLoad),
};
static JNINativeMethod purchase[] = {
    M("Native_SDKLoginStart", "(J)V", SDKLoginStart),
    M("Native_SDKLoginEnd", "(JI" S ")V", SDKLoginEnd),
    M("Native_SDKInitStart", "(J)V", SDKInitStart),
    M("Native_SDKInitEnd", "(JI)V", SDKInitEnd),
    M("Native_SDKQueryOrder", "(" S "I)V", SDKQueryOrder),
    M("Native_ExitGame", "(J)V", ExitGame),
    M("FirePaymentComplete", "(JI" S S ")V", PaymentComplete),
    M("FireValidationPaymentComplete", "(JI" S S S "Z)V", ValidationPaymentComplete),
    M("Native_CallCertification", "(ZZ)V", CallCertification),
    M("Native_CheckSpecialRedeem", "(Z)V", CheckSpecialRedeem),
    M("Native_CheckGameCenterStatus", "(Z)V", CheckGameCenterStatus),
    M("Native_GetGameCenterUrl", "(" S ")V", GetGameCenterUrl),
};

/* Registers one class's natives; a class not in the build is skipped. */
static void reg(JNIEnv *env, const char *name, JNINativeMethod *methods, int count)
{
    char cname[256];
    snprintf(cname, sizeof cname, PKG "%s", name);
    jclass cls = find(env, cname);
    if (!cls) return;
    if ((*env)->RegisterNatives(env, cls, methods, count) != 0) {
        (*env)->ExceptionClear(env);
        fprintf(stderr, "engine: could not register the natives of %s\n", name);
    }
    (*env)->DeleteLocalRef(env, cls);
}

#define REG(name, table) reg(env, name, table, (int)(sizeof table / sizeof table[0]))

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    REG("AndroidGameApp", game_app);
    REG("AndroidAudioProxy", audio);
    REG("AndroidMusicProxy", music);
    REG("AndroidShareDriverManager", share);
    REG("AndroidViewContainerManager", view);
    REG("AndroidAchievementDriverManager", achievement);
    REG("TWGameAd", ad);
    REG("TWPurchase", purchase);
    return JNI_VERSION_1_6;
}
