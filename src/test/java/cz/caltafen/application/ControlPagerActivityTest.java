package cz.caltafen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cz.caltafen.R;
import cz.caltafen.SmsInbox;
import cz.caltafen.persistence.SeaControlDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ControlPagerActivityTest {
	private SeaControlDatabase mDb;

	@Before
	public void setUp() {
		SmsInbox.MESSAGES.clear();
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		mDb = new SeaControlDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstStartAsksForTheDeviceType() {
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
}
