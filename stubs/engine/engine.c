/*
 * Stand-in for the game engine, libSrc.so, which is not rebuilt here: each native method that the
 * Java side calls prints one line, "engine: Class.method(arguments)", through Java's System.err,
 * so that a test can read what the engine received. Nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[2048];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

/* the string's modified UTF-8 copied into text, or "null" */
static const char *chars(JNIEnv *env, jstring string, char *text, size_t size)
{
	if (string == NULL) {
		snprintf(text, size, "null");
	} else {
		const char *utf = (*env)->GetStringUTFChars(env, string, NULL);
		snprintf(text, size, "%s", utf);
		(*env)->ReleaseStringUTFChars(env, string, utf);
	}
	return text;
}

#define NO_ARGS(cls, name) \
	JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_##cls##_Native_1##name(JNIEnv *env, jobject self) \
	{ say(env, "engine: %s.Native_%s()", #cls, #name); }

/* AndroidGameApp */
#define APP(name) NO_ARGS(AndroidGameApp, name)
APP(OnActivityCreate)
APP(OnActivityStart)
APP(OnActivityRestart)
APP(OnActivityResume)
APP(OnActivityPause)
APP(OnActivityStop)
APP(OnActivityDestroy)
APP(OnSaveInstanceState)

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidGameApp_Native_1SetStartUrl(JNIEnv *env, jobject self, jstring url)
{
	char text[1024];
	say(env, "engine: AndroidGameApp.Native_SetStartUrl(%s)", chars(env, url, text, sizeof text));
}

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidGameApp_Native_1OnConfigurationChanged(JNIEnv *env, jobject self, jint orientation)
{
	say(env, "engine: AndroidGameApp.Native_OnConfigurationChanged(%d)", orientation);
}

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidGameApp_Native_1OnWindowFocusChanged(JNIEnv *env, jobject self, jboolean hasFocus)
{
	say(env, "engine: AndroidGameApp.Native_OnWindowFocusChanged(%s)", hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidGameApp_Native_1OnActivityResult(JNIEnv *env, jobject self, jint requestCode, jint resultCode)
{
	say(env, "engine: AndroidGameApp.Native_OnActivityResult(%d, %d)", requestCode, resultCode);
}

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidGameApp_Native_1OnEditTextChanged(JNIEnv *env, jobject self, jstring editText)
{
	char text[1024];
	say(env, "engine: AndroidGameApp.Native_OnEditTextChanged(%s)", chars(env, editText, text, sizeof text));
}

/* AndroidSurfaceView */
NO_ARGS(AndroidSurfaceView, OnSurfaceCreated)
NO_ARGS(AndroidSurfaceView, OnDrawFrame)

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidSurfaceView_Native_1SetScreenSizeInPixels(JNIEnv *env, jobject self, jint width, jint height)
{
	say(env, "engine: AndroidSurfaceView.Native_SetScreenSizeInPixels(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_AndroidSurfaceView_Native_1OnSurfaceChanged(JNIEnv *env, jobject self, jint width, jint height)
{
	say(env, "engine: AndroidSurfaceView.Native_OnSurfaceChanged(%d, %d)", width, height);
}

/* TWGameAd */
JNIEXPORT void JNICALL Java_com_valvizo_SexyAppFramework_TWGameAd_Native_1WatchAdComplete(JNIEnv *env, jobject self, jlong driver, jint adType, jint adResult)
{
	say(env, "engine: TWGameAd.Native_WatchAdComplete(%lld, %d, %d)", (long long) driver, adType, adResult);
}

/* TWPurchase */
#define DRIVER(name) \
	JNIEXPORT void JNICALL Java_com_valvizo_purchase_TW_TWPurchase_Native_1##name(JNIEnv *env, jobject self, jlong driver) \
	{ say(env, "engine: TWPurchase.Native_%s(%lld)", #name, (long long) driver); }
#define DRIVER_RESULT(name) \
	JNIEXPORT void JNICALL Java_com_valvizo_purchase_TW_TWPurchase_Native_1##name(JNIEnv *env, jobject self, jlong driver, jint result) \
	{ say(env, "engine: TWPurchase.Native_%s(%lld, %d)", #name, (long long) driver, result); }
DRIVER(SDKInitStart)
DRIVER_RESULT(SDKInitEnd)
DRIVER(SDKLoginStart)
DRIVER_RESULT(SDKLoginEnd)
DRIVER(ExitGame)

JNIEXPORT void JNICALL Java_com_valvizo_purchase_TW_TWPurchase_Native_1SDKQueryOrder(JNIEnv *env, jobject self, jstring code, jint result)
{
	char text[256];
	say(env, "engine: TWPurchase.Native_SDKQueryOrder(%s, %d)", chars(env, code, text, sizeof text), result);
}

JNIEXPORT void JNICALL Java_com_valvizo_purchase_TW_TWPurchase_FirePaymentComplete(JNIEnv *env, jobject self, jlong driver, jint result, jstring orderId, jstring transactionId)
{
	char order[256], transaction[256];
	say(env, "engine: TWPurchase.FirePaymentComplete(%lld, %d, %s, %s)", (long long) driver, result,
		chars(env, orderId, order, sizeof order), chars(env, transactionId, transaction, sizeof transaction));
}
