/*
 * Drives ControlPagerActivity under Robolectric as a user would, then checks the results in
 * SeaControlDatabase, in the shown ControlFragment's rows and dialogs, and in the SMS that
 * SmsManager records. Each test stores devices with Devices and starts the activity. It then taps
 * rows, picks dialog items and presses buttons through Ui, answering sends and delivering replies
 * through Phone. mController holds the current activity and restoreAfterProcessDeath replaces it,
 * so fragments must be fetched again with shown(). Pending actions live in the array yData
 * returns, four slots per Y output, and are cleared once sent.
 */
package cz.caltafen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.caltafen.Devices;
import cz.caltafen.Phone;
import cz.caltafen.R;
import cz.caltafen.SmsInbox;
import cz.caltafen.Ui;
import cz.caltafen.application.ControlFragment.DeviceType;
import cz.caltafen.domain.ImputOutput;
import cz.caltafen.persistence.SeaControlDatabase;
import cz.caltafen.services.ChachaEncriptorTest;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ControlFragmentTest {
	/**
	 * Number given to most stored devices; it differs from the one
	 * theDefaultNumberSendsNothingAndLeadsToSettings stores, which the app answers with a
	 * check-number prompt.
	 */
	private static final String TEL = "+420111222333";

	private SeaControlDatabase mDb;
	private ActivityController<ControlPagerActivity> mController;

	/**
	 * MESSAGES is static, so it is cleared before every test; the provider is registered anew
	 * because Robolectric builds a fresh application for each test.
	 */
	@Before
	public void setUp() {
		SmsInbox.MESSAGES.clear();
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		// Only constructed here; every use opens and closes it.
		mDb = Devices.db();
	}

	private ControlFragment start() {
		// setup() takes the activity through create, start and resume; idling then lets dialogs
		// posted during start appear before shown() is read.
		mController = Robolectric.buildActivity(ControlPagerActivity.class).setup();
		Ui.idle();
		return shown();
	}

	private ControlFragment shown() {
		// Asks the adapter for the item at the current page; call it again after a page change or
		// rebuild, since the fragment object then differs.
		ViewPager pager = (ViewPager) mController.get().findViewById(R.id.pager);
		return (ControlFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	/** The phone ends the app in the background, then brings the screen back from its saved state. */
	private ControlFragment restoreAfterProcessDeath() {
		Bundle saved = new Bundle();
		// State is saved after pause and before stop and destroy, the order the platform uses when
		// it ends a backgrounded app.
		mController.pause().saveInstanceState(saved).stop().destroy();
		Parcel parcel = Parcel.obtain();
		// A trip through a Parcel keeps only what can really be written, so objects merely
		// referenced in the Bundle are lost, as after a real process death.
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// A new activity is built from the restored Bundle and replaces mController; fragment
		// references taken earlier are stale from here.
		mController = Robolectric.buildActivity(ControlPagerActivity.class).setup(restored);
		Ui.idle();
		return shown();
	}

	private static ImputOutput row(ControlFragment fragment, int position) {
		// Items are ImputOutput rows in list order, with the credit, battery and signal rows after
		// the channels.
		return (ImputOutput) fragment.mIoListView.getAdapter().getItem(position);
	}

	private static void tap(ControlFragment fragment, int position) {
		// performItemClick reaches the list's item click listener as a tap does; idling lets the
		// resulting dialog show.
		shadowOf(fragment.mIoListView).performItemClick(position);
		Ui.idle();
	}

	private static AlertDialog showing() {
		AlertDialog dialog = Ui.latestDialog();
		// Fails at once if the latest dialog was already dismissed, so a missing dialog is caught
		// at the step that expected it.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String title(Dialog dialog) {
		// String.valueOf turns a null title into "null" rather than throwing.
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	private static CharSequence[] items(AlertDialog dialog) {
		// The labels are read from the dialog's list adapter, which holds the texts of an
		// AlertDialog item list.
		CharSequence[] items = new CharSequence[dialog.getListView().getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = (CharSequence) dialog.getListView().getAdapter().getItem(i);
		}
		return items;
	}

	private String[] yData(long id) {
		mDb.open();
		String[] data = mDb.getDeviceYAct(id);
		mDb.close();
		return data;
	}

	/** What a turn of a picker's wheel does: the value changes and its listener hears it. */
	private static void turn(Dialog dialog, int pickerId, int value) {
		// setValueInternal is NumberPicker's private setter. Passing true makes it notify the
		// OnValueChangeListener, which the public setValue does not, so the dialog's title updates
		// as after a scroll.
		ReflectionHelpers.callInstanceMethod(dialog.findViewById(pickerId), "setValueInternal",
			ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
	}

	private void confirmSend() {
		AlertDialog confirm = showing();
		// The title check proves a send confirmation was asked before yes is pressed.
		assertEquals(mController.get().getString(R.string.odeslatsms), title(confirm));
		Ui.clickButton(confirm, DialogInterface.BUTTON_POSITIVE);
	}

	private String statusLine(ControlFragment fragment) {
		return fragment.mDeviceStatusView.getText().toString();
	}

	@Test
	public void deviceViewListsTheTypesRowsWithValuesStatusesAndExtras() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		mDb.open();
		// The status string is stored as if the device had replied at that time.
		mDb.updateDeviceByTelNumber(TEL, "&1;Y2=1,R12/21.5;X1=0;A1=21.5;A2=?;C=150 Kc;B=80;S=20", "1700000000000");
		mDb.close();

		ControlFragment fragment = start();
		Activity activity = mController.get();

		ListView list = fragment.mIoListView;
		// Seven rows: four channels, then credit, battery and signal, which take their values from
		// C, B and S.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Y2", row(fragment, 0).getMark());
		assertEquals("text Y2", row(fragment, 0).getAlias());
		// Y2's part carries a regulation value, so its status is the regulation text with 21.5 and
		// its image number is 1.
		assertEquals(activity.getString(R.string.Regulace) + " 21.5", row(fragment, 0).getStatus());
		assertEquals(1, row(fragment, 0).getImageNumber());
		assertEquals("X1", row(fragment, 1).getMark());
		assertEquals("21.5", row(fragment, 2).getValue());
		assertEquals(5, row(fragment, 2).getImageNumber());
		// A2=? leaves the value empty and gives the unknown-measurement status, followed by a
		// space.
		assertEquals("", row(fragment, 3).getValue());
		assertEquals(activity.getString(R.string.mesneznama) + " ", row(fragment, 3).getStatus());
		assertEquals(activity.getString(R.string.kredit), row(fragment, 4).getAlias());
		assertEquals("150 Kc", row(fragment, 4).getValue());
		assertEquals(activity.getString(R.string.baterie), row(fragment, 5).getAlias());
		assertEquals(activity.getString(R.string.signal), row(fragment, 6).getAlias());
		// The status line formats the stored time in the default time zone, kk giving hours 1 to
		// 24.
		assertEquals(activity.getString(R.string.stavz) + " "
			+ new SimpleDateFormat("dd/MM/yyyy kk:mm:ss").format(1700000000000L), statusLine(fragment));

		// Channel rows show the status block and image; the battery row hides that block and shows
		// only its value.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Y2", ((TextView) first.findViewById(R.id.ionamela)).getText().toString());
		assertEquals("text Y2", ((TextView) first.findViewById(R.id.list_row_center_text)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.statusy).getVisibility());
		assertTrue(((android.widget.ImageView) first.findViewById(R.id.imagestatus)).getDrawable() != null);
		View battery = list.getAdapter().getView(5, null, list);
		assertEquals("80", ((TextView) battery.findViewById(R.id.list_row_value)).getText().toString());
		assertEquals(View.GONE, battery.findViewById(R.id.statusy).getVisibility());
	}

	@Test
	public void anOutputTakesTheCommandOfItsGroupAndShowsIt() {
		// Three devices make three pages in storage order, each with its command group: five
		// items, four ending in pulse, and six ending in reset.
		long rele = Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		Devices.store("Chata", DeviceType.NGSM_SP9_A, "+420444555666");
		Devices.store("Sklep", DeviceType.NGSM_R3_ZASB, "+420777888999");
		ControlFragment fragment = start();
		Activity activity = mController.get();

		tap(fragment, 0);
		AlertDialog group1 = showing();
		assertEquals(activity.getString(R.string.title_selectaction), title(group1));
		assertEquals(5, items(group1).length);
		// With no action stored, the first item is checked.
		assertEquals(0, group1.getListView().getCheckedItemPosition());
		Ui.clickItem(group1, 1);

		// Item 1 stores "on" at index 8, Y2's action slot (2 × 4), before any SMS is sent, and the
		// row shows it as its command.
		assertEquals("on", yData(rele)[8]);
		assertEquals(activity.getString(R.string.Zapnout), row(fragment, 0).getCommand());
		assertEquals(activity.getString(R.string.odeslatsms), title(showing()));
		// Declining the send keeps the stored action, so the list reopens with item 1 checked.
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);
		tap(fragment, 0);
		assertEquals(1, showing().getListView().getCheckedItemPosition());

		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		Ui.idle();
		tap(shown(), 0);
		assertEquals(4, items(showing()).length);
		assertEquals(activity.getString(R.string.Puls), items(showing())[3]);

		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		Ui.idle();
		tap(shown(), 0);
		assertEquals(6, items(showing()).length);
		assertEquals(activity.getString(R.string.Reset), items(showing())[5]);
	}

	@Test
	public void regulationValueIsStoredWithItsHistory() {
		long id = Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		String[] data = yData(id);
		// Index 9 is Y2's value slot (2 × 4 + 1); the stored 350 shows what the dialog does with
		// such a value.
		data[9] = "350";
		mDb.open();
		mDb.updateY(id, data);
		mDb.close();
		ControlFragment fragment = start();

		tap(fragment, 0);
		Ui.clickItem(showing(), 3);
		AlertDialog regulation = showing();
		// A stored value out of range opens at the default.
		assertEquals(String.format("%.1f°C", 25.0), title(regulation));
		// The history button starts disabled because no regulation value is in history yet.
		assertFalse(regulation.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
		// The integer picker is offset by 100: 121 with decimal 5 gives 21.5.
		turn(regulation, R.id.integer_picker, 100 + 21);
		turn(regulation, R.id.decimal_picker, 5);
		assertEquals(String.format("%.1f°C", 21.5), title(regulation));
		// Yes stores "reg" and "21.5" in Y2's slots, then opens the send confirmation, declined
		// below.
		Ui.clickButton(regulation, DialogInterface.BUTTON_POSITIVE);

		assertEquals("reg", yData(id)[8]);
		assertEquals("21.5", yData(id)[9]);
		assertEquals(mController.get().getString(R.string.Regulovat) + ": 21.5", row(fragment, 0).getCommand());
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);

		tap(fragment, 0);
		Ui.clickItem(showing(), 3);
		regulation = showing();
		assertEquals(String.format("%.1f°C", 21.5), title(regulation));
		// The picker is moved to 30 first, so choosing from history visibly puts 21.5 back.
		turn(regulation, R.id.integer_picker, 100 + 30);
		Ui.clickButton(regulation, DialogInterface.BUTTON_NEUTRAL);
		AlertDialog history = showing();
		assertEquals(mController.get().getString(R.string.title_selectvalue), title(history));
		// The value confirmed before heads the history list.
		assertEquals("21.5", items(history)[0].toString());
		Ui.clickItem(history, 0);
		assertEquals(String.format("%.1f°C", 21.5), title(showing()));
	}

	@Test
	public void pulseAndResetDurationsAreStoredWithTheirHistory() {
		long id = Devices.store("Sklep", DeviceType.NGSM_R3_ZASB, TEL);
		ControlFragment fragment = start();

		tap(fragment, 0);
		Ui.clickItem(showing(), 4);
		AlertDialog pulse = showing();
		assertEquals("0:0:0 H:M:S", title(pulse));
		// One hour and five seconds give 1 × 3600 + 5 = 3605, stored in Y0's pulse slot at index
		// 2.
		turn(pulse, R.id.hour_picker, 1);
		turn(pulse, R.id.second_picker, 5);
		Ui.clickButton(pulse, DialogInterface.BUTTON_POSITIVE);
		assertEquals("pulse", yData(id)[0]);
		assertEquals("3605", yData(id)[2]);
		assertEquals(mController.get().getString(R.string.Puls) + ": 3605", row(fragment, 0).getCommand());
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);

		// Here row 1 is Y3: "reset" goes to index 12 and two minutes to index 15 as 120 seconds.
		tap(fragment, 1);
		Ui.clickItem(showing(), 5);
		AlertDialog reset = showing();
		turn(reset, R.id.minute_picker, 2);
		Ui.clickButton(reset, DialogInterface.BUTTON_POSITIVE);
		assertEquals("reset", yData(id)[12]);
		assertEquals("120", yData(id)[15]);
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);

		tap(fragment, 0);
		Ui.clickItem(showing(), 4);
		pulse = showing();
		// Reopening splits the stored 3605 back into hours, minutes and seconds.
		assertEquals("1:0:5 H:M:S", title(pulse));
		Ui.clickButton(pulse, DialogInterface.BUTTON_NEUTRAL);
		AlertDialog history = showing();
		assertEquals("1:0:5 H:M:S", items(history)[0].toString());
		Ui.clickItem(history, 0);
		assertEquals("1:0:5 H:M:S", title(showing()));
	}

	@Test
	public void valueDialogsComeBackWithTheirHistoryAfterTheAppWasEnded() {
		long id = Devices.store("Sklep", DeviceType.NGSM_R3_ZASB, TEL);
		mDb.open();
		// History is seeded straight into the database for output 0, one value per dialog kind, so
		// each history list starts with a known entry.
		mDb.addValueToHistory(id, 0, 21.5, SeaControlDatabase.HistoryType.REGULATION);
		mDb.addValueToHistory(id, 0, 30, SeaControlDatabase.HistoryType.PULSE);
		mDb.addValueToHistory(id, 0, 60, SeaControlDatabase.HistoryType.RESET);
		mDb.close();
		ControlFragment fragment = start();

		tap(fragment, 0);
		Ui.clickItem(showing(), 3);
		// The regulation dialog comes back from the round trip at its default of 25.0, and the
		// history list opened from it comes back too.
		restoreAfterProcessDeath();
		assertEquals(String.format("%.1f°C", 25.0), title(showing()));
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEUTRAL);
		restoreAfterProcessDeath();
		assertEquals("21.5", items(showing())[0].toString());
		// The two No presses close the history list and then the value dialog beneath it.
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);
		Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);

		for (int command : new int[] { 4, 5 }) {
			// The activity is rebuilt before the tap as well, so a restored fragment's row
			// listener is exercised.
			tap(restoreAfterProcessDeath(), 0);
			Ui.clickItem(showing(), command);
			restoreAfterProcessDeath();
			assertEquals("0:0:0 H:M:S", title(showing()));
			Ui.clickButton(showing(), DialogInterface.BUTTON_NEUTRAL);
			restoreAfterProcessDeath();
			// Seeded seconds show as H:M:S: 30 becomes 0:0:30, and 60 becomes 0:1:0.
			assertEquals(command == 4 ? "0:0:30 H:M:S" : "0:1:0 H:M:S", items(showing())[0].toString());
			Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);
			Ui.clickButton(showing(), DialogInterface.BUTTON_NEGATIVE);
		}
	}

	@Test
	public void sendingBuildsTheCommandSendsItEncodedAndFollowsItsStatus() {
		long id = Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		ControlFragment fragment = start();
		Activity activity = mController.get();
		tap(fragment, 0);
		Ui.clickItem(showing(), 1);
		confirmSend();

		assertEquals(TEL, Phone.lastSent().getDestinationAddress());
		String text = Phone.lastSent().getText();
		// The body is "&1" followed by the encoded command; decoded, it is the password, then each
		// output's command, each ended by a semicolon.
		assertTrue(text.startsWith("&1"));
		assertEquals("1234;Y2 on;", ChachaEncriptorTest.decode(text.substring(2)));
		// After sending, the pending action is cleared from index 8 and from the row, while the
		// sent command is kept in the device's command list at index 2.
		assertEquals("", yData(id)[8]);
		assertEquals("", row(fragment, 0).getCommand());
		mDb.open();
		assertEquals("on", mDb.getDeviceCommands(id)[2]);
		mDb.close();

		// The dialog shown after confirming is the wait dialog, held to follow its title and
		// visibility as reports arrive.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(statusLine(fragment).startsWith(activity.getString(R.string.SMSsending)));
		// Sent OK and delivered OK each move both the status line and the wait dialog's title,
		// which is the status text plus a space; a cancelled delivery moves the status line.
		Phone.answer(Phone.lastSent().getSentIntent(), Activity.RESULT_OK);
		assertTrue(statusLine(fragment).startsWith(activity.getString(R.string.SMSSend)));
		assertEquals(activity.getString(R.string.SMSSend) + " ", title(wait));
		Phone.answer(Phone.lastSent().getDeliveryIntent(), Activity.RESULT_OK);
		assertTrue(statusLine(fragment).startsWith(activity.getString(R.string.SMSreceived)));
		assertEquals(activity.getString(R.string.SMSreceived) + " ", title(wait));
		Phone.answer(Phone.lastSent().getDeliveryIntent(), Activity.RESULT_CANCELED);
		assertTrue(statusLine(fragment).startsWith(activity.getString(R.string.SMSnotdel)));

		// The device's reply sets the send status to 0; the wait dialog closes when the screen is
		// shown again.
		Phone.receive(TEL, "&1;Y2=1", 1700000000000L);
		assertTrue(wait.isShowing());
		// Pausing and resuming is what makes the screen check the send status again.
		mController.pause().resume();
		Ui.idle();
		assertFalse(wait.isShowing());
	}

	@Test
	public void aFailedSendClosesTheWaitDialogAndSaysSo() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		ControlFragment fragment = start();
		String notSent = mController.get().getString(R.string.SMSnotsend);
		// Radio off, no service and null PDU each count as not sent: the wait dialog closes and
		// SmsNotSentDialog appears, and OK clears it for the next round.
		for (int failure : new int[] { SmsManager.RESULT_ERROR_RADIO_OFF, SmsManager.RESULT_ERROR_NO_SERVICE,
				SmsManager.RESULT_ERROR_NULL_PDU }) {
			// The refresh menu item starts a status request, which leads to the same send
			// confirmation.
			Ui.selectMenuItem(mController.get(), R.id.menu_refresh);
			confirmSend();
			Dialog wait = ShadowDialog.getLatestDialog();

			Phone.answer(Phone.lastSent().getSentIntent(), failure);

			assertFalse(wait.isShowing());
			AlertDialog dialog = showing();
			assertEquals(notSent, title(dialog));
			assertTrue(statusLine(fragment).startsWith(notSent));
			Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
		}

		// A generic failure leaves the stored status and the wait dialog as they were.
		Ui.selectMenuItem(mController.get(), R.id.menu_refresh);
		confirmSend();
		Dialog wait = ShadowDialog.getLatestDialog();
		Phone.answer(Phone.lastSent().getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertTrue(wait.isShowing());
		assertTrue(statusLine(fragment).startsWith(mController.get().getString(R.string.SMSsending)));
	}

	@Test
	public void aStatusRequestSendsThePasswordAlone() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		ControlFragment fragment = start();
		Ui.selectMenuItem(mController.get(), R.id.menu_refresh);
		confirmSend();
		// With no actions stored, the request is the password and its semicolon alone.
		assertEquals("1234;", ChachaEncriptorTest.decode(Phone.lastSent().getText().substring(2)));

		// A row with no output behind it offers the same request.
		tap(fragment, 1);
		confirmSend();
		assertEquals("1234;", ChachaEncriptorTest.decode(Phone.lastSent().getText().substring(2)));
	}

	@Test
	public void theDefaultNumberSendsNothingAndLeadsToSettings() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, "+420123456789");
		ControlFragment fragment = start();
		// With this number stored, refresh shows the check-number prompt in place of the send
		// confirmation, and yes opens SettingsActivity.
		Ui.selectMenuItem(mController.get(), R.id.menu_refresh);
		AlertDialog check = showing();
		assertEquals(mController.get().getString(R.string.diagchecknumber), title(check));
		Ui.clickButton(check, DialogInterface.BUTTON_POSITIVE);
		assertEquals(SettingsActivity.class.getName(),
			shadowOf(mController.get()).getNextStartedActivity().getComponent().getClassName());

		tap(fragment, 0);
		// Even when an action is chosen and the send confirmed, the prompt returns and SmsManager
		// records nothing.
		Ui.clickItem(showing(), 2);
		confirmSend();
		assertEquals(mController.get().getString(R.string.diagchecknumber), title(showing()));
		assertNull(Phone.lastSent());
	}

	@Test
	public void storedMessagesAreShownOneByOneOnTheShownPage() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		Devices.store("Chata", DeviceType.NGSM_SP9_A, "+420444555666");
		// Both messages arrive before the activity exists, so they wait in the database until
		// start.
		Phone.receive("+420444555666", "Dvere otevreny", 1700000000000L);
		Phone.receive(TEL, "Vypadek proudu", 1700000001000L);

		start();
		Activity activity = mController.get();
		AlertDialog first = showing();
		assertEquals(activity.getString(R.string.novazprava) + " Chata " + activity.getString(R.string.prijatav) + " "
			+ new SimpleDateFormat("dd/MM/yyyy kk:mm:ss").format(1700000000000L), title(first));
		// Only one message dialog is shown at a time; the next appears after the first is
		// dismissed.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Ui.clickButton(first, DialogInterface.BUTTON_NEGATIVE);

		AlertDialog second = showing();
		assertTrue(title(second).contains("Garaz"));
		Ui.clickButton(second, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Ui.latestDialog().isShowing());
		mDb.open();
		// Each message is removed once seen, so the stored table is empty after both.
		assertFalse(mDb.readSms().moveToFirst());
		mDb.close();
	}

	@Test
	public void aShownMessageKeepsItsTextWhenTheScreenTurns() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		Phone.receive(TEL, "Vypadek proudu", 1700000000000L);
		start();
		String head = title(showing());

		// recreate rebuilds the activity as a rotation does; dismissed dialogs stay in
		// getShownDialogs, so only those still showing are checked.
		mController.recreate();
		Ui.idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				assertEquals(head, title(dialog));
				// The body is the dialog's custom TextView, which must be rebuilt with the same
				// text.
				assertEquals("Vypadek proudu", ((TextView) shadowOf((AlertDialog) dialog).getView()).getText().toString());
			}
		}
	}

	@Test
	public void refreshOnAStoredMessageSwitchesToItsDeviceAndOffersARequest() {
		Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, TEL);
		long cottage = Devices.store("Chata", DeviceType.NGSM_SP9_A, "+420444555666");
		Phone.receive("+420444555666", "Dvere otevreny", 1700000000000L);

		start();
		// Yes on a message dialog makes the sender's device active, removes the message and offers
		// a status request to that device.
		Ui.clickButton(showing(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(mController.get().getString(R.string.odeslatsms), title(showing()));
		mDb.open();
		assertEquals(cottage, mDb.getActiveDeviceId());
		assertFalse(mDb.readSms().moveToFirst());
		mDb.close();
	}

	/**
	 * Writes output y's four slots, from y × 4 to y × 4 + 3: action, regulation value, pulse
	 * seconds and reset seconds; Y3 uses 12 to 15.
	 */
	private void storeActions(long id, int y, String action, String temp, String pulse, String reset) {
		String[] data = yData(id);
		data[y * 4] = action;
		data[y * 4 + 1] = temp;
		data[y * 4 + 2] = pulse;
		data[y * 4 + 3] = reset;
		mDb.open();
		mDb.updateY(id, data);
		mDb.close();
	}

	@Test
	public void theCommandTextFollowsTheActionsAndTheDeviceGroup() {
		// Sklep gets actions on five outputs; Garaz, of the first command group, gets one pulse.
		long cellar = Devices.store("Sklep", DeviceType.NGSM_R3_ZASB, TEL);
		long garage = Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM, "+420444555666");
		storeActions(cellar, 0, "off", "", "", "");
		storeActions(cellar, 3, "reg", "21.5", "", "");
		storeActions(cellar, 4, "reset", "", "", "30");
		storeActions(cellar, 5, "pulse", "", "10", "");
		storeActions(cellar, 6, "on", "", "", "");
		storeActions(garage, 2, "pulse", "", "10", "");
		ControlFragment fragment = start();

		Ui.selectMenuItem(mController.get(), R.id.menu_refresh);
		confirmSend();
		// All stored actions go out in one SMS in output order, each with its value where the
		// action has one; off and on carry none.
		assertEquals("1234;Y0 off;Y3 reg 21.5;Y4 reset 30;Y5 pulse 10;Y6 on;",
			ChachaEncriptorTest.decode(Phone.lastSent().getText().substring(2)));
		String[] after = yData(cellar);
		// Sending clears the action slots of Y3, Y4 and Y5 (12, 16, 20) but keeps their values at
		// 13, 19 and 22.
		assertEquals("", after[12] + after[16] + after[20]);
		assertEquals("21.5", after[13]);
		assertEquals("30", after[19]);
		assertEquals("10", after[22]);
		assertEquals("", row(fragment, 1).getCommand());

		((ViewPager) mController.get().findViewById(R.id.pager)).setCurrentItem(1);
		Ui.idle();
		Ui.selectMenuItem(mController.get(), R.id.menu_refresh);
		confirmSend();
		// The first group sends a pulse without its duration.
		assertEquals("1234;Y2 pulse;", ChachaEncriptorTest.decode(Phone.lastSent().getText().substring(2)));
		// Pausing and resuming reloads the rows from the database before the status is read.
		mController.pause().resume();
		Ui.idle();
		// A pulse sent to an output with no status yet shows as done, the output off.
		assertEquals("puls proveden", row(shown(), 0).getStatus());
		assertEquals(0, row(shown(), 0).getImageNumber());
	}
}
