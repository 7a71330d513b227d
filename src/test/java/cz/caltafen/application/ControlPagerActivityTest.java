/*
 * Drives ControlPagerActivity through Robolectric against devices stored with Devices.store and
 * SMS replies placed in the SmsInbox content provider, then checks the pages, the action-bar list
 * and the database rows that result. setUp empties the inbox and registers it under the "sms"
 * authority before each test, so each test sees only the replies it adds. The activity reads and
 * writes the same store that Devices.db returns, which is how the active device survives a destroy
 * and a fresh start. Menu items are pressed through Ui.selectMenuItem, and the activities they
 * start are read from the shadow's queue of started intents.
 */
package cz.caltafen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;

import cz.caltafen.Devices;
import cz.caltafen.R;
import cz.caltafen.SmsInbox;
import cz.caltafen.Ui;
import cz.caltafen.application.ControlFragment.DeviceType;
import cz.caltafen.persistence.SeaControlDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ControlPagerActivityTest {
	private static final String TEL_1 = "+420111222333";
	private static final String TEL_2 = "+420444555666";

	private SeaControlDatabase mDb;

	@Before
	public void setUp() {
		// MESSAGES is static, so replies added by an earlier test would still be in the inbox when
		// the activity imports them.
		SmsInbox.MESSAGES.clear();
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		mDb = Devices.db();
	}

	/**
	 * Returns the two ids in store order; the tests rely on Garaz being page 0 and Chata page 1.
	 */
	private long[] storeTwoDevices() {
		return new long[] { Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL_1),
			Devices.store("Chata", DeviceType.NGSM_SP9_A, TEL_2) };
	}

	private static ViewPager pager(ControlPagerActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	@Test
	public void firstStartAsksForTheDeviceType() {
		// With no device stored, starting the pager launches SettingsActivity, whose type dialog
		// can't be cancelled, so a device has to be added before anything else.
		ControlPagerActivity pager = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();
		Intent next = shadowOf(pager).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

		Robolectric.buildActivity(SettingsActivity.class, next).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_selectGSMType),
			shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void startImportsNewStatusRepliesAndShowsAPagePerDevice() {
		storeTwoDevices();
		// Only the replies that begin with & are imported: Y2 lands at status index 17 and A1 at
		// index 0 of device 1, and X1 at index 4 of device 2. Ahoj is not a status reply and is
		// skipped, so the stored times are 1000 and 2000 even though its 3000 is the newest.
		SmsInbox.add(TEL_1, "&1;Y2=1;A1=21", 1000L);
		SmsInbox.add(TEL_1, "Ahoj", 3000L);
		SmsInbox.add(TEL_2, "&0;X1=1", 2000L);

		ControlPagerActivity activity = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();

		assertEquals(2, pager(activity).getAdapter().getCount());
		assertEquals(2, activity.getSupportActionBar().getNavigationItemCount());
		assertEquals("Garaz", activity.mNavPagerAdapter.getCurrentPageName());
		mDb.open();
		assertEquals("1", mDb.getDeviceNumberStatus(1)[17]);
		assertEquals("21", mDb.getDeviceNumberStatus(1)[0]);
		assertEquals("1", mDb.getDeviceNumberStatus(2)[4]);
		// numberTimeStamp gives one time per device in device order, here the time of each
		// device's imported reply.
		assertEquals("[1000, 2000]", java.util.Arrays.toString(mDb.numberTimeStamp()));
		mDb.close();
	}

	@Test
	public void swipesAndTheListStayInStepAndTheLastPageComesBack() {
		long[] ids = storeTwoDevices();
		ActivityController<ControlPagerActivity> controller =
			Robolectric.buildActivity(ControlPagerActivity.class).setup();
		ControlPagerActivity activity = controller.get();
		ActionBar bar = activity.getSupportActionBar();

		// Moving the pager selects the matching action-bar item, and choosing an item, through the
		// adapter or through the bar, moves the pager; both directions have to stay in step.
		pager(activity).setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertEquals("Chata", activity.mNavPagerAdapter.getCurrentPageName());
		activity.mNavPagerAdapter.onNavigationItemSelected(0, 0);
		assertEquals(0, pager(activity).getCurrentItem());
		bar.setSelectedNavigationItem(1);
		assertEquals(1, pager(activity).getCurrentItem());

		// Tearing the activity down stores the shown page's device as the active one, so a new
		// activity opens on that same page.
		controller.pause().stop().destroy();
		mDb.open();
		assertEquals(ids[1], mDb.getActiveDeviceId());
		mDb.close();

		ControlPagerActivity again = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();
		assertEquals(1, pager(again).getCurrentItem());
		assertEquals(1, again.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void pagesRefuseOutOfRangePositionsAndUnknownNames() {
		storeTwoDevices();
		ControlPagerActivity activity = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();
		// Positions 2 and -1, the name Nikde and item 5 match no page, so they leave the pager on
		// Chata at position 1; only a known name moves it.
		activity.mNavPagerAdapter.setCurrentPage(1);
		activity.mNavPagerAdapter.setCurrentPage(2);
		activity.mNavPagerAdapter.setCurrentPage(-1);
		activity.mNavPagerAdapter.setCurrentPage("Nikde");
		assertFalse(activity.mNavPagerAdapter.onNavigationItemSelected(5, 5));
		assertEquals(1, pager(activity).getCurrentItem());
		assertEquals("Chata", activity.mNavPagerAdapter.getCurrentPageName());
		activity.mNavPagerAdapter.setCurrentPage("Garaz");
		assertEquals(0, pager(activity).getCurrentItem());
	}

	@Test
	public void helpShowsTheHelpPageAndUpLeadsBack() {
		storeTwoDevices();
		ControlPagerActivity activity = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();
		// Help starts HelpActivity, which loads its page from the www folder of the app's assets.
		assertTrue(Ui.selectMenuItem(activity, R.id.menu_help));
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		WebView page = (WebView) helpActivity.findViewById(R.id.webview1);
		assertEquals("file:///android_asset/www/" + helpActivity.getString(R.string.souborhelp),
			shadowOf(page).getLastLoadedUrl());

		// Up starts ControlPagerActivity with FLAG_ACTIVITY_CLEAR_TOP, so the pager already in the
		// back stack is reused and the help screen above it is cleared.
		assertTrue(Ui.selectMenuItem(helpActivity, android.R.id.home));
		Intent up = shadowOf(helpActivity).getNextStartedActivity();
		assertEquals(ControlPagerActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void settingsAndHelpOpenFromTheirMenus() {
		storeTwoDevices();
		ControlPagerActivity activity = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();
		// The settings screen has its own help item, which also starts HelpActivity.
		assertTrue(Ui.selectMenuItem(activity, R.id.menu_settings));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

		SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		assertTrue(Ui.selectMenuItem(settingsActivity, R.id.menu_shelp));
		assertEquals(HelpActivity.class.getName(),
			shadowOf(settingsActivity).getNextStartedActivity().getComponent().getClassName());
	}
}
