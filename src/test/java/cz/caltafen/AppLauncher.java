/*
 * Boots ControlPagerActivity under Robolectric and prints what a user would first see. That means
 * the activity shown, the pager's page names with the current one marked, the status line and rows
 * of the shown page, and any open alert with its items. SmsInbox is registered first so the
 * activity's inbox read has a provider to query. If the first activity starts another at once,
 * that one is built from the intent and inspected instead. Output is printed text only; nothing is
 * asserted.
 */
package cz.caltafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cz.caltafen.application.ControlPagerActivity;
import cz.caltafen.domain.ImputOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the phone's launcher would and prints the first screen. Not a test: run it
 * with mvn -B test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() {
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		Activity activity = Robolectric.buildActivity(ControlPagerActivity.class).setup().get();
		// Only one hop is followed; an activity started by the second one is ignored.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = Robolectric.buildActivity(classOf(next), next).setup().get();
		}
		// Runs posted main-thread work, such as dialogs shown after start, before anything is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		android.support.v4.view.ViewPager pager =
			(android.support.v4.view.ViewPager) activity.findViewById(R.id.pager);
		if (pager != null) {
			// The page names come by reflection from the adapter's private mNameAdapter field;
			// field() turns a missing field into IllegalStateException.
			ListAdapter names = (ListAdapter) field(pager.getAdapter(), "mNameAdapter");
			for (int i = 0; i < names.getCount(); i++) {
				System.out.println("Page: " + names.getItem(i) + (i == pager.getCurrentItem() ? " (shown)" : ""));
			}
		}
		android.view.View screen = activity.getWindow().getDecorView();
		if (pager != null && pager.getAdapter().getCount() > 0) {
			// instantiateItem hands back the fragment of the current page, whose view holds the
			// status line and list; with no pages the whole window is searched instead.
			screen = ((android.support.v4.app.Fragment) pager.getAdapter()
				.instantiateItem(pager, pager.getCurrentItem())).getView();
		}
		TextView status = (TextView) screen.findViewById(R.id.textViewstatusz);
		if (status != null) {
			System.out.println("Status: " + status.getText());
		}
		ListView list = (ListView) screen.findViewById(R.id.io_list);
		if (list != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				ImputOutput io = (ImputOutput) list.getAdapter().getItem(i);
				System.out.println("Row: " + io.getMark() + " | " + io.getAlias() + " | "
					+ io.getCommand() + " | " + io.getValue() + " | " + io.getStatus());
			}
		}
		// Only the most recent dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle());
			for (CharSequence item : shadowOf((AlertDialog) dialog).getItems()) {
				System.out.println("  " + item);
			}
		}
	}

	private static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
