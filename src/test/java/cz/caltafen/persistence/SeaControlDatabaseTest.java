/*
 * Checks SeaControlDatabase against devices written through Devices.store: what a stored device
 * reads back as, which device is active, how status replies and commands are split into
 * per-channel slots, how the value history is trimmed, and that lookups close their cursors. Each
 * test opens the database after storing, and tearDown closes it. The per-channel arrays share one
 * index order: A1 sits at 0, X1 to X11 at 4 to 14, and Y0 to Y8 at 15 to 23.
 */
package cz.caltafen.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import cz.caltafen.Devices;
import cz.caltafen.application.ControlFragment.DeviceType;
import cz.caltafen.domain.HistoryValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SeaControlDatabaseTest {
	private static final String TEL = "+420111222333";

	private SeaControlDatabase mDb;

	@Before
	public void setUp() {
		mDb = Devices.db();
	}

	@After
	public void tearDown() {
		// Closing here also covers a test that fails before it reaches its own close.
		mDb.close();
	}

	@Test
	public void deviceSettingsComeBackAsStored() {
		// Devices.store gives the default password 1234 and channel texts of the form "text" plus
		// the channel, and column 4 holds the type's ordinal as text.
		long id = Devices.store("Garaz", DeviceType.NGSM_SP9_T, TEL);
		mDb.open();
		Cursor device = mDb.getDeviceInfo(id);
		device.moveToFirst();
		assertEquals(TEL, device.getString(1));
		assertEquals("1234", device.getString(2));
		assertEquals("Garaz", device.getString(3));
		assertEquals(String.valueOf(DeviceType.NGSM_SP9_T.ordinal()), device.getString(4));
		String[] texts = mDb.getDeviceTextSettings(id);
		String[] names = mDb.getDeviceIoNames(id);
		assertEquals("text A1", texts[0]);
		assertEquals("text X11", texts[14]);
		assertEquals("text Y8", texts[23]);
		assertEquals("A6", names[3]);
		assertEquals("X1", names[4]);
		assertEquals("Y0", names[15]);
		// A device number that is not stored gives nothing.
		assertNull(mDb.getDeviceTextSettings(id + 5)[0]);
		assertEquals(0, mDb.getDeviceInfo(id + 5).getCount());
	}

	@Test
	public void oneDeviceIsActiveAndAnUnknownIdFallsBackToTheFirst() {
		long first = Devices.store("Garaz", DeviceType.NGSM_R1_ZAS, TEL);
		long second = Devices.store("Chata", DeviceType.NGSM_SP9_A, "+420444555666");
		mDb.open();
		// Before any choice no device is active, so both reads give -1. getActiveOrFirstDeviceId
		// falls back to the first stored device and makes it active, as the position 0 that
		// follows shows.
		assertEquals(-1, mDb.getActiveDeviceId());
		assertEquals(-1, mDb.getActiveDevicePosition());
		assertEquals(first, mDb.getActiveOrFirstDeviceId());
		assertEquals(0, mDb.getActiveDevicePosition());

		mDb.changeDeviceById(second);
		assertEquals(second, mDb.getActiveOrFirstDeviceId());
		assertEquals(1, mDb.getActiveDevicePosition());

		// An id that isn't stored clears the active device instead of keeping the old one, and the
		// fallback picks the first device again.
		mDb.changeDeviceById(second + 10);
		assertEquals(-1, mDb.getActiveDeviceId());
		assertEquals(first, mDb.getActiveOrFirstDeviceId());
		assertEquals(Arrays.asList(first, second), mDb.getDeviceIds());
		assertArrayEquals(new String[] { "Garaz", "Chata" }, mDb.getDeviceNames());
	}

	@Test
	public void aStatusReplyWritesKnownKeysAndAlwaysTheTime() {
		long id = Devices.store("Garaz", DeviceType.NGSM_SP9_T, TEL);
		mDb.open();
		// Pairs whose key names a known channel are stored: X1 at index 4, Y8 at 23 and A6 at 3,
		// while X2 with nothing after = leaves index 5 empty. junk, Q7 and the lowercase x2 are
		// ignored, C goes to column 8, and the time argument goes to column 6.
		mDb.updateDeviceByTelNumber(TEL, "&1;X1=1;Y8=0,P5;A6=-3.5;junk;Q7=9;x2=1;X2=;C=99", "1000");
		String[] values = mDb.getDeviceNumberStatus(id);
		assertEquals("1", values[4]);
		assertEquals("0,P5", values[23]);
		assertEquals("-3.5", values[3]);
		assertEquals("", values[5]);
		Cursor device = mDb.getDeviceInfo(id);
		device.moveToFirst();
		assertEquals("1000", device.getString(6));
		assertEquals("99", device.getString(8));

		// A reply without pairs changes no channel but still records its time.
		mDb.updateDeviceByTelNumber(TEL, "&0", "2000");
		assertEquals("1", mDb.getDeviceNumberStatus(id)[4]);
		assertArrayEquals(new String[] { "2000" }, mDb.numberTimeStamp());
	}

	@Test
	public void storedCommandsSplitIntoTheirOutputs() {
		long id = Devices.store("Garaz", DeviceType.NGSM_SP9_T, TEL);
		mDb.open();
		// Commands are split at ; and each "Yn word ..." piece stores only its word at output n.
		// Pieces without an output, such as noise, are skipped, and the trailing ; adds nothing.
		mDb.writeCommand(TEL, "Y0 on;Y3 reg 21.5;noise;Y8 pulse 10;");
		assertArrayEquals(new String[] { "on", "", "", "reg", "", "", "", "", "pulse" }, mDb.getDeviceCommands(id));
	}

	private double[] history(long id) {
		HistoryValue[] values = mDb.getValuesFromHistory(id, 3, SeaControlDatabase.HistoryType.PULSE);
		double[] plain = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			plain[i] = values[i].value;
		}
		return plain;
	}

	private void add(long id, double value) {
		// The clock moves 10 ms before each add, so entries get distinct, increasing times and the
		// newest-first order is well defined.
		ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		mDb.addValueToHistory(id, 3, value, SeaControlDatabase.HistoryType.PULSE);
	}

	@Test
	public void historyKeepsTwoValuesAndMovesARepeatedOneToTheNewest() {
		long id = Devices.store("Garaz", DeviceType.NGSM_SP9_T, TEL);
		mDb.open();
		// Only two values are kept per output and kind, newest first: adding 5 then 3 gives [3,
		// 5], adding 7 drops 5, and adding 3 again moves it to the front instead of storing a
		// duplicate, giving [3, 7].
		add(id, 5);
		add(id, 3);
		assertArrayEquals(new double[] { 3, 5 }, history(id), 0);
		add(id, 7);
		assertArrayEquals(new double[] { 7, 3 }, history(id), 0);
		add(id, 3);
		assertArrayEquals(new double[] { 3, 7 }, history(id), 0);
		// Other outputs and other kinds of value keep their own series.
		assertEquals(0, mDb.getValuesFromHistory(id, 3, SeaControlDatabase.HistoryType.RESET).length);
		assertEquals(0, mDb.getValuesFromHistory(id, 2, SeaControlDatabase.HistoryType.PULSE).length);
	}

	/** Gives mDb a connection to its file that keeps each cursor it opens, to see them closed. */
	private List<Cursor> keepCursors() {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		mDb.open();
		// The private db field is read and replaced through reflection, since the class offers no
		// other way to reach its connection.
		SQLiteDatabase db = ReflectionHelpers.getField(mDb, "db");
		ReflectionHelpers.setField(mDb, "db", SQLiteDatabase.openDatabase(db.getPath(), new SQLiteDatabase.CursorFactory() {
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
				Cursor cursor = new SQLiteCursor(driver, table, query);
				cursors.add(cursor);
				return cursor;
			}
		}, SQLiteDatabase.OPEN_READWRITE));
		return cursors;
	}

	@Test
	public void lookupsCloseTheCursorsTheyOpen() {
		long id = Devices.store("Garaz", DeviceType.NGSM_SP9_T, TEL);
		List<Cursor> cursors = keepCursors();
		assertEquals(-1, mDb.getActiveDeviceId());
		assertEquals(id, mDb.getActiveOrFirstDeviceId());
		assertEquals(id, mDb.getActiveDeviceId());
		add(id, 5);
		add(id, 3);
		// These calls open six cursors, and the loop checks that the class closed every one of
		// them.
		assertEquals(6, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
		((SQLiteDatabase) ReflectionHelpers.getField(mDb, "db")).close();
	}
}
