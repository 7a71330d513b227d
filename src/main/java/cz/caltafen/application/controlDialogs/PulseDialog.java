/*
 * Dialog for entering a pulse duration with hour, minute and second pickers, limited to 0 through
 * 172799 seconds. The factories validate the start value, onCreateDialog restores bundled state
 * and builds the picker, and the title follows the picker as it changes. OK reports the seconds as
 * a string, History hands the current seconds and the history to the listener, and the negative
 * button only closes.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import cz.caltafen.R;
import cz.caltafen.application.adapters._TimeIntervalPicker;
import cz.caltafen.domain.HistoryValue;

import java.security.InvalidParameterException;

public class PulseDialog extends ControlDialogBase {
	protected static final String DURATION_VAL_KEY = "DurationValue";
	protected static final String VALUE_HISTORY_KEY = "ValueHistory";
	protected static final int MAX_DURATION_HOUR = 48;
	protected static final int MIN_DURATION_HOUR = 0;
	/**
	 * 48 hours minus one second: 48 * 3600 - 1 = 172799, matching the hour picker's top value of
	 * 47.
	 */
	protected static final int MAX_DURATION_SEC = 172799;
	protected static final int MIN_DURATION_SEC = 0;
	protected static final int DEFAULT_DURATION_SEC = 0;
	
	protected HistoryValue[] mValueHistory;
	protected _TimeIntervalPicker mPicker;
	protected int mInitDurationSec;

	/**
	 * Null or empty text gives the default of 0. Text that is not an integer is parsed as a double
	 * and truncated, so "90.7" becomes 90, and text that is neither throws NumberFormatException
	 * to the caller. Out-of-range values such as "172800" fall back to 0.
	 */
	public static PulseDialog getInstance(String strDuration, HistoryValue[] valuesList) {
		PulseDialog ret = new PulseDialog();
		ret.mValueHistory = valuesList;
		if (strDuration == null || strDuration.equals(""))
			ret.mInitDurationSec = DEFAULT_DURATION_SEC;
		else {
			int seconds;
			try {
				seconds = Integer.parseInt(strDuration);
			} catch(NumberFormatException ex) {
				seconds = (int)Double.parseDouble(strDuration);
			}

			if (seconds < MIN_DURATION_SEC || seconds > MAX_DURATION_SEC)
				ret.mInitDurationSec = DEFAULT_DURATION_SEC;
			else
				ret.mInitDurationSec = seconds;
		}
		return ret;
	}
	
	public static PulseDialog getInstance(int seconds, HistoryValue[] valuesList) {
		PulseDialog ret = new PulseDialog();
		ret.mValueHistory = valuesList;
		if (seconds < MIN_DURATION_SEC || seconds > MAX_DURATION_SEC)
			ret.mInitDurationSec = DEFAULT_DURATION_SEC;
		else
			ret.mInitDurationSec = seconds;
		return ret;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.time_interval_picker_2, null);
		
		// The bundle holds the picker's seconds at save time, so a recreated dialog shows what the
		// user had set rather than the factory value.
		if (savedInstanceState != null) {
			mInitDurationSec = savedInstanceState.getInt(DURATION_VAL_KEY);
			mValueHistory = HistoryValue.fromParcelables(savedInstanceState.getParcelableArray(VALUE_HISTORY_KEY));
		}
		
		mPicker = new _TimeIntervalPicker(
				(NumberPicker)view.findViewById(R.id.hour_picker),
				(NumberPicker)view.findViewById(R.id.minute_picker),
				(NumberPicker)view.findViewById(R.id.second_picker),
				MIN_DURATION_HOUR, MAX_DURATION_HOUR - 1);
		
		// A start value the picker rejects is only logged at debug level, and the dialog still
		// opens.
		try {
			mPicker.setSecondsIfValid(mInitDurationSec);
		} catch(InvalidParameterException ex) {
			Log.d(Tag, ex.getMessage());
		}
		
		mPicker.setOnValueChangedListener(new _TimeIntervalPicker.OnValueChangedListener() {
			@Override
			public void OnSecondsChanged(final int value)  {
				// The title update is posted through the activity to the UI thread, whichever
				// thread raises the callback.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getDialog().setTitle(formatTitle(value));
					}
				});
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(formatTitle(mInitDurationSec))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (mListener != null)
						mListener.onPulseDialogOkClick(String.valueOf(mPicker.getSeconds()));
					dismiss();
				}
			})
			.setNeutralButton(getString(R.string.textdv_history), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The explicit dismiss happens only when a listener has received the history.
					if (mListener != null) {
						mListener.onPulsOrResetDialogHistoryClick(mPicker.getSeconds(), mValueHistory);
						dismiss();
					}
				}
			})
			.setNegativeButton(getString(R.string.textdv_storno), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dismiss();
				}
			});
		builder.setView(view);
		
		AlertDialog dialog = builder.create();
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// With no history there is nothing to show, so the History button is disabled once
				// the shown dialog has its buttons.
				if (mValueHistory == null || mValueHistory.length == 0)
					((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL)
						.setEnabled(false);
			}
		});
		
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// This saves the live picker value, not mInitDurationSec, so the picker must already have
		// been built in onCreateDialog.
		outState.putInt(DURATION_VAL_KEY, mPicker.getSeconds());
		outState.putParcelableArray(VALUE_HISTORY_KEY, mValueHistory);
	}
	
	private String formatTitle(int seconds) {
		return _TimeIntervalPicker.seconds2TimeInterval(seconds);
	}
}
