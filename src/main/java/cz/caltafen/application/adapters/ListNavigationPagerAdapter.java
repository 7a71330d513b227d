/*
 * Keeps a ViewPager of fragment pages and the action bar's list-navigation spinner on the same
 * selected page. addPage appends a name, fragment class and arguments to two parallel lists: the
 * name adapter feeds the spinner and mPagesInfo feeds the pager. Selection from either widget goes
 * through setPositionIfChanged, which records the position, informs the page listener and then
 * moves the other widget. A callback for the position already held does nothing, which stops the
 * two widgets from bouncing updates. After adding or clearing pages, notifyDataSetChanged
 * refreshes both views.
 */
package cz.caltafen.application.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import cz.caltafen.R;

import java.util.ArrayList;

public class ListNavigationPagerAdapter extends FragmentStatePagerAdapter
	implements ActionBar.OnNavigationListener, ViewPager.OnPageChangeListener
{
	protected final ArrayAdapter<String> mNameAdapter;
	protected final ArrayList<ItemInfo> mPagesInfo = new ArrayList<ItemInfo>();

	/**
	 * Last accepted position; clear does not reset it.
	 */
	protected int mPagePosition = 0;

	protected final Context mContext;
	protected final ActionBar mActionBar;
	protected final ViewPager mViewPager;
	protected final OnPageChangeListener mPageListener;

	public ListNavigationPagerAdapter(SherlockFragmentActivity activity,
		ActionBar actionBar, ViewPager pager, OnPageChangeListener pageListener)
	{
		// The adapter registers itself as pager adapter, pager page listener and action bar
		// navigation callback, and switches the action bar to list mode.
		super(activity.getSupportFragmentManager());

		mContext = activity;
		mActionBar = actionBar;
		mViewPager = pager;
		mPageListener = pageListener;

		mNameAdapter = new ArrayAdapter<String>(mContext, 
			R.layout.sherlock_spinner_item, new ArrayList<String>());
		mNameAdapter.setDropDownViewResource(
			R.layout.sherlock_spinner_dropdown_item);

		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		mActionBar.setListNavigationCallbacks(mNameAdapter, this);

		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	protected boolean setPositionIfChanged(int position)
	{
		// Rejects negatives, so the -1 that getPosition returns for an unknown name is ignored,
		// and rejects positions past the last page.
		final boolean changed = position != mPagePosition && position >= 0 &&
			position < getCount();

		if (changed)
		{
			mPagePosition = position;
			if (mPageListener != null)
			{
				mPageListener.onPageChange(position);
			}
		}
		return changed;
	}

	public void setCurrentPage(int pagePosition)
	{
		if (setPositionIfChanged(pagePosition))
		{
			mActionBar.setSelectedNavigationItem(mPagePosition);
			mViewPager.setCurrentItem(mPagePosition);
		}
	}

	public void setCurrentPage(String pageName)
	{
		// With duplicate page names the first match is chosen.
		setCurrentPage(mNameAdapter.getPosition(pageName));
	}

	public String getCurrentPageName()
	{
		// Reads the action bar's selected index, not mPagePosition.
		return mNameAdapter.getItem(mActionBar.getSelectedNavigationIndex());
	}

	public void addPage(String pageName,
		Class<? extends Fragment> frgmntClss, Bundle args)
	{
		final ItemInfo info = new ItemInfo(pageName, frgmntClss, args);
		// Both lists grow together so that index i means the same page in the spinner and in the
		// pager.
		mNameAdapter.add(info.mPageName);
		mPagesInfo.add(info);
	}

	public void addPageAndNotifyChanges(String pageName,
		Class<? extends Fragment> frgmnt, Bundle args)
	{
		addPage(pageName, frgmnt, args);
		notifyDataSetChanged();
	}

	public void clear()
	{
		mNameAdapter.clear();
		mPagesInfo.clear();
	}

	public void clearAndNotifyChanges()
	{
		clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mPagesInfo.size();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		mNameAdapter.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
		// so a rebuilt page list never shows stale fragments.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position)
	{
		final ItemInfo info = mPagesInfo.get(position);
		// A new fragment is built from the stored class name and arguments each time the pager
		// asks for one.
		return Fragment.instantiate(mContext,
			info.mFragemntClass.getName(), info.mArgs);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId)
	{
		// setCurrentItem fires onPageSelected with the same position, which setPositionIfChanged
		// then ignores.
		boolean itemSelectionChanged = setPositionIfChanged(itemPosition);
		if (itemSelectionChanged)
		{
			mViewPager.setCurrentItem(mPagePosition);
		}
		return itemSelectionChanged;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
		int positionOffsetPixels)
	{
		// Nothing to do here.
	}

	@Override
	public void onPageSelected(int position)
	{
		// The reverse path: a swipe moves the spinner, and the spinner's callback then sees no
		// change.
		if (setPositionIfChanged(position))
		{
			mActionBar.setSelectedNavigationItem(mPagePosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// Nothing to do here.
	}

	/**
	 * Holds one page's name, fragment class and arguments, all fixed at addPage time.
	 */
	static final class ItemInfo
	{
		private final String mPageName;
		private final Class<? extends Fragment> mFragemntClass;
		private final Bundle mArgs;

		ItemInfo(String pageName, Class<? extends Fragment> frgmnt, Bundle args)
		{
			mPageName = pageName;
			mFragemntClass = frgmnt;
			mArgs = args;
		}
	}

	public interface OnPageChangeListener
	{
		void onPageChange(int pagePosition);
	}
}
