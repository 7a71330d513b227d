/*
 * Lets the user pick a temperature set point with a slide bar and two number pickers, and reports
 * the choice to the listener inherited from ControlDialogBase. One of the two getInstance
 * factories fixes the starting value and the history array. onCreateDialog builds the picker from
 * them, keeps the title in step with the picked value and wires three buttons. OK hands the value
 * on as text, the history button hands the current value and the history array on, and cancel only
 * closes. onSaveInstanceState stores the live picker value, so a recreated dialog resumes where
 * the user left it.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tokaracamara.android.verticalslidevar.VerticalSeekBar;

import cz.caltafen.R;
import cz.caltafen.application.adapters._FloatPicker;
import cz.caltafen.domain.HistoryValue;

import java.util.Locale;

public class RegulationDialog  extends ControlDialogBase {
	
	protected static final String REGULATION_VAL_KEY = "RegValue";
	protected static final String VALUE_HISTORY_KEY = "ValueHistory";
	protected static final String UNIT = "°C";
	/**
	 * Both factories replace values outside the closed range -100 to 300 with
	 * DEFAULT_REGULATION_VAL.
	 */
	protected static final double MAX_REGULATION_VAL = 300.0;
	protected static final double MIN_REGULATION_VAL = -100.0;
	protected static final double DEFAULT_REGULATION_VAL = 25.0;
	
	protected double mInitRegulationVal;
	protected HistoryValue[] mValueHistory;
	protected _FloatPicker mPicker;
	
	public static RegulationDialog getInstance(String strRegulationVal, HistoryValue[] history){
		RegulationDialog dialog = new RegulationDialog();
		dialog.mValueHistory = history;
		double regulationVal;
		
		// Null or empty text falls back to the default. Any other text must parse as a double:
		// "22.5" gives 22.5, while "350" parses but is out of range and gives 25.0.
		if(strRegulationVal!=null && !strRegulationVal.equals("")){ 
			regulationVal = Double.parseDouble(strRegulationVal);
			
			if(regulationVal < MIN_REGULATION_VAL || regulationVal > MAX_REGULATION_VAL )
				dialog.mInitRegulationVal = DEFAULT_REGULATION_VAL;
			else
				dialog.mInitRegulationVal = regulationVal;
		}
		else dialog.mInitRegulationVal = DEFAULT_REGULATION_VAL; 
		
		return dialog;
	}
	
	public static RegulationDialog getInstance(double regulationVal, HistoryValue[] history){
		RegulationDialog dialog = new RegulationDialog();
		dialog.mValueHistory = history;
		
		if(regulationVal < MIN_REGULATION_VAL || regulationVal > MAX_REGULATION_VAL )
			dialog.mInitRegulationVal = DEFAULT_REGULATION_VAL;
		else
			dialog.mInitRegulationVal = regulationVal;
		
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog dialog;
		AlertDialog.Builder dialogBuilder;
		View view = getActivity().getLayoutInflater().inflate(R.layout.regulation_picker_2, null );
		
		// The saved value is what the picker showed at save time, not the value the factory
		// received.
		if( savedInstanceState != null ){
    	mInitRegulationVal = savedInstanceState.getDouble(REGULATION_VAL_KEY);
    	mValueHistory = HistoryValue.fromParcelables(savedInstanceState.getParcelableArray(VALUE_HISTORY_KEY));
		}
		
		mPicker = new _FloatPicker(
				(VerticalSeekBar)view.findViewById ( R.id.seek_bar ),
				(NumberPicker)view.findViewById ( R.id.integer_picker ),
				(NumberPicker)view.findViewById ( R.id.decimal_picker ) ); 
		
		mPicker.setValue(mInitRegulationVal);
		
		mPicker.setOnValueChangedListener(new _FloatPicker.OnValueChangedListener() {
			
			@Override
			public void OnValueChanged(double value) {
				
				// The title follows every change and uses the same format as the initial title.
				getDialog().setTitle(formatTitle(value));
			}
		});
		
		dialogBuilder = new AlertDialog.Builder(getActivity())
					.setTitle(formatTitle(mInitRegulationVal))
					.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								if (mListener != null) {
								   // The value goes out as text through String.valueOf, so 22.5
								   // becomes "22.5".
								   mListener.onRegulationDialogOkClick(String.valueOf(mPicker.getValue()));
								}
								
								dismiss();
							}
						}
					)
					.setNeutralButton(getString(R.string.textdv_history),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									
									if (mListener != null) {
										mListener.onRegulationDialogHistoryClick(mPicker.getValue(),mValueHistory);
										dismiss();
									}
						}
					})
					.setNegativeButton(getString(R.string.textdv_storno),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									dismiss();
								}
							}
					);
		
		dialogBuilder.setView(view);
		
		dialog = dialogBuilder.create();
		
		// Buttons exist only once the dialog is shown, so the history button is disabled here when
		// there is no history to choose from.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				
				if(mValueHistory == null || mValueHistory.length == 0 )
					((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
				
			}
		});
		
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putDouble(REGULATION_VAL_KEY, mPicker.getValue());
		savedInstanceState.putParcelableArray(VALUE_HISTORY_KEY, mValueHistory);
	}

	private String formatTitle(double regValue)
	{
		// Uses the device locale, so 22.5 shows as "22.5°C", or as "22,5°C" where the comma is the
		// decimal separator.
		return  String.format(Locale.getDefault(), "%.1f%s" , regValue , UNIT);
	}
}
