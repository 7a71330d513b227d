/*
 * Lets the user pick a duration in hours, minutes and seconds and reports it, in seconds, to the
 * inherited listener. A getInstance factory checks the starting value against the allowed range.
 * onCreateDialog loads that value into a three-wheel picker, keeps the title showing the picked
 * duration, and wires OK, history and cancel buttons. OK sends the seconds as text, the history
 * button sends them as a number with the history array, and cancel only closes. The live picker
 * value is saved on recreation, so the user's current choice survives.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import cz.caltafen.R;
import cz.caltafen.application.adapters.TimeIntervalPicker;
import cz.caltafen.application.adapters._TimeIntervalPicker;
import cz.caltafen.domain.HistoryValue;

import java.security.InvalidParameterException;

public class ResetDialog extends ControlDialogBase {

	protected static final String DURATION_VAL_KEY = "DurationValue";
	protected static final String VALUE_HISTORY_KEY = "ValueHistory";
	protected static final int MIN_DURATION_SEC = 0;
	/**
	 * This is 48 * 3600 - 1, so the longest duration is 47:59:59. Any value outside 0 to this
	 * limit becomes DEFAULT_DURATION_SEC.
	 */
	protected static final int MAX_DURATION_SEC = 172799;
	protected static final int MIN_DURATION_HOUR = 0;
	protected static final int MAX_DURATION_HOUR= 48;
	protected static final int DEFAULT_DURATION_SEC = 0;

	protected int mInitDurationSec;
	protected HistoryValue[] mValueHistory;
	protected _TimeIntervalPicker mPicker;

	public static ResetDialog getInstance(String strDurationSec, HistoryValue[] history){
		ResetDialog dialog = new ResetDialog();
		dialog.mValueHistory = history;
		int durationSec;

		if(strDurationSec!=null && !strDurationSec.equals("")){
			try{
				// Whole-number text parses directly. Other text is read as a double and truncated
				// toward zero, so "90.7" gives 90. Text that is neither still throws
				// NumberFormatException out of the factory.
				durationSec = Integer.parseInt(strDurationSec); 
			} catch(java.lang.NumberFormatException ex) {
				durationSec = (int) Double.parseDouble(strDurationSec);
			}

			if( durationSec < MIN_DURATION_SEC 
					||	durationSec > MAX_DURATION_SEC )
				dialog.mInitDurationSec = DEFAULT_DURATION_SEC;
			else
				dialog.mInitDurationSec = durationSec;

		}
		else dialog.mInitDurationSec = DEFAULT_DURATION_SEC; 

		return dialog;
	}

	public static ResetDialog getInstance(int durationSec, HistoryValue[] history){
		ResetDialog dialog = new ResetDialog();
		dialog.mValueHistory = history;

		if( durationSec < MIN_DURATION_SEC 
				||	durationSec > MAX_DURATION_SEC )
			dialog.mInitDurationSec = DEFAULT_DURATION_SEC;
		else
			dialog.mInitDurationSec = durationSec;

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog dialog;
		AlertDialog.Builder dialogBuilder;

		View view = getActivity().getLayoutInflater().inflate(R.layout.time_interval_picker_2, null );

		if( savedInstanceState != null ){
			mInitDurationSec = savedInstanceState.getInt(DURATION_VAL_KEY);
			mValueHistory = HistoryValue.fromParcelables(savedInstanceState.getParcelableArray(VALUE_HISTORY_KEY));
		}

		// Hours run from 0 to 47, matching the upper limit in seconds.
		mPicker = new _TimeIntervalPicker(
				(NumberPicker)view.findViewById ( R.id.hour_picker ),
				(NumberPicker)view.findViewById ( R.id.minute_picker ),
				(NumberPicker)view.findViewById ( R.id.second_picker ),
				MIN_DURATION_HOUR, MAX_DURATION_HOUR - 1);


		try {
			// A value the picker rejects is only logged at debug level, so the dialog still opens.
			mPicker.setSecondsIfValid(mInitDurationSec);
		} catch (InvalidParameterException e) {
			Log.d("GSMRele" , e.getMessage() );
		}

		mPicker.setOnValueChangedListener(new _TimeIntervalPicker.OnValueChangedListener() {

			@Override
			public void OnSecondsChanged(final int value) {
				// The title change is posted through runOnUiThread, which runs it at once when
				// already on the UI thread and queues it otherwise.
				getActivity().runOnUiThread(new Runnable(){
					
					@Override
					public void run() {
						getDialog().setTitle(formatTitle(value));
						
					}
				});    
			}
			});

		dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(formatTitle(mInitDurationSec))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								if (mListener != null) {
									// The seconds go out as decimal text, so 3725 becomes "3725".
									mListener.onResetDialogOkClick(String.valueOf(mPicker.getSeconds()));
								}

								dismiss();
							}
						}
						).setNeutralButton(getString(R.string.textdv_history),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {

										if (mListener != null) {
											mListener.onPulsOrResetDialogHistoryClick(mPicker.getSeconds(),mValueHistory);
											dismiss();
										}
									}
								}).setNegativeButton(getString(R.string.textdv_storno),new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dismiss();
									}
								});

		dialogBuilder.setView(view);

		dialog = dialogBuilder.create();

		// Buttons exist only after the dialog is shown, so the history button is disabled here
		// when the history is null or empty.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				if( mValueHistory == null || mValueHistory.length == 0 )
					((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
			}
		});

		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putInt(DURATION_VAL_KEY, mPicker.getSeconds());
		savedInstanceState.putParcelableArray(VALUE_HISTORY_KEY, mValueHistory);
	}

	private String formatTitle(int intervalSec)
	{
		// The same conversion serves the initial title and every later change.
		return TimeIntervalPicker.seconds2TimeInterval(intervalSec);
	}
}
