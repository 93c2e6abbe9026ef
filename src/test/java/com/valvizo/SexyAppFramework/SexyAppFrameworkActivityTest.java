/*
 * Robolectric tests of the activity as the game launches it: the layout of the GL view and hidden
 * text field, lifecycle events reaching the engine, the crash reporter, the splash screen, the
 * keyboard round trip and crash uploads. setUp copies System.err into mEngineOut, and the tests
 * search it for lines such as engine: AndroidGameApp.Native_OnActivityStart(). The static splash
 * list outlives an activity, so it is cleared before each test.
 */
package com.valvizo.SexyAppFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SexyAppFrameworkActivityTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Kept so tearDown can put it back and every byte can still be echoed to it.
	 */
	private final PrintStream mErr = System.err;
	private final ByteArrayOutputStream mEngineOut = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		// the engine stand-in prints through System.err: keep its lines, and show them too
		System.setErr(new PrintStream(new OutputStream() {
			// Each byte goes to both the copy and the real stream, and the PrintStream flushes
			// automatically.
			public void write(int b) {
				mEngineOut.write(b);
				mErr.write(b);
			}
		}, true));
		// the splash images that an earlier test registered
		Field images = SexyAppFrameworkActivity.class.getDeclaredField("mSplashScreenImages");
		images.setAccessible(true);
		// Setting the static list to null makes every test start with no registered images.
		images.set(null, null);
	}

	@After
	public void tearDown() {
		System.setErr(mErr);
	}

	private String engineLines() {
		return mEngineOut.toString();
	}

	private static SexyAppFrameworkActivity launch() {
		return Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchHandsEveryEventToTheEngine() {
		// The data URI becomes the start URL, and the autosmoking extra sets the static
		// mAutoSmoking flag.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://start?level=1")).putExtra("autosmoking", true);
		// setup() runs create, start and resume, so those events are already in the engine lines.
		ActivityController<SexyAppFrameworkActivity> controller = Robolectric.buildActivity(SexyAppFrameworkActivity.class, intent).setup();
		SexyAppFrameworkActivity activity = controller.get();

		// The content view's first child is the game layout, with the GL view at index 0 and the
		// text field at index 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof AndroidSurfaceView);
		assertTrue(layout.getChildAt(1) instanceof SexyEditText);
		assertTrue(SexyAppFrameworkActivity.mAutoSmoking);

		final List<String> results = new ArrayList<String>();
		activity.addOnActivityResultListener(new SexyAppFrameworkActivity.OnActivityResultListener() {
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				results.add(requestCode + "/" + resultCode);
			}
		});
		// Both results reach the registered listener, but only request 7 reaches the engine, as
		// the last assertion shows.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		activity.onActivityResult(9216358, Activity.RESULT_OK, null);
		// One chained controller walk fires each remaining lifecycle step in the order a device
		// would.
		controller.windowFocusChanged(true).configurationChange(new Configuration())
				.pause().saveInstanceState(new Bundle()).stop().restart().destroy();

		// RESULT_OK is -1, hence 7/-1.
		assertEquals("[7/-1, 9216358/-1]", results.toString());
		String lines = engineLines();
		// OnConfigurationChanged( is matched by prefix only, so the orientation passed does not
		// matter.
		for (String event : new String[] {"OnActivityCreate()", "SetStartUrl(game://start?level=1)", "OnActivityStart()",
				"OnActivityResume()", "OnWindowFocusChanged(true)", "OnConfigurationChanged(", "OnActivityResult(7, -1)",
				"OnActivityPause()", "OnSaveInstanceState()", "OnActivityStop()", "OnActivityRestart()", "OnActivityDestroy()"}) {
			assertTrue(event, lines.contains("engine: AndroidGameApp.Native_" + event));
		}
		assertFalse(lines.contains("OnActivityResult(9216358"));
	}

	@Test
	public void buglyStartsWhenTheManifestEnablesIt() {
		// The meta-data is edited on the package info before launch, so the activity reads the two
		// keys as they are set here.
		Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.valvizo.pvz2cthdt").applicationInfo.metaData;
		metaData.putBoolean("EnableBugly", true);
		metaData.putString("BuglyAppId", "900012345");
		launch();
		// The crash reporter then holds the app id taken from the meta-data.
		assertEquals("900012345", CrashReport.getAppID());
	}

	@Test
	public void splashScreenDrawsTheBestFitImageOnItsColour() {
		// Registers a large image and a small one; GetBestFitSplashImage chooses between them by
		// display size.
		SexyAppFrameworkActivity.AddSplashScreenImage(android.R.drawable.ic_dialog_alert, 2000, 2000);
		SexyAppFrameworkActivity.AddSplashScreenImage(android.R.drawable.star_big_on, 100, 100);
		SexyAppFrameworkActivity.SetSplashScreenBackgroudColor(0xFF102030);
		SexyAppFrameworkActivity activity = launch();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		AndroidSplashScreen splash = (AndroidSplashScreen) content.getChildAt(1);
		// Draws onto a bitmap canvas the size of the view, so the shadow canvas records each draw
		// call.
		Canvas canvas = new Canvas(Bitmap.createBitmap(splash.getWidth(), splash.getHeight(), Bitmap.Config.ARGB_8888));
		splash.draw(canvas);
		// the small image does not hold the 320 x 470 display, the large one does
		assertEquals("draw color " + 0xFF102030 + "\nBitmap for resource:android:drawable/ic_dialog_alert at (0,75) with height=320 and width=320",
				shadowOf(canvas).getDescription().replaceFirst("^Bitmap \\(320 x 470\\)", ""));
		// no image holds the display: the smallest one
		assertEquals(android.R.drawable.star_big_on, SexyAppFrameworkActivity.GetBestFitSplashImage(3000, 3000));

		// Removing the splash takes its view out of the hierarchy, so it has no parent afterwards.
		activity.RemoveSplashScreen();
		assertFalse(activity.SplashScreenShowing());
		assertNull(splash.getParent());
	}

	@Test
	public void noSplashImageShowsNoSplashScreen() {
		SexyAppFrameworkActivity activity = launch();

		assertFalse(activity.SplashScreenShowing());
		// With no images, only the game layout sits in the content view.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		// The first message under the SexyAppFramework tag reports the missing splash.
		assertTrue(ShadowLog.getLogsForTag("SexyAppFramework").get(0).msg.startsWith("No splash screen specified"));
	}

	@Test
	public void textInputReachesTheGameAppUntilItIsFinished() {
		SexyAppFrameworkActivity activity = launch();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		SexyEditText field = (SexyEditText) layout.getChildAt(1);
		InputMethodManager imm = activity.getSystemService(InputMethodManager.class);

		// Opening moves focus to the hidden field and shows the soft keyboard once the looper has
		// run.
		activity.openIMEKeyboard();
		idle();
		assertTrue(field.hasFocus());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// Appending fires the watcher, which stores the text in the game app and forwards it to
		// the engine.
		field.append("hello");
		assertEquals("hello", activity.getGameApp().getEditText());
		assertTrue(engineLines().contains("engine: AndroidGameApp.Native_OnEditTextChanged(hello)"));

		// Finishing the input closes the keyboard and gives focus back to the GL view.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(activity.getSurfaceView().hasFocus());
		// once closed, the field no longer reaches the game app; opening seeds it from the game app
		field.setText("");
		assertEquals("hello", activity.getGameApp().getEditText());
		activity.openIMEKeyboard();
		idle();
		assertEquals("hello", field.getText().toString());

		// an emptied field empties the game app's text; the enter key finishes the input too
		field.setText("");
		assertEquals("", activity.getGameApp().getEditText());
		// Enter reaches the editor listener too; since the listener closes on any action, no
		// particular id is needed.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(activity.getSurfaceView().hasFocus());
	}

	@Test
	public void crashesReachTheErrorLogServer() throws Exception {
		// The same port as the SDK tests, and this server receives the error posts.
		StandInServer server = new StandInServer(mFolder.getRoot(), 18080);
		// The current default handler is saved, so finally can restore it after the test and the
		// activity replace it.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			SexyAppFrameworkActivity activity = launch();
			// The awaited string joins the path and the posted text, so it matches only this exact
			// message.
			activity.handleNativeCrash("signal 11 in the render loop");
			assertNotNull(server.awaitUpload("/errorlog signal 11 in the render loop", 5000));

			// the handler that was there before, which ends the process on a device, still gets the exception
			final List<String> chained = new ArrayList<String>();
			// Installed before InitUncaughtExceptionHandler, so the activity's handler finds it as
			// the previous one and passes the exception on.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable error) {
					chained.add(error.getMessage());
				}
			});
			activity.InitUncaughtExceptionHandler();
			Thread thread = new Thread(new Runnable() {
				public void run() {
					throw new IllegalStateException("state lost");
				}
			});
			thread.start();
			// join returns after the thread has died, by which point the uncaught handler has run
			// on it.
			thread.join();
			// The uploaded text begins with the exception's toString, which is the class name
			// followed by the message.
			assertNotNull(server.awaitUpload("/errorlog java.lang.IllegalStateException: state lost", 5000));
			assertEquals("[state lost]", chained.toString());
		} finally {
			// Restored even when an assertion fails, so later tests keep the runner's own handler.
			Thread.setDefaultUncaughtExceptionHandler(handler);
			server.stop();
		}
	}
}
