/*
 * Hosts the game inside one Android activity: onCreate loads the native library, picks the GLES
 * version, builds the event manager, surface view and AndroidGameApp, then lays out the surface
 * and a hidden text field. Lifecycle callbacks are forwarded to the game app and surface view.
 * Static setters called before startup record splash, progress-bar and channel settings. Static
 * getters let other code read those settings and choose the splash image that fits the display.
 * Threads other than the main one drive the soft keyboard through a Handler, and splash views are
 * changed only inside runOnUiThread. Other components reach the activity through the static
 * instance().
 */
package com.valvizo.SexyAppFramework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.valvizo.SexyAppFramework.AndroidSplashScreen.SplashImage;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SexyAppFrameworkActivity extends Activity {
	
	/**
	 * Appended to GetUserDataFolder() both to test whether the cached library exists and to load
	 * it.
	 */
	public static final String Cache_Lib_Dir = "/libsrc.so";//libsrc.so的下载目录
	private AndroidSurfaceView mGLView;
	private AndroidUIEventManager mUIEventManager;
	private AndroidGameApp mGameApp;
	private SexyEditText mSexyEditText;
	/**
	 * Created on first keyboard open and kept, so the same watcher can be removed before it is
	 * added again.
	 */
	private SexyTextWatcher mSexyTextWatcher = null;
	
	private List<OnActivityResultListener> mActivityResultListeners = null;
	static boolean DEBUG = true;
    
	/**
	 * Set to true in onCreate only when the launch intent's extras hold the key "autosmoking".
	 * Nothing shown here sets it back to false.
	 */
	public static boolean mAutoSmoking = false;

	public AndroidUIEventManager getUIEventMgr() {
		return mUIEventManager;
	}
	
	public AndroidGameApp getGameApp() {
		return mGameApp;
	}

	public AndroidSurfaceView getSurfaceView() {
		return mGLView;
	}
	
	/**
	 * Holds the newest instance, set in the constructor and cleared in onDestroy. instance()
	 * returns null before construction and after destroy.
	 */
	private static SexyAppFrameworkActivity sTheActivity = null;

	protected void HideBottomUIMenu() {
	}
	
	public static SexyAppFrameworkActivity instance() {
		return sTheActivity;
	}
	
	public SexyAppFrameworkActivity()
	{
		sTheActivity = this;
		mActivityResultListeners = new ArrayList<OnActivityResultListener>();
	}
	
	/**
	 * Lets other components receive activity results. onActivityResult calls every registered
	 * listener before the game app sees the result.
	 */
	public interface OnActivityResultListener
	{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
	
	public void addOnActivityResultListener(OnActivityResultListener l)
	{
		mActivityResultListeners.add(l);
	}
	
	public void removeOnActivityResultListener(OnActivityResultListener l)
	{
		mActivityResultListeners.remove(l);
	}
	

	private static ArrayList<SplashImage> mSplashScreenImages = null; // 用来存储的缩放的图片的fileid:
	private static int   mSplashScreenBackgroudColor = Color.BLACK;   // 启动界面底色
	private static int   mTelecomChannelID           = 41000002;
	private static String mChinaMobileMMChannelID = "";
	private static boolean mEnablePNS = false;

	
	private static ArrayList<SplashImage> mFirstSplashScreenImage = null; // 用来存储的缩放的图片的fileid:
	private static SplashImage mProgressBarImage = null;                  // 用来存储进度条图片文件ID
	private static SplashImage mProgressBarBgImage = null;                // 用来存储进度背景条图片文件ID

	/**
	 * The splash screen comparator.
	 * 
	 * This comparator sorts the splash screens by the area for which they are
	 * intended.
	 */
	public static class SplashImageComparator implements Comparator<SplashImage>
	{

		/**
		 * Constructor.
		 */
		public SplashImageComparator()
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object,
		 * java.lang.Object)
		 */
		@Override
		public int compare(SplashImage lhs, SplashImage rhs)
		{
			// Orders images by ascending intended area, so the best-fit search tries smaller
			// targets first.
			return lhs.GetIntendedArea().compareTo(rhs.GetIntendedArea());
		}

	}
	private AndroidSplashScreen mSplashScreen = null;       // 启动界面
	
	/**
	 * Only attaches the splash view when at least one image was registered through
	 * AddSplashScreenImage. The null check on the UI thread keeps repeated calls from stacking a
	 * second view.
	 */
	public void AddSplashScreen()
	{
		if (mSplashScreenImages == null || mSplashScreenImages.isEmpty())
		{
			Log.e("SexyAppFramework", "No splash screen specified for app. Add a call AddSplashScreenImage in your source wrapper to enable a splash screen.");
		}
		else
		{
			runOnUiThread(new Runnable() {
				public void run(){
					
					if (mSplashScreen == null)
					{
						mSplashScreen = new AndroidSplashScreen(getApplicationContext());
						
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						addContentView(mSplashScreen, lp);
					}				
				}
			});
		}
	}
	
	/**
	 * The showing state is checked again on the UI thread, because an earlier queued removal may
	 * already have cleared the view.
	 */
	public void RemoveSplashScreen()
	{
		if (SplashScreenShowing())
		{
			runOnUiThread(new Runnable() {
				public void run(){
					if (SplashScreenShowing())
					{
						ViewGroup vg = (ViewGroup) mSplashScreen.getParent();
						vg.removeView(mSplashScreen);
						
						mSplashScreen = null;
					}
				}
			});
		}
	}

	public boolean SplashScreenShowing()
	{
		return mSplashScreen != null;
	}
	
	
	/*负责IME类事件。传递信息到主线程*/
	private static final int HANDLER_OPEN_IME_KEYBOARD = 2;
	private static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
	private Handler mIMEKeyboardHandler;
	
	/**
	 * Must run on the main thread, as onCreate does, because a Handler with no Looper argument
	 * binds to the calling thread's looper.
	 */
	public void InitIMEKeyboardHandler()
	{
		//必须在主线程初始化Handler对象。onCreate()方法在主线程执行。
		mIMEKeyboardHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// 打开软键盘
					case HANDLER_OPEN_IME_KEYBOARD:
						// Works only if the hidden field takes focus. The soft keyboard is shown
						// for that field, not for the GL view.
						if (mSexyEditText != null && mSexyEditText.requestFocus()) {
							if (mSexyTextWatcher == null) {
								mSexyTextWatcher = new SexyTextWatcher(mGameApp);
							}

							// The watcher is detached while the field is cleared and refilled with
							// the game's current text, so these edits do not reach the game app as
							// typing. It is attached again afterwards.
							mSexyEditText.removeTextChangedListener(mSexyTextWatcher);
							mSexyEditText.setText("");
							mSexyEditText.append(mGameApp.getEditText());
							mSexyEditText.addTextChangedListener(mSexyTextWatcher);
							InputMethodManager imm = (InputMethodManager) mGLView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(mSexyEditText, 0);
							Log.v("SexyAppFrameworkActivity", "openIMEKeyboard");
						}

						break;

					case HANDLER_CLOSE_IME_KEYBOARD:
						if (mSexyEditText != null) {
							mSexyEditText.removeTextChangedListener(mSexyTextWatcher);
							InputMethodManager imm = (InputMethodManager) mGLView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mSexyEditText.getWindowToken(), 0);
							// Gives focus back to the surface view, so key events go to the game
							// again once the keyboard is hidden.
							mGLView.requestFocus();
							Log.v("SexyAppFrameworkActivity", "closeIMEKeyboard");
						}
						break;
					}
				};
			};
	}
	
	/**
	 * Chains to the handler installed before it. The error is logged and passed to
	 * handleNativeCrash first, then the previous handler still runs.
	 */
	public void InitUncaughtExceptionHandler(){
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			public void uncaughtException(Thread thread, Throwable error) {
				error.printStackTrace();
				Log.e("handller", "uncaughtException");
				handleNativeCrash(error.toString());
				// the handler that was there before ends the process, as without this one
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, error);
				}
			}
		});
	}
	
	//将打开软键盘命令转移到主线程。Handler在onCreate()方法中初始化
	public void openIMEKeyboard() {
        // May be called from any thread. Only the message is queued here, and the Handler's thread
        // does the keyboard work, so InitIMEKeyboardHandler must have run first.
        Message msg = new Message();
        msg.what = HANDLER_OPEN_IME_KEYBOARD;
        mIMEKeyboardHandler.sendMessage(msg);
	}

    //将关闭软键盘命令转移到主线程。Handler在onCreate()方法中初始化
	public void closeIMEKeyboard() {
		Message msg = new Message();
		msg.what = HANDLER_CLOSE_IME_KEYBOARD;
		mIMEKeyboardHandler.sendMessage(msg);
	}

	// the manifest's meta-data string of that name, or the default where it has none
	public String GetMetaDataString(String name, String defaultValue)
	{
		try
		{
			// A missing package or absent meta-data bundle both fall through to defaultValue. A
			// key that exists but holds a non-string value also yields the default.
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null)
			{
				return metaData.getString(name, defaultValue);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return defaultValue;
	}

	//发送错误信息。
	public void handleNativeCrash(String pErrorMsg)
	{
		Log.e("handller", "handller");
		// The error text goes to ErrorLogSender. The exception built below is never thrown; it
		// only prints a Java stack trace at this point.
		ErrorLogSender errSender = new ErrorLogSender();
		errSender.SendErroLog(pErrorMsg);
		new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace(); 
	}
	
	/**
	 * Step order matters. The native library is loaded before the game objects are built. The view
	 * tree is set before keyboard and splash setup. The game app is notified only after its
	 * surface is in place.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		if(DEBUG)
		{
			android.util.Log.i("Activity", "onCreate.");
		}
		
		super.onCreate(savedInstanceState);

        // 如果没有缓存库
        if (NeedLoadCacheLib()) {
	        System.loadLibrary("Src");
        } else { // 可以加载已经解压好的so。
	        // When the cached file exists it is loaded by absolute path instead of the bundled
	        // "Src" library.
	        String downloadSOPath = GetUserDataFolder() + Cache_Lib_Dir;
        	System.load(downloadSOPath);
	    }
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			if(bundle.containsKey("autosmoking")) {
				mAutoSmoking = true;
	            android.util.Log.i("Activity", "AutoSmoking start.");				
			}
		}

		int iGLESVersionSupported=2;
				
		android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		android.content.pm.ConfigurationInfo info=am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means GLES 2.0.
		// Any lower value selects version 1.
		boolean bGLES2Supported=((info.reqGlEsVersion>=0x20000) || android.os.Build.FINGERPRINT.startsWith("generic")); // generic: Android emulator	        
		
		if(bGLES2Supported)
		{
			iGLESVersionSupported=2;
		}
		else {
			iGLESVersionSupported=1;
		}

		mUIEventManager = new AndroidUIEventManager();

		mGLView = new AndroidSurfaceView(getApplicationContext(), getWindowManager(), mUIEventManager, iGLESVersionSupported);

		mGameApp = new AndroidGameApp(this, mGLView, mUIEventManager);

		//获取屏幕尺寸
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Passes the default display's size in pixels to the surface view before init and layout.
		mGLView.SetScreenSizeInPixels(display.getWidth(),display.getHeight());
		mGLView.init(5, 6, 5, 0, 0, 0);
		
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layout_params =
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layout_params);

		RelativeLayout.LayoutParams edittext_layout_params =
			new RelativeLayout.LayoutParams(20,30);
		// The field is 20 px wide with a left margin of -50, so it spans x = -50 to -30 and stays
		// off-screen. It exists only to receive IME input.
		edittext_layout_params.leftMargin = -50;
		edittext_layout_params.topMargin = 100;

		mSexyEditText = new SexyEditText(this);
		mSexyEditText.setSexyAppFrameworkActivity(this);
		mSexyEditText.setSingleLine();
		mSexyEditText.setLayoutParams(edittext_layout_params);

		layout.addView(mGLView);
		layout.addView(mSexyEditText);

		setContentView(layout);
		// Must come after setContentView and before any openIMEKeyboard or closeIMEKeyboard call,
		// or sending the message hits a null handler.
		InitIMEKeyboardHandler();
		HideBottomUIMenu();
		AddSplashScreen();		
		
		// The game app receives the saved state and the launch intent only after every view is
		// attached.
		mGameApp.onActivityCreate(savedInstanceState, getIntent());

		ApplicationInfo aInfo = null;
		try
		{
			aInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		// Crash reporting starts only if the manifest meta-data enables it. The second branch
		// applies to one package name only, and it reads the app id as an int converted to a
		// string.
		boolean enableBugly = false;
		if(aInfo!=null && aInfo.metaData!=null)
		{
			enableBugly = aInfo.metaData.getBoolean("EnableBugly");
		}
		if (enableBugly)
		{
			boolean enableBuglyLog = aInfo.metaData.getBoolean("EnableBuglyLog");
			String strAppId = aInfo.metaData.getString("BuglyAppId");
			CrashReport.initCrashReport(getApplicationContext(), strAppId, enableBuglyLog);			
		}
		else
		{
			String packageName = this.getPackageName();
			if ("com.tencent.tmgp.pvz2hdtxyyb".equals(packageName) && aInfo != null && aInfo.metaData != null)
			{
				if (aInfo.metaData.getBoolean("EnableTencentBugly"))
				{
					boolean enableTencentBuglyLog = aInfo.metaData.getBoolean("EnableTencentBuglyLog");
					String  strTencentAppId = Integer.toString(aInfo.metaData.getInt("TencentBuglyAppId"));
					CrashReport.initCrashReport(getApplicationContext(), strTencentAppId, enableTencentBuglyLog);
				}
			}
		}
	}

	@Override
	public void onStart() {

		if(DEBUG)
		{
			android.util.Log.i("Activity", "onStart.");
		}

		super.onStart();
		
		// The launch URI is handed to the game once and then cleared from the intent, so a later
		// onStart does not hand it over again. onNewIntent stores fresh intents for the next
		// onStart.
		Uri startUrl = getIntent().getData();
		if (startUrl != null )
		{
			mGameApp.setStartUrl(startUrl.toString());
			getIntent().setData(null);
		}
		
		mGameApp.onActivityStart();
	}

	@Override
	public void onRestart() {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onRestart.");
		}
		
		super.onRestart();
		if(mGameApp != null) {
			mGameApp.onActivityRestart();
		}
	}

	@Override
	public void onResume() {
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onResume.");
		}
		
		// The game app is resumed before the GL view. onPause reverses this, pausing the view
		// first and the game second.
		super.onResume();
		mGameApp.onActivityResume();
		
		mGLView.onResume();
	}

	@Override
	public void onPause() {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onPause.");
		}
		
		super.onPause();
		mGLView.onPause();

		mGameApp.onActivityPause();
	}

	@Override
	public void onStop() {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onStop.");
		}
		
		super.onStop();
		mGameApp.onActivityStop();
	}

	@Override
	public void onDestroy() {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onDestroy.");
		}
		
		// Fields are nulled after the game app is destroyed, so null checks elsewhere, such as
		// onRestart, skip a torn-down game.
		super.onDestroy();
		if(mGameApp != null)
		{
			mGameApp.onActivityDestroy();
			mGameApp = null;
		}
		
		mGLView = null;
		mUIEventManager = null;
		sTheActivity = null;
	}
	
	public void ShowExitGame() {};
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		if(DEBUG)
		{
			android.util.Log.i("Activity", "onSaveInstanceState.");
		}
		
		super.onSaveInstanceState(outState);

		if(mGameApp != null)
		{
			mGameApp.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onConfigurationChanged.");
		}
		
	    super.onConfigurationChanged(newConfig);
	    mGameApp.HandleOnConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onWindowFocusChanged.");
		}
		
		super.onWindowFocusChanged(hasFocus);
		mGameApp.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			HideBottomUIMenu();
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onNewIntent.");
		}
		
        // Only stores the intent. Its data is read in the next onStart.
        setIntent(intent);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(DEBUG)
		{
			android.util.Log.i("Activity", "onActivityResult.");
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Listeners get every result, including the one request code that the game app never
		// receives.
		for (OnActivityResultListener l : mActivityResultListeners)
		{
			l.onActivityResult(requestCode, resultCode, data);
		}
		
		// results with this request code are not passed on to the game app
		if (mGameApp != null && requestCode!=9216358){
			mGameApp.onActivityResult(requestCode, resultCode, data);
		}

    }
	
	/**
	 * True when no cached library file exists at the user data path, which makes onCreate load the
	 * bundled library.
	 */
	private boolean NeedLoadCacheLib(){
		
		String downloadSOPath = GetUserDataFolder() + Cache_Lib_Dir; 	
        File soFile = new File(downloadSOPath);
        return !soFile.exists();
	}

	/**
	 * The external directory result is overwritten with null, so the path always comes from
	 * getFilesDir(). It returns null only if that call returns null.
	 */
	private String GetUserDataFolder(){
		Context ctxt = getApplicationContext();
		File dirFile = ctxt.getExternalFilesDir(null);
		dirFile = null;
		if( null == dirFile ){
			dirFile = ctxt.getFilesDir();
		}

		String dirName = null;
		if (dirFile != null) {
			dirName = dirFile.getAbsolutePath();
		}

		return dirName;
	}
		
	/**
	 * Adds to a list shared by the whole class. Each call appends another candidate, and
	 * duplicates are kept.
	 */
	protected static void AddSplashScreenImage(int aBGResourceID , int aBGResourceWidth, int aBGResourceHeight)
	{
		if(mSplashScreenImages == null){
			mSplashScreenImages = new ArrayList<SplashImage>();
		}
		mSplashScreenImages.add(new SplashImage(aBGResourceID, aBGResourceWidth, aBGResourceHeight)); 
	}
	
	protected static void AddFirstSplashScreenImage(int aBGResourceID , int aBGResourceWidth, int aBGResourceHeight)
	{
		if(mFirstSplashScreenImage == null){
			mFirstSplashScreenImage = new ArrayList<SplashImage>();
		}
		mFirstSplashScreenImage.add(new SplashImage(aBGResourceID, aBGResourceWidth, aBGResourceHeight)); 
	}
	
	protected static void AddProgressBarImage(int aBGResourceID , int aBGResourceWidth, int aBGResourceHeight)
	{
		// Only the first registration takes effect; later calls are ignored while an image is set.
		// The background image below follows the same rule.
		if(mProgressBarImage == null){
			mProgressBarImage = new SplashImage(aBGResourceID, aBGResourceWidth, aBGResourceHeight); 
		}
	}
	
	protected static void AddProgressBarBgImage(int aBGResourceID , int aBGResourceWidth, int aBGResourceHeight)
	{
		if(mProgressBarBgImage == null){
			mProgressBarBgImage = new SplashImage(aBGResourceID, aBGResourceWidth, aBGResourceHeight); 
		}
	}

	/**
	 * Returns the resource ID of the smallest image whose intended rectangle contains the display
	 * rectangle. If no image fits, it returns the smallest image overall, and -1 when the list is
	 * empty. For example, with intended rects 800x480 and 1280x720 and a 1024x600 display, the
	 * first fails and the second is chosen.
	 */
	public static int GetBestFitSplashImage(int aDisplayWidth, int aDisplayHeight)
	{
		int aSplashResourceID = -1;
		if(!mSplashScreenImages.isEmpty())
		{
			// Sorting changes the shared list in place, so its order stays changed for later
			// readers.
			Collections.sort(mSplashScreenImages, new SplashImageComparator());
			Rect aDisplayRect = new Rect( 0, 0, aDisplayWidth, aDisplayHeight);
			
			for (SplashImage img : mSplashScreenImages)
			{
				Rect aIntendedDisplayRect = img.GetIntendedDisplayRect();
				if ( aIntendedDisplayRect.contains(aDisplayRect))
				{
					aSplashResourceID = img.GetResourceID();
					break;
				}
			}
			
			if (aSplashResourceID == -1)
			{
				// Default to the first one, if for whatever reason we failed to find an image
				aSplashResourceID = mSplashScreenImages.get(0).GetResourceID();
			}
		}
		
		return aSplashResourceID;
	}
	
	/**
	 * Uses the same search and fallback as GetBestFitSplashImage, but on the first-splash list.
	 */
	public static int GetBestFitFirstSplashImage(int aDisplayWidth, int aDisplayHeight)
	{
		int aSplashResourceID = -1;
		if(!mFirstSplashScreenImage.isEmpty())
		{
			Collections.sort(mFirstSplashScreenImage, new SplashImageComparator());
			Rect aDisplayRect = new Rect( 0, 0, aDisplayWidth, aDisplayHeight);
			
			for (SplashImage img : mFirstSplashScreenImage)
			{

				Rect aIntendedDisplayRect = img.GetIntendedDisplayRect();
				if ( aIntendedDisplayRect.contains(aDisplayRect))
				{
					aSplashResourceID = img.GetResourceID();
					break;
				}
			}
			
			if (aSplashResourceID == -1)
			{
				// Default to the first one, if for whatever reason we failed to find an image
				aSplashResourceID = mFirstSplashScreenImage.get(0).GetResourceID();
			}
		}
		
		return aSplashResourceID;
	}
	
	public static SplashImage GetProgressBarSplashImage()
	{
		return mProgressBarImage;
	}
	
	public static SplashImage GetProgressBarBgSplashImage()
	{
		return mProgressBarBgImage;
	}
		
	protected static void SetSplashScreenBackgroudColor(int aColor){
		mSplashScreenBackgroudColor = aColor;
	}
	
	public static int GetSplashScreenBackgroudColor()
	{
		return mSplashScreenBackgroudColor;
	}

	/**
	 * Starts at a fixed default and keeps it unless a subclass calls this setter.
	 */
	protected static void SetTelecomChannelID(int channel)
	{
		mTelecomChannelID = channel;
	}
	
	public static int GetTelecomChannelID()
	{
		return mTelecomChannelID;
	}
	protected static void SetChinaMobileMMChannelID(String channel)
	{
		mChinaMobileMMChannelID = channel;
	}

	public static String GetChinaMobileMMChannelID()
	{
		return mChinaMobileMMChannelID;
	}
	
	public static boolean IsEnablePNS() {
		return mEnablePNS;
	}
	
	/**
	 * Only stores the flag. Shown code reads it back through IsEnablePNS alone.
	 */
	public static void SetEnablePNS(boolean isEnable)
	{
		mEnablePNS = isEnable;
	}
}
