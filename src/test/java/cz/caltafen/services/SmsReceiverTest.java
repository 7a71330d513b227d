package cz.caltafen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import cz.caltafen.Devices;
import cz.caltafen.Phone;
import cz.caltafen.application.ControlFragment.DeviceType;
import cz.caltafen.application.ControlPagerActivity;
import cz.caltafen.persistence.SeaControlDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
	private SeaControlDatabase mDb;
	private long mGarage;
	private long mCottage;

	@Before
	public void setUp() {
		mDb = Devices.db();
		mGarage = Devices.store("Garaz", DeviceType.NGSM_RELE2_TERM_TT, "+420111222333");
		mCottage = Devices.store("Chata", DeviceType.NGSM_SP9_A, "0111222444");
		mDb.open();
		mDb.updateSendStatus("+420111222333", 2);
		mDb.close();
	}

	private Intent startedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void statusReplyUpdatesTheDeviceWhoseLastNineDigitsMatch() {
		Phone.receive("00420111222333", "&1;Y2=1;X1=0;A1=21.5", 1700000000000L);

		mDb.open();
		String[] values = mDb.getDeviceNumberStatus(mGarage);
		assertEquals("1", values[17]);
		assertEquals("21.5", values[0]);
		Cursor device = mDb.getDeviceInfo(mGarage);
		device.moveToFirst();
		assertEquals("0", device.getString(5));
		assertEquals("1700000000000", device.getString(6));
		assertFalse(mDb.readSms().moveToFirst());
		mDb.close();
		assertEquals(ControlPagerActivity.class.getName(), startedActivity().getComponent().getClassName());
	}

	@Test
	public void otherTextIsStoredAsAMessage() {
		Phone.receive("+420111222444", "Dvere otevreny", 1700000001000L);

		mDb.open();
		Cursor sms = mDb.readSms();
		sms.moveToFirst();
		assertEquals("Chata", sms.getString(1));
		assertEquals("1700000001000", sms.getString(2));
		assertEquals("Dvere otevreny", sms.getString(3));
		assertEquals("0111222444", sms.getString(4));
		assertEquals("", mDb.getDeviceNumberStatus(mCottage)[4]);
		mDb.close();
		assertEquals(ControlPagerActivity.class.getName(), startedActivity().getComponent().getClassName());
	}

	@Test
	public void anUnknownNumberChangesNothing() {
		Phone.receive("+420999888777", "&1;Y2=1", 1700000002000L);

		mDb.open();
		assertEquals("", mDb.getDeviceNumberStatus(mGarage)[17]);
		Cursor device = mDb.getDeviceInfo(mGarage);
		device.moveToFirst();
		assertEquals("2", device.getString(5));
		assertNull(device.getString(6));
		assertFalse(mDb.readSms().moveToFirst());
		mDb.close();
		assertNull(startedActivity());
	}
}
