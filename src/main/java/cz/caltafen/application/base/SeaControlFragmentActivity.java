/*
 * Base fragment activity with the same action-bar handling as SeaControlActivity. A parent class
 * passed to the two-argument onCreate enables the up button, and a home selection then restarts
 * that parent through SeaControlHelper. Without a parent, menu selection goes straight to the
 * superclass. Key releases reach the helper before the superclass.
 */
package cz.caltafen.application.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public abstract class SeaControlFragmentActivity extends SherlockFragmentActivity {
	public static final String Tag = "GSMRele";
	
	private Class<? extends Activity> mParrentActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, (Class<? extends Activity>) null);
	}

	/**
	 * mParrentActivity must be set before initActionBar, which reads it to decide whether home is
	 * shown as up.
	 */
	protected void onCreate(Bundle savedInstanceState, Class<? extends Activity> parrentActivity) {
		super.onCreate(savedInstanceState);
		mParrentActivity = parrentActivity;
		initActionBar();
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (mParrentActivity != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		SeaControlHelper.forceActionItemsOverflowHack(this, Tag);
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return mParrentActivity == null ? super.onMenuItemSelected(featureId, item)
				: SeaControlHelper.onHomeMenuItemSelected(this, mParrentActivity, item)
						|| super.onMenuItemSelected(featureId, item);
    }

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		return SeaControlHelper.onKeyUp(this, keyCode, event) || super.onKeyUp(keyCode, event);
	}
}
