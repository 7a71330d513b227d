/*
 * Shows previously used durations as a single-choice list and reports the pick to the target
 * fragment. getInstance stores the checked value and history directly in fields.
 * onSaveInstanceState writes both to the bundle and onCreateDialog reads them back, so a recreated
 * dialog keeps them. onStart marks the row matching the checked value once the dialog's ListView
 * exists. Picking a row sends that entry's value, truncated to int, with the whole history. The
 * negative button instead sends back the original checked value.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import cz.caltafen.R;
import cz.caltafen.application.adapters.TimeIntervalPicker;
import cz.caltafen.domain.HistoryValue;

public class DurationHistoryDialog extends ControlDialogBase {
	protected static final String CHECKED_VAL_KEY = "CheckedValue";
	protected static final String VALUE_HISTORY_KEY = "ValueHistory";
	
	protected HistoryValue[] mHistory = null;
	protected int mCheckedValue;
	
	public static DurationHistoryDialog getInstance(int checkedValue, HistoryValue[] valuesList) {
		DurationHistoryDialog ret = new DurationHistoryDialog();
		ret.mCheckedValue = checkedValue;
		ret.mHistory = valuesList;
		return ret;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCheckedValue = savedInstanceState.getInt(CHECKED_VAL_KEY);
			// getParcelableArray yields a Parcelable[], so fromParcelables turns it back into
			// HistoryValue entries.
			mHistory = HistoryValue.fromParcelables(savedInstanceState.getParcelableArray(VALUE_HISTORY_KEY));
		}
		
		return new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.title_selectvalue))
		.setSingleChoiceItems(extractValueChars(), -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (mListener != null)
					mListener.onDurationHistoryDialogClick((int)mHistory[item].value, mHistory);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.textdv_storno), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (mListener != null)
					mListener.onDurationHistoryDialogClick(mCheckedValue, mHistory);
			}
		}).setCancelable(false).create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ListView listView = ((AlertDialog)getDialog()).getListView();
		listView.setItemChecked(getCheckedValueNum(), true);
	}
	
	protected CharSequence[] extractValueChars() {
		CharSequence[] ret = new CharSequence[mHistory.length];
		
		for (int i=0; i < mHistory.length; i++)
			ret[i] = TimeIntervalPicker.seconds2TimeInterval((int)mHistory[i].value);
		
		return ret;
	}
	
	/**
	 * Linear search for the entry equal to mCheckedValue: with history 30, 60, 90 and a checked
	 * value of 60 it returns 1, and with no match it returns -1.
	 */
	protected final int getCheckedValueNum() {
		for (int i=0; i < mHistory.length; i++)
			if (mHistory[i].value == mCheckedValue)
				return i;
		return -1;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(CHECKED_VAL_KEY, mCheckedValue);
		outState.putParcelableArray(VALUE_HISTORY_KEY, mHistory);
	}
}
