/*
 * Static helpers shared by both base activities: forcing the action-bar overflow menu, handling
 * the home item, and opening the options menu from the menu key on older platforms. The version
 * checks compare Build.VERSION.SDK_INT against API 11 (Honeycomb) and API 14.
 */
package cz.caltafen.application.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Field;

public class SeaControlHelper {
	public static final int DEVICE_VERSION = Build.VERSION.SDK_INT;
	public static final int DEVICE_HONEYCOMB = 11;
	
	/**
	 * On API 11+ devices with a hardware menu key, reflection sets ViewConfiguration's
	 * sHasPermanentMenuKey to false so the action bar shows its overflow button. Any reflection
	 * failure is logged under appTag and swallowed, leaving the default behaviour.
	 */
	public static void forceActionItemsOverflowHack(Activity activity, String appTag) {
		if (DEVICE_VERSION >= DEVICE_HONEYCOMB
				&& hasPermanentMenuKey(activity))
			try {
				ViewConfiguration config = ViewConfiguration.get(activity);
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch(Exception ex) {
				Log.e(appTag, "forceActionItemsOverflowHack()", ex);
			}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static boolean hasPermanentMenuKey(Context context) {
		// API 11 to 13 have no such method.
		return DEVICE_VERSION >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& ViewConfiguration.get(context).hasPermanentMenuKey();
	}
	
	public static boolean onHomeMenuItemSelected(Context context, Class<? extends Activity> parrentActCls, MenuItem item) {
		boolean ret = false;
		
		switch (item.getItemId()) {
			case android.R.id.home: {
				Intent intent = new Intent();
				intent.setClass(context, parrentActCls);
				// CLEAR_TOP with SINGLE_TOP removes the activities above an existing parent
				// instance and hands that instance the intent instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				ret = true;
				break;
			}
		}

		return ret;
	}
	
	public static boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// Only below API 11 does a menu-key release open the options menu and get consumed;
		// otherwise false lets the caller fall back to super.
		if(DEVICE_VERSION < DEVICE_HONEYCOMB && event.getAction() == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_MENU) {
			activity.openOptionsMenu();
			ret = true;
		}
		
		return ret;
	}
}
