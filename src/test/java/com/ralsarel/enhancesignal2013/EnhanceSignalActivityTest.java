/*
 * Robolectric tests that drive the main screen. Each test builds the activity through open, which
 * first loads an operator name, an operator code and a GSM cell into the shadow telephony service,
 * because the screen reads these while it is set up. Checks read view text through text and toggle
 * images through backgroundOf, then inspect the preferences, started or stopped services and
 * dialogs that each tap leaves behind. Some tests write static fields of LocalService or call
 * static members of EnhanceSignalActivity directly, so those values are shared state that a test
 * sets before the step it checks.
 */
package com.ralsarel.enhancesignal2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.gsm.GsmCellLocation;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnhanceSignalActivityTest {

	/**
	 * Telephony values must be in place before setup(), which runs the lifecycle through resume.
	 * The operator argument is MCC and MNC joined, so "31026" is expected to read as MCC 310 and
	 * MNC 26, and the cell gives LAC 4321 and CID 1234.
	 */
	private static EnhanceSignalActivity open(String operator) {
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4321, 1234);
		ShadowTelephonyManager telephony = shadowOf(LocalServiceTest.telephony());
		telephony.setNetworkOperatorName("中国移动");
		telephony.setNetworkOperator(operator);
		telephony.setCellLocation(cell);
		return Robolectric.buildActivity(EnhanceSignalActivity.class).setup().get();
	}

	static String text(EnhanceSignalActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reports which drawable resource the view's background was loaded from, so a toggle's state
	 * can be compared with R.drawable.start or R.drawable.stop.
	 */
	private static int backgroundOf(EnhanceSignalActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void mainScreenShowsNetworkCellAndStartsService() {
		EnhanceSignalActivity activity = open("31026");

		assertEquals("网络：中国移动", text(activity, R.id.textwangluo));
		assertEquals("CID:1234, LAC:4321, MCC:310,MNC:26", text(activity, R.id.textjizhanxinxi));
		// With no saved preferences, all three toggles are expected to show the start image, and
		// creating the screen starts LocalService.
		assertEquals(R.drawable.start, backgroundOf(activity, R.id.imageStart));
		assertEquals(R.drawable.start, backgroundOf(activity, R.id.imagetongzhi));
		assertEquals(R.drawable.start, backgroundOf(activity, R.id.imageservice));
		assertEquals(LocalService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void cellInfoStaysEmptyWhenOperatorIsShort() {
		// A three-digit operator code has no MNC part, so the cell line is expected to stay empty
		// rather than show partial values.
		assertEquals("", text(open("310"), R.id.textjizhanxinxi));
	}

	@Test
	public void startToggleFlipsStart() {
		EnhanceSignalActivity activity = open("31026");

		activity.findViewById(R.id.rlayoutstart).performClick();

		// The default of true means this check passes only if the tap actually stored false.
		assertFalse(EnhanceSignalActivity.preferences.getBoolean("start", true));
		assertEquals(R.drawable.stop, backgroundOf(activity, R.id.imageStart));
	}

	@Test
	public void notificationToggleFlipsTongzhiAndCancelsNotification() {
		EnhanceSignalActivity activity = open("31026");
		// The service must exist and get a reading before the tap, so that notification 0 is there
		// for the toggle to cancel.
		Robolectric.buildService(LocalService.class).create();
		LocalServiceTest.reading(15);
		assertNotNull(LocalServiceTest.notification0());

		activity.findViewById(R.id.rlayouttongzhi).performClick();

		assertFalse(EnhanceSignalActivity.preferences.getBoolean("tongzhi", true));
		assertEquals(R.drawable.stop, backgroundOf(activity, R.id.imagetongzhi));
		assertNull(LocalServiceTest.notification0());
	}

	@Test
	public void serviceToggleStopsAndRestartsService() {
		// Set before open so a raw value is on hand; once the service is switched off, the
		// strength line is expected to show this raw -89 and the prompt to turn boosting on.
		LocalService.rawDbm = -89;
		EnhanceSignalActivity activity = open("31026");
		// Drops the start recorded during setup, so the started service checked after the second
		// tap can only come from the toggle turning the service back on.
		shadowOf(activity).clearStartedServices();

		activity.findViewById(R.id.rlayoutfuwu).performClick();

		assertFalse(EnhanceSignalActivity.preferences.getBoolean("service", true));
		assertEquals(LocalService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		TextView serviceText = activity.findViewById(R.id.textservice);
		assertEquals("开启信号增强服务", serviceText.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.servicekai), serviceText.getCurrentTextColor());
		assertEquals(R.drawable.stop, backgroundOf(activity, R.id.imageservice));
		assertEquals(R.drawable.fasheguan, backgroundOf(activity, R.id.imagefashe));
		assertEquals("强度：-89 dBm[较差]  请开启信号增强", text(activity, R.id.textqiangdu));

		activity.findViewById(R.id.rlayoutfuwu).performClick();

		assertEquals(LocalService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals("关闭信号增强服务", serviceText.getText().toString());
		assertEquals(R.drawable.fashekai, backgroundOf(activity, R.id.imagefashe));
	}

	@Test
	public void ratingUsesRawValueAtItsEdges() {
		open("31026");
		// signalText is static, so the screen opened above is the one that updateSignalDisplay
		// writes to.
		TextView signal = EnhanceSignalActivity.signalText;
		// Fixing the boost at 3 makes each expected line exact: -69 shows as -66 but is rated from
		// the raw -69, -70 shows as -67 with the next rating down, and -90 shows as -87 with the
		// lowest rating.
		LocalService.randomBoost = 3;
		String[][] cases = { { "-69", "强度：-66 dBm[好]  增强：3dBm" }, { "-70", "强度：-67 dBm[较差]  增强：3dBm" },
				{ "-90", "强度：-87 dBm[差]  增强：3dBm" } };
		for (String[] c : cases) {
			EnhanceSignalActivity.updateSignalDisplay(Integer.parseInt(c[0]));
			assertEquals(c[1], signal.getText().toString());
		}
		// With the service preference off, no boost is added, so -90 shows unchanged, with the
		// prompt in place of the boost.
		EnhanceSignalActivity.preferences.edit().putBoolean("service", false).commit();
		EnhanceSignalActivity.updateSignalDisplay(-90);
		assertEquals("强度：-90 dBm[差]  请开启信号增强", signal.getText().toString());
	}

	@Test
	public void recommendationsButtonOpensWall() {
		EnhanceSignalActivity activity = open("31026");

		activity.findViewById(R.id.jp).performClick();

		// The title checked is the one e.b gives the recommended-apps wall dialog.
		assertEquals("精品推荐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void backShowsExitDialogWhoseExitFinishes() {
		EnhanceSignalActivity activity = open("31026");

		// onKeyDown must return true to consume back; the activity keeps running while the exit
		// dialog is up.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog passes a button click on through a message on the main looper, so the looper
		// is idled before exit code 0 reaches the listener and finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitCodesOneAndTwoKeepScreenAndThreeFinishes() {
		EnhanceSignalActivity activity = open("31026");
		// AdExitListener is called directly with the codes that e's exit dialog reports: 1 and 2
		// for its two offers and 3 for cancelling; code 0 is covered by the back test.
		AdExitListener listener = new AdExitListener(activity);

		listener.a(1);
		listener.a(2);
		assertFalse(activity.isFinishing());
		listener.a(3);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumeCallsAnalyticsAndFillsRandomPanel() {
		EnhanceSignalActivity activity = open("31026");

		// The analytics class records calls only as log lines under tag a, so the resume call is
		// found through ShadowLog.
		assertTrue(ShadowLog.getLogsForTag("a").stream().anyMatch(l -> l.msg.startsWith("resume")));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lianear_random).getVisibility());
		// The random panel is expected to show the number that bt.a returns, so its text must be
		// all digits.
		assertTrue(text(activity, R.id.text_random).matches("\\d+"));
	}

	@Test
	public void readyCallbackHandsActivityToSdk() {
		open("31026");

		// During setup the SDK reports ready with code 0, and the activity is expected to respond
		// by passing itself to e.a(Activity), which shows this toast.
		assertEquals("广告", ShadowToast.getTextOfLatestToast());
	}
}
