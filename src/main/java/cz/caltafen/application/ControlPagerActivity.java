/*
 * Shows one pager page per device stored in SeaControlDatabase and keeps the active device in step
 * with the page the user picks. onCreate builds the ListNavigationPagerAdapter and, when any
 * device exists, scans the SMS inbox for replies from device numbers. onStart reloads device ids
 * and names and rebuilds the pages, or opens SettingsActivity when there are none. onPageChange
 * tracks the active device id and onPause writes it back. Each database access in the shown code
 * is wrapped in its own open/close pair.
 */
package cz.caltafen.application;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.caltafen.R;
import cz.caltafen.application.adapters.ListNavigationPagerAdapter;
import cz.caltafen.application.base.SeaControlFragmentActivity;
import cz.caltafen.persistence.SeaControlDatabase;

import java.util.Iterator;
import java.util.List;

public class ControlPagerActivity extends SeaControlFragmentActivity
	implements ListNavigationPagerAdapter.OnPageChangeListener
{
	protected ListNavigationPagerAdapter mNavPagerAdapter;

	/**
	 * Id of the device whose page is shown; 0 until onStart loads it, then changed by onPageChange
	 * and getActiveDevicePosition.
	 */
	protected long mActiveDeviceId = 0;
	/**
	 * Null until the first onStart; page position i maps to element i.
	 */
	protected List<Long> mDeviceIds = null;

	protected SeaControlDatabase mDb;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_pager_activity);

		Log.d("GSMRele", getLocalClassName()+" onCreate");

		mDb = new SeaControlDatabase(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);

		ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
		mNavPagerAdapter = new ListNavigationPagerAdapter(this, actionBar,
			viewPager, this);
		mDb.open();
		// The inbox is only scanned when at least one device is stored.
		boolean anyDevice = mDb.isAnyDeviceThere();
		mDb.close();
		if (anyDevice) {
			readSmsFromTel();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("GSMRele", getLocalClassName()+" onStart");
		mDb.open();
		mActiveDeviceId = mDb.getActiveOrFirstDeviceId();
		mDeviceIds = mDb.getDeviceIds();
		mDb.close();
		if (!mDeviceIds.isEmpty())
		{
			mDb.open();
			String[] deviceNames = mDb.getDeviceNames();
			// May replace mActiveDeviceId with the first id when the stored one is not in the
			// list.
			int activeDevice = getActiveDevicePosition();
			mDb.close();
			
			
			Log.d("GSMRele", "activeDevice "+mActiveDeviceId+"/"+activeDevice);

			// Create a page for each device.
			// Remember: 1 fragement == 1 page.
			mNavPagerAdapter.clearAndNotifyChanges();			
			
			// The pager was cleared just before, so each onStart rebuilds the pages instead of
			// adding duplicates. The i-th id is paired with deviceNames[i], so both queries must
			// return the same devices in the same order.
			Iterator<Long> iter = mDeviceIds.iterator();
			int i = 0;
			while (iter.hasNext())
			{
				Bundle args = new Bundle();
				args.putLong(ControlFragment.DEVICE_ID_KEY, iter.next());
				mNavPagerAdapter.addPage(deviceNames[i],
					ControlFragment.class, args);
				++i;
			}
			mNavPagerAdapter.notifyDataSetChanged();
			// The adapter ignores a position equal to the one it already holds, which clear does
			// not reset, so onPageChange only fires on a real move.
			mNavPagerAdapter.setCurrentPage(activeDevice);
		}
		else
		{
			// Show settings when device database is empty.
			startActivity(new Intent(this, SettingsActivity.class));
			Log.d("GSMRele", "Database empty! Start Settings.");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("GSMRele", getLocalClassName()+" onResume");

	}


	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("GSMRele", getLocalClassName()+" onPause");

		mDb.open();
		// Stores the active device id through changeDeviceById each time the activity leaves the
		// foreground.
		mDb.changeDeviceById(mActiveDeviceId);
		mDb.close();

	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d("GSMRele", getLocalClassName()+" onStop");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.control_pager_activity_menu,
			menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemProcessed;

		switch (item.getItemId()) {
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			itemProcessed = true;
			break;
		default:
			itemProcessed = super.onOptionsItemSelected(item);
			break;
		}
		
		return itemProcessed;
	}
	
	/**
	 * Returns -1 when no ids are loaded; otherwise pagePosition must be a valid index into
	 * mDeviceIds.
	 */
	protected long getDeviceId(int pagePosition)
	{
		return mDeviceIds != null && !mDeviceIds.isEmpty() ?
			mDeviceIds.get(pagePosition) : -1l;
		
	}

	/**
	 * With ids [7, 9] and active id 9 the result is 1; with active id 3 it is 0 and the active id
	 * becomes 7. A null or empty list gives -1, which setCurrentPage rejects.
	 */
	protected int getActiveDevicePosition()
	{
		int position = -1;
		if (mDeviceIds != null && !mDeviceIds.isEmpty())
		{
			// If the active device is not found, the first device is chosen.
			position  = mDeviceIds.indexOf(mActiveDeviceId);
			if (position == -1)
			{
				position = 0;
				mActiveDeviceId = mDeviceIds.get(position);
			}
		}
		return position;
	}

	/**
	 * Walks every inbox message and compares it with each stored number. On a matching number with
	 * a newer date, a body starting with "&0" or "&1" updates that device and resets its send
	 * status to 0. For example, stored time "1000" and message date "1500" pass the check. Both
	 * arrays are reloaded after every match, so later messages are tested against the updated
	 * data.
	 */
	protected void readSmsFromTel()
	{
		mDb.open();
		String numberlist[] = mDb.getTelNumberList();
		String numbertimestamp[] = mDb.numberTimeStamp();
		boolean anyDevice = mDb.isAnyDeviceThere();
		mDb.close();
		if (anyDevice) {
			Uri SMS_INBOX = Uri.parse("content://sms/inbox");
			Cursor c = getContentResolver().query(SMS_INBOX, null, null,
					null, null);
			// moveToFirst is false for an empty inbox; otherwise the loop steps the cursor once
			// per row with moveToNext at its end.
			if (c.moveToFirst()) {
				for (int i = 0; i < c.getCount(); i++) {
					String body = c
							.getString(c.getColumnIndexOrThrow("body"))
							.toString();
					String number = c.getString(
							c.getColumnIndexOrThrow("address")).toString();
					String dat = c.getString(c.getColumnIndex("date"));
					// numberlist and numbertimestamp are parallel arrays indexed by the same j.
					for (int j = 0; j < numbertimestamp.length; j++) {
						if ((number.equals(numberlist[j]))
								&& (Long.valueOf(dat) > Long
										.valueOf(numbertimestamp[j]))) {
							mDb.open();
							if (body.startsWith("&0")
									|| body.startsWith("&1")) {
								mDb.updateDeviceByTelNumber(number, body, dat);
								mDb.updateSendStatus(numberlist[j], 0);
							}
							numberlist = mDb.getTelNumberList();
							numbertimestamp = mDb.numberTimeStamp();
							mDb.close();
						}
					}
					c.moveToNext();
				}
			}
			c.close();
		}
	}

	@Override
	public void onPageChange(int pagePosition)
	{
		// Called by the adapter only when the page position actually changes.
		mActiveDeviceId = getDeviceId(pagePosition);
	}
}
