/*
 * Robolectric tests of TwGameSDKImpl from end to end. Each test starts a local server on port
 * 18080 backed by a temporary folder and launches the activity. It then drives the SDK through
 * RecordingAd, whose native callback records results instead of reaching the engine. The key
 * ordering step is awaitSync: the sync's callback lands only on the main looper, which the test
 * has to run by hand. Schedules are built as JSON strings, so each case states its window and its
 * weighted providers in one line.
 */
package com.qualatec.twgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.GameSetting;
import com.qualatec.twgame.bean.AggregationAdvertisingVo;
import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.SexyAppFramework.TWGameAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TwGameSDKImplTest {

	// inside its dates, daily times and weekdays, whenever the test runs
	private static final String OPEN = "20000101000000 20991231235959 000000 235959 ";

	// the engine's part: records what it receives
	static class RecordingAd extends TWGameAd {
		/**
		 * Indexed by adType and adResult, so a report of (42, 1, 2) is recorded as "42 MEDIA
		 * CLOSED".
		 */
		static final String[] TYPES = {"SCREEN", "MEDIA"};
		static final String[] RESULTS = {"SUCCESS", "FAILED", "CLOSED", "CLICKED", "FINISHED"};
		final List<String> mResults = new ArrayList<String>();

		RecordingAd() {
			// 42 is the driver pointer that every recorded result begins with.
			super(42);
		}

		@Override
		public void Native_WatchAdComplete(long nativeDriverPtr, int adType, int adResult) {
			mResults.add(nativeDriverPtr + " " + TYPES[adType] + " " + RESULTS[adResult]);
		}

		/**
		 * Tries both shows and returns what they reported, then clears the record so the next call
		 * starts empty. Without a usable schedule it returns [42 SCREEN FAILED, 42 MEDIA FAILED].
		 */
		String shown() {
			ShowScreenView();
			ShowMedia();
			String shown = mResults.toString();
			mResults.clear();
			return shown;
		}
	}

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private StandInServer mServer;
	private SexyAppFrameworkActivity mActivity;
	private final RecordingAd mAd = new RecordingAd();

	@Before
	public void setUp() throws Exception {
		// A new server per test, stopped in tearDown, so a schedule served in one test is not
		// served in another.
		mServer = new StandInServer(mFolder.getRoot(), 18080);
		mActivity = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup().get();
		// Runs whatever the launch posted to the main looper, so the activity is fully started
		// before a test begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	// "effdate expdate efftime exptime weekdays" and the entries' dspid and levelnum
	private static String schedule(String window, String... entries) {
		// The limit -1 keeps the trailing empty field, so OPEN yields five parts with w[4] empty;
		// a plain split would drop it and leave four.
		String[] w = window.split(" ", -1);
		StringBuilder datalist = new StringBuilder();
		// Entries come as dspid, levelnum pairs; ("1","5","3","5") gives two datalist objects
		// joined by a comma.
		for (int i = 0; i < entries.length; i += 2) {
			datalist.append(i == 0 ? "" : ",").append("{\"dspid\":\"" + entries[i] + "\",\"levelnum\":\"" + entries[i + 1] + "\"}");
		}
		return "{\"effdate\":\"" + w[0] + "\",\"expdate\":\"" + w[1] + "\",\"efftime\":\"" + w[2] + "\",\"exptime\":\""
				+ w[3] + "\",\"weekdays\":\"" + w[4] + "\",\"datalist\":[" + datalist + "]}";
	}

	private void serve(String schedule) throws Exception {
		// Served under twgame/getVersion, which the settings URL plus the path getVersion resolves
		// to, so the SDK's GET reads this body.
		mServer.serve("twgame/getVersion", schedule);
	}

	private SharedPreferences cache() {
		return mActivity.getSharedPreferences("GameAdVersion", Context.MODE_PRIVATE);
	}

	/**
	 * InitializeSDK starts the sync. Waiting for syncFinished lets the assertions see the new
	 * cache and the started providers.
	 */
	private void initializeAndSync() throws Exception {
		mAd.InitializeSDK();
		awaitSync();
	}

	// the main looper runs syncFinished once the sync has posted it
	private static void awaitSync() throws Exception {
		// A five-second limit, so a sync that never posts its callback fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 5000;
		// While the looper is idle, the callback has not been posted yet; the loop ends as soon as
		// a task is queued.
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			assertTrue("the sync did not end", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// Runs the queued syncFinished on the test thread, along with whatever it starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> networkCalls() {
		List<String> calls = new ArrayList<String>();
		// The providers log each call under this tag, so the list shows which providers were
		// reached and in what order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdNetworkStandIn")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void initializeSyncsTheScheduleAndStartsItsProviders() throws Exception {
		// Two providers with weight 5 each, which totals 10.
		String schedule = schedule(OPEN, "1", "5", "3", "5");
		serve(schedule);
		initializeAndSync();

		assertEquals("10086", GameConstant.AppId);
		assertEquals("2001", GameConstant.CId);
		assertEquals("1.0", GameConstant.SdkVerno);
		// The cache holds the body exactly as it was served.
		assertEquals(schedule, cache().getString("VersionData", ""));
		// Only the two providers the schedule names are initialised.
		assertEquals("[Yumi init, TW init]", networkCalls().toString());
		// The app-info upload runs on its own thread, hence the wait. Its form carries
		// GameConstant's AppId along with the package name.
		String appInfo = mServer.awaitUpload("/twgame/uploadAppInfo", 5000);
		assertTrue(appInfo, appInfo.contains("AppId=10086") && appInfo.contains("PackageName=com.valvizo.pvz2cthdt"));
	}

	@Test
	public void anUnreachableServerKeepsTheCachedSchedule() throws Exception {
		String schedule = schedule(OPEN, "4", "10");
		// Seeded before the sync. Stopping the server makes the GET fail, so VersionManager leaves
		// this value alone.
		cache().edit().putString("VersionData", schedule).commit();
		mServer.stop();
		initializeAndSync();

		assertEquals(schedule, cache().getString("VersionData", ""));
		// When the sync fails, providers come from the cached schedule, so only one provider
		// starts.
		assertEquals("[YoDo1 init]", networkCalls().toString());
	}

	@Test
	public void interstitialShowsAProviderOfTheScheduleAndUploadsTheExposure() throws Exception {
		serve(schedule(OPEN, "1", "5", "2", "5"));
		initializeAndSync();
		mAd.ShowScreenView();

		// Results arrive synchronously: a success and then a close, with no click.
		assertEquals("[42 SCREEN SUCCESS, 42 SCREEN CLOSED]", mAd.mResults.toString());
		String exposure = mServer.awaitUpload("/twgame/uploadLogs", 5000);
		assertTrue(exposure, exposure.contains("LogType=1"));
		// Either provider may be picked, since the two weights are equal.
		assertTrue(exposure, exposure.contains("DspId=1") || exposure.contains("DspId=2"));
	}

	@Test
	public void rewardedVideoShowsAProviderOfTheSchedule() throws Exception {
		serve(schedule(OPEN, "1", "5", "2", "5"));
		initializeAndSync();
		mAd.ShowMedia();

		// A completed rewarded show reports success, then finished, then closed.
		assertEquals("[42 MEDIA SUCCESS, 42 MEDIA FINISHED, 42 MEDIA CLOSED]", mAd.mResults.toString());
	}

	@Test
	public void showsFailWithoutAUsableScheduleOrBeforeTheSyncEnded() throws Exception {
		String failed = "[42 SCREEN FAILED, 42 MEDIA FAILED]";
		// no schedule on the server, none cached
		initializeAndSync();
		assertEquals(failed, mAd.shown());

		// An empty datalist names no provider, so both shows fail here too.
		serve(schedule(OPEN));
		initializeAndSync();
		assertEquals(failed, mAd.shown());

		// the chosen dspid names no provider that the app holds
		serve(schedule(OPEN, "9", "10"));
		initializeAndSync();
		assertEquals(failed, mAd.shown());

		// a cached schedule, whose new providers are not initialised before syncFinished
		serve(schedule(OPEN, "1", "10"));
		initializeAndSync();
		mAd.InitializeSDK();
		assertEquals(failed, mAd.shown());
		// Lets that second sync finish, so its callback runs before the test ends.
		awaitSync();
	}

	@Test
	public void theScheduleWindowRulesTheShows() throws Exception {
		// Calendar counts Sunday as 1, so subtracting 1 matches the schedule's 0 for Sunday.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		String shown = "[42 SCREEN SUCCESS, 42 SCREEN CLOSED, 42 MEDIA SUCCESS, 42 MEDIA FINISHED, 42 MEDIA CLOSED]";
		String failed = "[42 SCREEN FAILED, 42 MEDIA FAILED]";
		// The cases are, in order: today only, tomorrow only, a list with today, a list without
		// it, dates wholly past, dates wholly future, and a daily window of zero length. (today +
		// 3) % 7 and (today + 5) % 7 never equal today; for example, 6 gives 2 and 4.
		String[][] cases = {
				{OPEN + today, shown},
				{OPEN + (today + 1) % 7, failed},
				{OPEN + (today + 3) % 7 + "," + today, shown},
				{OPEN + (today + 3) % 7 + "," + (today + 5) % 7, failed},
				{"20000101000000 20010101000000 000000 235959 ", failed},
				{"20990101000000 20991231235959 000000 235959 ", failed},
				{"20000101000000 20991231235959 000000 000000 ", failed},
		};
		for (String[] c : cases) {
			serve(schedule(c[0], "2", "10"));
			initializeAndSync();
			// The window string is the failure message, so it names the case that broke.
			assertEquals(c[0], c[1], mAd.shown());
		}
	}

	@Test
	public void getScreenDataFollowsTheLevelWeights() {
		Gson gson = new Gson();
		// Twenty draws in each order: a weight of 10 against 0 has to win every time.
		for (int i = 0; i < 20; i++) {
			assertEquals("1", TwGameSDKImpl.getScreenData(gson.fromJson(schedule(OPEN, "1", "10", "2", "0"), AggregationAdvertisingVo.class)).getDspid());
			assertEquals("2", TwGameSDKImpl.getScreenData(gson.fromJson(schedule(OPEN, "1", "0", "2", "10"), AggregationAdvertisingVo.class)).getDspid());
		}
	}

	@Test
	public void upkeepReachesOnlyTheInitialisedProviders() throws Exception {
		serve(schedule(OPEN, "1", "5", "3", "5"));
		initializeAndSync();
		// Clears the init logs, so only the upkeep calls are compared.
		ShadowLog.clear();
		TwGameSDKImpl.onResume(mActivity);
		TwGameSDKImpl.onPause(mActivity);
		TwGameSDKImpl.onDestory(mActivity);
		TwGameSDKImpl.onBackPressed();

		// Each call reaches every initialised provider before the next call starts.
		assertEquals("[Yumi onResume, TW onResume, Yumi onPause, TW onPause, Yumi onDestory, TW onDestory, "
				+ "Yumi onBackPressed, TW onBackPressed]", networkCalls().toString());
	}

	@Test
	public void parseGameSettingFillsTheSwitchesUpToAMissingKey() throws Exception {
		// gameSetting is private and static, so it is read by reflection. Each parse updates this
		// same object in place, so the one reference sees both results.
		Field field = TwGameSDKImpl.class.getDeclaredField("gameSetting");
		field.setAccessible(true);
		GameSetting setting = (GameSetting) field.get(null);

		TwGameSDKImpl.parseGameSetting("{\"screen\":\"1\",\"video\":\"0\",\"screen_order\":\"2,1\",\"screen_chance\":\"100\"}");
		assertEquals("1 0 2,1 100", setting.screenSwitch + " " + setting.videoSwitch + " " + setting.screenOrder + " " + setting.screenChance);

		// Keys missing from this JSON leave the earlier values, so screen_order and screen_chance
		// stay 2,1 and 100.
		TwGameSDKImpl.parseGameSetting("{\"screen\":\"0\",\"video\":\"1\"}");
		assertEquals("0 1 2,1 100", setting.screenSwitch + " " + setting.videoSwitch + " " + setting.screenOrder + " " + setting.screenChance);
	}
}
