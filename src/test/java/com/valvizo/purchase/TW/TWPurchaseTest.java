/*
 * Robolectric tests of how TWPurchase turns TwOfflineSDK answer codes into engine callbacks.
 * RecordingPurchase logs each callback as a string. Each test sets TwOfflineSDK's static answer
 * fields, calls a TWPurchase entry point and compares the drained log with the expected sequence.
 * The channel test also runs a StandInServer over a temporary folder that holds the files the
 * checks read.
 */
package com.valvizo.purchase.TW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TWPurchaseTest {

	// the engine's part: records what it receives
	static class RecordingPurchase extends TWPurchase {
		final List<String> mCalls = new ArrayList<String>();

		RecordingPurchase() {
			// The 7 comes back as the driver argument in InitStart, ExitGame and PaymentComplete.
			super(7);
		}

		@Override
		public void Native_SDKInitStart(long driver) {
			mCalls.add("InitStart " + driver);
		}

		@Override
		public void Native_SDKInitEnd(long driver, int result) {
			mCalls.add("InitEnd " + result);
		}

		@Override
		public void Native_SDKLoginStart(long driver) {
			mCalls.add("LoginStart");
		}

		@Override
		public void Native_SDKLoginEnd(long driver, int result) {
			mCalls.add("LoginEnd " + result);
		}

		@Override
		public void Native_ExitGame(long driver) {
			mCalls.add("ExitGame " + driver);
		}

		@Override
		public void Native_SDKQueryOrder(String code, int result) {
			mCalls.add("QueryOrder " + code + " " + result);
		}

		@Override
		public void FirePaymentComplete(long driver, int result, String orderID, String transactionID) {
			// Only the order ID's length is kept, so any 17-character ID passes; the transaction
			// ID carries the carrier pay type the SDK reported.
			mCalls.add("PaymentComplete " + driver + " " + result + " " + orderID.length() + " " + transactionID);
		}

		String calls() {
			String calls = mCalls.toString();
			// Clearing after each read makes every assertion see only the calls made since the
			// previous one.
			mCalls.clear();
			return calls;
		}
	}

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private RecordingPurchase mPurchase;

	@Before
	public void setUp() {
		Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup();
		// The SDK answers are static fields, so resetting them before and after each test keeps
		// one test's codes out of the next.
		TwOfflineSDK.reset();
		mPurchase = new RecordingPurchase();
	}

	@After
	public void tearDown() {
		TwOfflineSDK.reset();
	}

	@Test
	public void initializeSDKInitsThenLogsIn() {
		mPurchase.InitializeSDK("300008");

		assertEquals("[InitStart 7, InitEnd 0, LoginStart, LoginEnd 0]", mPurchase.calls());
	}

	@Test
	public void initAndLoginResultsAreMapped() {
		TwOfflineSDK.sInitCode = 4001;
		mPurchase.InitializeSDK("300008");
		// An init answer of 4001 gives InitEnd 1 and no login attempt follows.
		assertEquals("[InitStart 7, InitEnd 1]", mPurchase.calls());

		TwOfflineSDK.sInitCode = 4000;
		// Each pair is a login answer and the LoginEnd result it should give: 3006 gives 0, the
		// other three give 1.
		int[][] logins = {{3001, 1}, {3002, 1}, {3006, 0}, {3999, 1}};
		for (int[] login : logins) {
			TwOfflineSDK.sLoginCode = login[0];
			mPurchase.InitializeSDK("300008");
			assertEquals("[InitStart 7, InitEnd 0, LoginStart, LoginEnd " + login[1] + "]", mPurchase.calls());
		}
	}

	@Test
	public void requestPayGoesThroughPayOrOrderAndStaysUnpaid() {
		mPurchase.RequestPay("30000812345");
		mPurchase.RequestPay("40010960");

		// The default pay answer 2000 gives result 2 on both the pay route and the order route.
		assertEquals("[PaymentComplete 7 2 17 , PaymentComplete 7 2 17 ]", mPurchase.calls());
		// No InitializeSDK runs in this test, so the first two lines under the tag are the pay
		// call and the order call with the good name normalvip.
		List<ShadowLog.LogItem> sdkCalls = ShadowLog.getLogsForTag("TwOfflineSDK");
		assertTrue(sdkCalls.get(0).msg.startsWith("pay 30000812345 -> "));
		assertTrue(sdkCalls.get(1).msg.startsWith("order 40010960 normalvip -> "));
	}

	@Test
	public void payResultsAreMapped() {
		TwOfflineSDK.sCarrierPayType = "100004";
		// Answers 1000 and 1001 give 1 and 9999 gives 0, alike for the pay route and the order
		// route.
		int[][] pays = {{1000, 1}, {9999, 0}, {1001, 1}};
		for (int[] pay : pays) {
			TwOfflineSDK.sPayCode = pay[0];
			mPurchase.RequestPay("30000812345");
			mPurchase.RequestPay("40010960");
			String paid = "PaymentComplete 7 " + pay[1] + " 17 100004";
			assertEquals("[" + paid + ", " + paid + "]", mPurchase.calls());
		}
	}

	@Test
	public void queryOrderMapsTheAnswer() {
		mPurchase.QueryOrder("30000812345");
		assertEquals("[QueryOrder 30000812345 " + TWPurchase.QUERY_ORDER_RESULT_NO_ORDER + "]", mPurchase.calls());

		int[] results = {TWPurchase.QUERY_ORDER_RESULT_SUCCESS, TWPurchase.QUERY_ORDER_RESULT_NO_ORDER,
				TWPurchase.QUERY_ORDER_RESULT_INIT_FAILED, TWPurchase.QUERY_ORDER_RESULT_NO_INTERNET,
				TWPurchase.QUERY_ORDER_RESULT_QUERY_FAILED};
		// The answer code works as an index, so answers 0 to 4 give results[0] to results[4] in
		// turn.
		for (int code = 0; code < results.length; code++) {
			TwOfflineSDK.sQueryOrderCode = code;
			mPurchase.QueryOrder("1");
			assertEquals("[QueryOrder 1 " + results[code] + "]", mPurchase.calls());
		}
		// An answer of 5 lies past that range and produces no callback at all.
		TwOfflineSDK.sQueryOrderCode = 5;
		mPurchase.QueryOrder("1");
		assertEquals("[]", mPurchase.calls());
	}

	@Test
	public void onExitEndsTheGameOnlyOnceTheSDKConfirms() {
		mPurchase.OnExit();
		assertEquals("[ExitGame 7]", mPurchase.calls());

		// An exit answer of 5001 sends no ExitGame, where the default 5000 sent it.
		TwOfflineSDK.sExitCode = 5001;
		mPurchase.OnExit();
		assertEquals("[]", mPurchase.calls());
	}

	@Test
	public void getDeclareGivesTheTypeOneMessage() {
		assertEquals("", mPurchase.GetDeclare());

		// Only the msg of the type 1 entry is returned; the type 0 entry is passed over.
		TwOfflineSDK.sDeclareMsg = "[{\"type\":0,\"msg\":\"Version 1\"},{\"type\":1,\"msg\":\"Play in moderation\"}]";
		assertEquals("Play in moderation", mPurchase.GetDeclare());
	}

	@Test
	public void channelChecksAskTheFileServer() throws Exception {
		StandInServer server = new StandInServer(mFolder.getRoot(), 18080);
		try {
			TwOfflineSDK.sChannelId = "2001";
			mPurchase.InitializeSDK("300008");
			assertEquals("2001", mPurchase.GetChannelID());

			// not the carrier that asks: white, whatever the server holds
			server.serve("mccc/300008/2001/mccc.txt", "0001");
			assertTrue(mPurchase.NeedPurchaseWhite());
			// the carrier that asks: the answer counts once, then is remembered
			RecordingPurchase asking = new RecordingPurchase();
			asking.InitializeSDK("300008");
			TwOfflineSDK.sCarrierPayType = "100004";
			// The carrier pay type is set after init but still decides the check: with 0001
			// served, it gives false.
			assertFalse(asking.NeedPurchaseWhite());
			server.serve("mccc/300008/2001/mccc.txt", "0002");
			assertFalse(asking.NeedPurchaseWhite());
			RecordingPurchase later = new RecordingPurchase();
			later.InitializeSDK("300008");
			// A fresh instance rereads the file and gets true for 0002, while asking kept its
			// earlier false.
			assertTrue(later.NeedPurchaseWhite());

			// Without share.txt the server answers 404 and the check gives false; once the file
			// holds 1, it gives true.
			assertFalse(mPurchase.NeedShowChannelActivity());
			server.serve("wecharshare/300008/2001/share.txt", "1");
			assertTrue(mPurchase.NeedShowChannelActivity());
		} finally {
			server.stop();
		}
		// With the server stopped, a new instance gets true even though the carrier pay type is
		// still 100004.
		RecordingPurchase unreachable = new RecordingPurchase();
		unreachable.InitializeSDK("300008");
		assertTrue(unreachable.NeedPurchaseWhite());
	}

	@Test
	public void redeemOrdersCountOnceTheSDKAnswered() {
		ArrayList<String> orderTimes = new ArrayList<String>();
		ArrayList<String> payCodes = new ArrayList<String>();
		assertEquals(-1, mPurchase.GetRedeemOrders(orderTimes, payCodes));

		TwOfflineSDK.sPaidOrders.put("20261215100000", "30000812345");
		TwOfflineSDK.sPaidOrders.put("20261215110000", "40010960");
		mPurchase.CheckRedeemOrders();
		assertEquals(2, mPurchase.GetRedeemOrders(orderTimes, payCodes));
		// Entries may come back in any order, so the test checks only that each order time shares
		// an index with its pay code.
		assertEquals(orderTimes.indexOf("20261215100000"), payCodes.indexOf("30000812345"));
		assertEquals(orderTimes.indexOf("20261215110000"), payCodes.indexOf("40010960"));

		// a failed check: no orders
		TwOfflineSDK.sCheckOrderCode = 6001;
		// A check answer of 6001 gives 0, not the -1 seen before any check, even though two paid
		// orders remain in sPaidOrders.
		mPurchase.CheckRedeemOrders();
		assertEquals(0, mPurchase.GetRedeemOrders(new ArrayList<String>(), new ArrayList<String>()));
	}
}
