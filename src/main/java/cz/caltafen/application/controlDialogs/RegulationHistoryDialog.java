/*
 * Shows the stored history values as a single-choice list and reports the chosen one, together
 * with the history array, to the inherited listener. The value that was current when the dialog
 * opened is kept. onStart uses it to mark its list row, and cancel hands it back unchanged.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.caltafen.R;
import cz.caltafen.domain.HistoryValue;

public class RegulationHistoryDialog extends ControlDialogBase {
	
	protected static final String CHECKED_VAL_KEY = "CheckedValue";
	protected static final String VALUE_HISTORY_KEY = "ValueHistory";
	
	protected HistoryValue[] mHistory = null;
	/**
	 * Cancel returns this value unchanged. It is also matched exactly against the history values
	 * to find the row to mark.
	 */
	protected double mCheckedValue ;
	
	public static RegulationHistoryDialog getInstance(double checkedValue, HistoryValue[] history){
		RegulationHistoryDialog dialog = new RegulationHistoryDialog();
		dialog.mCheckedValue = checkedValue;
		dialog.mHistory = history;
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		if( savedInstanceState != null ){
	    	mCheckedValue = savedInstanceState.getDouble(CHECKED_VAL_KEY);
	    	mHistory = HistoryValue.fromParcelables(savedInstanceState.getParcelableArray(VALUE_HISTORY_KEY));
		}
		
		// No row is checked when the list is built; onStart marks the row once the list view
		// exists. Row indexes equal history indexes, and the click handler relies on this when it
		// reads mHistory[item].
		return new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.title_selectvalue))
        .setSingleChoiceItems(extractValueChars(), -1, 
    	new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	
            	if (mListener != null) {
            		mListener.onRegulationHistoryDialogClick( mHistory[item].value , mHistory );
			   }
			   dialog.dismiss();
            }
        }
    ).setNegativeButton(getString(R.string.textdv_storno),
			new DialogInterface.OnClickListener() {


				// Cancel reports the value held at opening, so the caller gets its earlier value
				// back.
				public void onClick(DialogInterface dialog, int whichButton) {

					if (mListener != null) {
						mListener.onRegulationHistoryDialogClick(mCheckedValue, mHistory);
					}
				}
			}

	).setCancelable(false).create();

	
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		((AlertDialog)getDialog()).getListView().setItemChecked(getCheckedValueNum(), true);
	}
	
	protected CharSequence[] extractValueChars(){
		CharSequence[] valueChars = new CharSequence[mHistory.length];
		
		// Double.toString gives the row text, so 21.5 shows as "21.5" and 20 shows as "20.0".
		for( int i=0;i<mHistory.length; i++ )
			valueChars[i] = Double.toString(mHistory[i].value);
		
		return valueChars;
	}
	
	protected final int getCheckedValueNum(){
		for( int i=0;i<mHistory.length; i++ )
			if( mHistory[i].value == mCheckedValue )
				return i;

		// -1 means that no history value equals the current one.
		return -1;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putDouble(CHECKED_VAL_KEY, mCheckedValue);
		savedInstanceState.putParcelableArray(VALUE_HISTORY_KEY, mHistory);
	}
}
