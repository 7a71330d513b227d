/*
 * Base activity that ties the action bar's up button and menu handling to SeaControlHelper.
 * Subclasses call the two-argument onCreate with a parent activity class to get an up button that
 * returns to that parent. The one-argument form passes null, so the home item is left to the
 * superclass. Menu-key releases are offered to the helper before the superclass.
 */
package cz.caltafen.application.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public abstract class SeaControlActivity extends SherlockActivity {
	public static final String Tag = "GSMRele";
	
	private Class<? extends Activity> mParrentActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, (Class<? extends Activity>) null);
	}
	
	/**
	 * The parent has to be stored before initActionBar runs, because that method reads it to
	 * decide whether to show the up affordance.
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
