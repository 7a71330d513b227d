/*
 * Writes a device with a full set of 24 channel marks and texts straight into SeaControlDatabase
 * and returns its row id for later reads.
 */
package cz.caltafen;

import cz.caltafen.application.ControlFragment.DeviceType;
import cz.caltafen.persistence.SeaControlDatabase;

import org.robolectric.RuntimeEnvironment;

/** Stores devices for the tests as SettingsActivity.saveDevice does. */
public final class Devices {
	private Devices() {
	}

	public static SeaControlDatabase db() {
		return new SeaControlDatabase(RuntimeEnvironment.getApplication());
	}

	/** Channels are named by their marks (A1, X1, Y0...) and their texts are "text " + mark. */
	public static long store(String name, DeviceType type, String telNumber) {
		String[] marks = new String[24];
		String[] texts = new String[24];
		String[] analog = { "A1", "A2", "A5", "A6" };
		for (int i = 0; i < 24; i++) {
			// Indices 0 to 3 take A1, A2, A5, A6, indices 4 to 14 become X1 to X11, and 15 to 23
			// become Y0 to Y8; for example i = 15 gives Y0.
			marks[i] = i < 4 ? analog[i] : i < 15 ? "X" + (i - 3) : "Y" + (i - 15);
			texts[i] = "text " + marks[i];
		}
		SeaControlDatabase db = db();
		db.open();
		long id = db.createDevice(name, telNumber, "1234");
		// The type is stored as its enum ordinal, so the order of DeviceType's constants decides
		// what a stored device reads back as.
		db.updateDeviceSettings(id, name, type.ordinal(), telNumber, "1234", "", texts, marks);
		db.close();
		return id;
	}
}
