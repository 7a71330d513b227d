/*
 * Keeps the id of the active device in a private SharedPreferences file, reached through one
 * lazily created shared instance. The id is written as a long and read back narrowed to an int,
 * with 0 when nothing has been saved yet.
 */
package cz.caltafen.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public final class SeaControlPreferences {
    private static final String PREFS_NAME = "SeaControlPrefs";
    private static final String DEVICE_ID_KEY = "device_id";

    private static SeaControlPreferences sPreferences = null;
    private SharedPreferences mPreferences = null;

    private SeaControlPreferences(Context applicationContext) {
        mPreferences = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SeaControlPreferences getInstance(Context context) {
        if(sPreferences == null) {
            // Building from the application context keeps the cached singleton from holding on to
            // a short-lived activity context.
            sPreferences = new SeaControlPreferences(context.getApplicationContext());
        }
        return sPreferences;
    }

    public int loadActiveDeviceId() {
        // stored as long by saveActiveDeviceId
        return (int) mPreferences.getLong(DEVICE_ID_KEY, 0);
    }

    public void saveActiveDeviceId(long deviceId) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(DEVICE_ID_KEY, deviceId);
        // commit writes synchronously, so the id is on disk before the method returns.
        editor.commit();
    }
}
