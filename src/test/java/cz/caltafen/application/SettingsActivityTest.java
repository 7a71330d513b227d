/*
 * Exercises SettingsActivity, the screen that adds, edits, switches and deletes devices, by
 * choosing device types in its add dialog and reading back both the fields on screen and the rows
 * in SeaControlDatabase. When no device is stored, the screen opens the add dialog as soon as it
 * starts. Choosing a type creates a device with a default name, number, password and channel
 * names, and shows only that type's channels. Each database read in these tests opens the store
 * just around the lookup, because the activity uses the same store between calls.
 */
package cz.caltafen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.caltafen.Devices;
import cz.caltafen.R;
import cz.caltafen.Ui;
import cz.caltafen.persistence.SeaControlDatabase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/** Positions in the add dialog's type list. */
	private static final int R5_ZAS_3OUT = 4;
	private static final int R5_T = 6;
	private static final int R1_ZAS = 8;
	private static final int R3_ZASB = 15;
	private static final int RELE2_ORIG = 17;
	private static final int SP9_A = 22;

	private SeaControlDatabase mDb;

	@Before
	public void setUp() {
		mDb = Devices.db();
	}

	private SettingsActivity start() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Relies on the add dialog being the latest dialog, which holds when no device is stored yet
	 * or when the add menu item was just pressed.
	 */
	private SettingsActivity startWithNewDevice(int typePosition) {
		SettingsActivity settings = start();
		Ui.clickItem(Ui.latestDialog(), typePosition);
		return settings;
	}

	private static String text(SettingsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(SettingsActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Opens the database only for this one read and closes it again, as every lookup in these
	 * tests does.
	 */
	private String[] ioNames(long id) {
		mDb.open();
		String[] names = mDb.getDeviceIoNames(id);
		mDb.close();
		return names;
	}

	@Test
	public void addDeviceCreatesItWithDefaultsAndShowsOnlyItsChannels() {
		// An R1_ZAS device gets the default name, number and password, and shows only its Y0
		// output and A1 analog. Its Y0 text is stored at text-settings index 15, and its type is
		// stored in column 4 as the DeviceType ordinal.
		SettingsActivity settings = startWithNewDevice(R1_ZAS);

		assertEquals(settings.getString(R.string.chalupa), text(settings, R.id.dv_devicename));
		assertEquals("+420123456789", text(settings, R.id.dv_devicetel));
		assertEquals("1234", text(settings, R.id.dv_pass));
		assertEquals(settings.getString(R.string.GSM_R1_ZAS), text(settings, R.id.textzarizeni));
		assertTrue(shown(settings, R.id.dv_y0));
		assertTrue(shown(settings, R.id.dv_a1));
		assertFalse(shown(settings, R.id.dv_y2));
		assertFalse(shown(settings, R.id.dv_x1));
		assertEquals("OUT0", text(settings, R.id.dv_y0));
		assertEquals(settings.getString(R.string.textteplota), text(settings, R.id.dv_a1));

		mDb.open();
		Cursor device = mDb.getDeviceInfo(settings.mActiveDeviceId);
		device.moveToFirst();
		assertEquals(String.valueOf(ControlFragment.DeviceType.NGSM_R1_ZAS.ordinal()), device.getString(4));
		assertEquals("OUT0", mDb.getDeviceTextSettings(settings.mActiveDeviceId)[15]);
		mDb.close();
		// A temperature input is named T1, in the A1 slot.
		assertEquals("T1", ioNames(settings.mActiveDeviceId)[0]);
	}

	@Test
	public void eachTypeNamesItsOwnChannelsAfterAnotherTypeWasAdded() {
		// Channel names follow each device's own type. RELE2_ORIG names inputs IN and outputs OUT,
		// R5_ZAS_3OUT keeps Y names at indexes 19 to 22, and R5_T names index 6 X3, so adding a
		// new type must not reuse the names of the type added before it.
		SettingsActivity settings = startWithNewDevice(RELE2_ORIG);
		assertEquals("IN3", ioNames(settings.mActiveDeviceId)[6]);
		assertEquals("OUT5", ioNames(settings.mActiveDeviceId)[20]);

		Ui.selectMenuItem(settings, R.id.menu_add_device);
		Ui.clickItem(Ui.latestDialog(), R5_ZAS_3OUT);
		String[] names = ioNames(settings.mActiveDeviceId);
		// subList(19, 23) takes indexes 19, 20, 21 and 22, the Y4 to Y7 slots.
		assertEquals(Arrays.asList("Y4", "Y5", "Y6", "Y7"), Arrays.asList(names).subList(19, 23));

		Ui.selectMenuItem(settings, R.id.menu_add_device);
		Ui.clickItem(Ui.latestDialog(), R5_T);
		assertEquals("X3", ioNames(settings.mActiveDeviceId)[6]);
	}

	/** Stores an R1_ZAS device named Garaz, then a Chalupa of type SP9_A, on one screen. */
	private SettingsActivity storeTwoDevices() {
		SettingsActivity settings = startWithNewDevice(R1_ZAS);
		((EditText) settings.findViewById(R.id.dv_devicename)).setText("Garaz");
		// Saving writes the new name before the second add replaces the screen's fields with the
		// new device's defaults.
		settings.saveDevice();
		Ui.selectMenuItem(settings, R.id.menu_add_device);
		Ui.clickItem(Ui.latestDialog(), SP9_A);
		return settings;
	}

	@Test
	public void addFromTheMenuWithDevicesIsCancelable() {
		// One device already exists, so the second start loads it instead of asking for a type,
		// and the add dialog opened from the menu can then be cancelled.
		startWithNewDevice(R1_ZAS);
		SettingsActivity settings = start();
		Ui.selectMenuItem(settings, R.id.menu_add_device);
		AlertDialog dialog = Ui.latestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).isCancelable());
		Ui.clickItem(dialog, SP9_A);
		mDb.open();
		assertEquals(2, mDb.getDeviceIds().size());
		mDb.close();
		// SP9_A shows Y1..Y8, X1..X9 and A1, but not X10, X11 or Y0.
		assertTrue(shown(settings, R.id.dv_y8));
		assertTrue(shown(settings, R.id.dv_x9));
		assertFalse(shown(settings, R.id.dv_x10));
		assertFalse(shown(settings, R.id.dv_tvx11));
		assertFalse(shown(settings, R.id.dv_y0));
		assertEquals("Y1", text(settings, R.id.dv_y1));
		// A visible channel shows its stored name in the edit field and its default label in the
		// matching tv view.
		assertEquals(settings.getString(R.string.textdv_y1), text(settings, R.id.dv_tvy1));
	}

	@Test
	public void aThirdGroupTypeShowsItsOutputsInputsAndAnalogs() {
		// R3_ZASB shows Y0, Y3, Y4, X1, X2 and the A5 and A6 analogs, and hides Y1, Y2, X3, A1 and
		// A2.
		SettingsActivity settings = startWithNewDevice(R3_ZASB);
		for (int id : new int[] { R.id.dv_y0, R.id.dv_y3, R.id.dv_y4, R.id.dv_x1, R.id.dv_x2, R.id.dv_a5, R.id.dv_tva6 }) {
			assertTrue(shown(settings, id));
		}
		for (int id : new int[] { R.id.dv_y1, R.id.dv_y2, R.id.dv_x3, R.id.dv_a1, R.id.dv_tva2 }) {
			assertFalse(shown(settings, id));
		}
		assertEquals("Y3", text(settings, R.id.dv_y3));
	}

	@Test
	public void editAndSaveStoresTheFieldsAndCloses() {
		SettingsActivity settings = startWithNewDevice(R1_ZAS);
		((EditText) settings.findViewById(R.id.dv_devicename)).setText("Garaz");
		((EditText) settings.findViewById(R.id.dv_devicetel)).setText("+420777111222");
		((EditText) settings.findViewById(R.id.dv_pass)).setText("9876");
		((EditText) settings.findViewById(R.id.dv_y0)).setText("Kotel");

		// Save stores the fields and finishes the activity: the telephone goes to column 1, the
		// password to 2, the name to 3 and the Y0 name to text index 15.
		Ui.selectMenuItem(settings, R.id.menu_save_device);

		assertTrue(settings.isFinishing());
		mDb.open();
		Cursor device = mDb.getDeviceInfo(settings.mActiveDeviceId);
		device.moveToFirst();
		assertEquals("+420777111222", device.getString(1));
		assertEquals("9876", device.getString(2));
		assertEquals("Garaz", device.getString(3));
		assertEquals("Kotel", mDb.getDeviceTextSettings(settings.mActiveDeviceId)[15]);
		mDb.close();
	}

	@Test
	public void reloadingKeepsCustomNamesAndShowsTheStoredType() {
		SettingsActivity first = startWithNewDevice(R1_ZAS);
		((EditText) first.findViewById(R.id.dv_y0)).setText("Kotel");
		Ui.selectMenuItem(first, R.id.menu_save_device);

		// A new start loads the active device with its saved channel names and the visibility of
		// its stored type.
		SettingsActivity again = start();
		assertEquals("Kotel", text(again, R.id.dv_y0));
		assertEquals(again.getString(R.string.GSM_R1_ZAS), text(again, R.id.textzarizeni));
		assertTrue(shown(again, R.id.dv_y0));
		assertFalse(shown(again, R.id.dv_y1));
	}

	@Test
	public void deleteLoadsTheNextDeviceThenAsksForANewOne() {
		// Deleting the first of two devices loads the second and also removes the first device's
		// history. Deleting the last device reopens the add dialog, which can't be cancelled
		// because no device is left to fall back to.
		storeTwoDevices();
		SettingsActivity settings = start();
		long firstId = settings.mActiveDeviceId;
		mDb.open();
		long secondId = mDb.getDeviceIds().get(1);
		// A history row is added so the test can see that deleting the device removes it too.
		mDb.addValueToHistory(firstId, 0, 21.5, SeaControlDatabase.HistoryType.REGULATION);
		mDb.close();

		Ui.selectMenuItem(settings, R.id.menu_smazatzarizeni);
		Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(secondId, settings.mActiveDeviceId);
		assertEquals(settings.getString(R.string.GSM_SP9_A), text(settings, R.id.textzarizeni));
		mDb.open();
		assertEquals(Arrays.asList(secondId), mDb.getDeviceIds());
		assertEquals(0, mDb.getValuesFromHistory(firstId, 0, SeaControlDatabase.HistoryType.REGULATION).length);
		mDb.close();

		Ui.selectMenuItem(settings, R.id.menu_smazatzarizeni);
		Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog add = Ui.latestDialog();
		assertTrue(add.isShowing());
		assertEquals(settings.getString(R.string.title_selectGSMType), shadowOf(add).getTitle().toString());
		assertFalse(shadowOf(add).isCancelable());
	}

	@Test
	public void aDeviceAddedOnThisScreenCanBeSwitchedTo() {
		SettingsActivity settings = storeTwoDevices();
		// The switch menu lists devices by name in store order, and clicking a position loads that
		// device into the screen.
		Ui.selectMenuItem(settings, R.id.menu_prepnoutzarizeni);
		Ui.clickItem(Ui.latestDialog(), 0);
		assertEquals("Garaz", text(settings, R.id.dv_devicename));
		Ui.selectMenuItem(settings, R.id.menu_prepnoutzarizeni);
		Ui.clickItem(Ui.latestDialog(), 1);
		assertEquals(settings.getString(R.string.GSM_SP9_A), text(settings, R.id.textzarizeni));
	}

	@Test
	public void switchDeviceLoadsTheChosenOneAndKeepsItActive() {
		storeTwoDevices();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		assertEquals("Garaz", text(settings, R.id.dv_devicename));

		Ui.selectMenuItem(settings, R.id.menu_prepnoutzarizeni);
		AlertDialog change = Ui.latestDialog();
		android.widget.ListAdapter names = change.getListView().getAdapter();
		assertEquals(2, names.getCount());
		assertEquals("Garaz", names.getItem(0));
		// The second device keeps the default name R.string.chalupa, because only the first one
		// was renamed.
		assertEquals(settings.getString(R.string.chalupa), names.getItem(1));
		Ui.clickItem(change, 1);

		assertEquals(settings.getString(R.string.GSM_SP9_A), text(settings, R.id.textzarizeni));
		// Pausing stores the chosen device as the active one, at position 1 of the device list.
		controller.pause();
		mDb.open();
		assertEquals(settings.mActiveDeviceId, mDb.getActiveDeviceId());
		assertEquals(1, mDb.getActiveDevicePosition());
		mDb.close();
	}
}
