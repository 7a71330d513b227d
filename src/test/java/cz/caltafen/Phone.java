/*
 * Plays the network's part of an SMS for the tests. lastSent reads what the app handed to
 * SmsManager, answer fires a send's sent or delivery PendingIntent with a chosen result code, and
 * receive hands a built PDU straight to SmsReceiver. Both answer and receive drain the main looper
 * before returning, so the app's reaction is already visible.
 */
package cz.caltafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import cz.caltafen.services.SmsReceiver;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** The radio's side of an SMS, for the tests. */
public final class Phone {
	private Phone() {
	}

	public static ShadowSmsManager.TextSmsParams lastSent() {
		// Null when nothing has been sent in the test.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The radio's answer to a send: the PendingIntent's broadcast, with its result code. */
	public static void answer(PendingIntent pendingIntent, int resultCode) {
		Intent intent = shadowOf(pendingIntent).getSavedIntent();
		// The result code goes in as the ordered broadcast's initial code, which is where the
		// receiving code reads the radio's outcome.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
		Ui.idle();
	}

	/** An SMS that arrives at the phone, given to SmsReceiver as SMS_RECEIVED. */
	public static void receive(String from, String text, long timeMillis) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text, timeMillis) });
		intent.putExtra("format", "3gpp");
		// SmsReceiver is called directly rather than through a broadcast.
		new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
		Ui.idle();
	}

	/** A GSM SMS-DELIVER PDU: no SMSC, the sender's number, 7-bit text and a UTC time stamp. */
	static byte[] deliverPdu(String from, String text, long timeMillis) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		boolean international = from.startsWith("+");
		String digits = international ? from.substring(1) : from;
		pdu.write(digits.length());
		pdu.write(international ? 0x91 : 0x81);
		// An odd digit count is padded with F: "123" becomes "123F" and is written as 0x21, 0xF3.
		writeSemiOctets(pdu, digits.length() % 2 == 0 ? digits : digits + "F");
		pdu.write(0x00);
		pdu.write(0x00);
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		time.setTimeInMillis(timeMillis);
		// Year, month, day, hour, minute, second and a zero zone pair, two digits each; hour 9 and
		// minute 5 give "0905", written 0x90, 0x50.
		writeSemiOctets(pdu, String.format("%02d%02d%02d%02d%02d%02d00", time.get(Calendar.YEAR) % 100,
			time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
			time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND)));
		// The length octet counts characters (septets), not packed bytes.
		pdu.write(text.length());
		int bits = 0;
		int carry = 0;
		// Each char keeps its low seven bits and is placed above the bits still waiting; whole
		// bytes leave from the bottom. "Hi" packs to 0xC8, 0x34.
		for (char c : text.toCharArray()) {
			carry |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.write(carry & 0xff);
				carry >>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			pdu.write(carry & 0xff);
		}
		return pdu.toByteArray();
	}

	private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written low digit first: "42" is parsed as hex "24" and written 0x24.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
	}
}
