/*
 * Simulates touches on a built activity. Each action ends by draining the main looper, so any
 * dialog or fragment change it caused has appeared before the caller looks.
 */
package cz.caltafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the phone's screen, for the tests. */
public final class Ui {
	private Ui() {
	}

	/** Opens the options menu as the phone does and picks the item with this id. */
	public static boolean selectMenuItem(Activity activity, int itemId) {
		RoboMenu menu = new RoboMenu(activity);
		// The menu is created and then prepared, as the platform does before showing it, so items
		// changed in onPrepareOptionsMenu appear as a user sees them; findItem gives null for an
		// id the menu lacks.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		// Home is the action bar's Up button, not an item of the menu.
		MenuItem item = itemId == android.R.id.home ? new RoboMenuItem(itemId) : menu.findItem(itemId);
		boolean handled = activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		idle();
		return handled;
	}

	public static AlertDialog latestDialog() {
		// Idling first lets a dialog that was only posted be shown before it is fetched; the cast
		// fails if the latest dialog is no AlertDialog.
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void clickItem(AlertDialog dialog, int position) {
		shadowOf(dialog).clickOnItem(position);
		idle();
	}

	public static void clickButton(AlertDialog dialog, int whichButton) {
		dialog.getButton(whichButton).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
