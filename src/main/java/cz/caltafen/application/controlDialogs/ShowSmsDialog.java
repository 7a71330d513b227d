/*
 * Shows a message text under a given heading in a plain dialog with two buttons. Each button
 * notifies the inherited listener and then closes the dialog. The heading and text come in through
 * getInstance and are written to the bundle on save, so a recreated dialog shows the same message.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cz.caltafen.R;

public class ShowSmsDialog extends ControlDialogBase {
	protected static final String SMS_HEAD_KEY = "SmsHead";
	protected static final String SMS_TEXT_KEY = "SmsText";
	
	protected String mSmsHead;
	protected String mSmsText;
	protected TextView mSmsTextView;
	
	public static ShowSmsDialog getInstance(String smsHead, String smsText){
		ShowSmsDialog dialog = new ShowSmsDialog();

		dialog.mSmsHead = smsHead;
		dialog.mSmsText = smsText;
		
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A recreated fragment loses the fields set by getInstance, so they come back from the
		// bundle.
		if (savedInstanceState != null) {
			mSmsHead = savedInstanceState.getString(SMS_HEAD_KEY);
			mSmsText = savedInstanceState.getString(SMS_TEXT_KEY);
		}
		
		// setTextSize with a plain float takes scaled pixels, so 18 follows the user's font size
		// setting.
		mSmsTextView = new TextView(getActivity());
		mSmsTextView.setTextSize(18);
		mSmsTextView.setText(mSmsText);
		mSmsTextView.setTextColor(Color.parseColor("#f8f8ff"));
		mSmsTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		return new AlertDialog.Builder(getActivity())
					.setTitle(mSmsHead)
					.setView(mSmsTextView)
					.setPositiveButton(getString(R.string.Obnovit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								if (mListener != null) {
								   // The listener is told before the dialog closes; with no
								   // listener, the button only closes the dialog.
								   mListener.onShowSmsDialogRefeshClick();
								}
								
								dialog.dismiss();
							}
						}).setNegativeButton(getString(R.string.zavrit),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {

										if (mListener != null) {
											// Same order as refresh: the listener is notified
											// first, then the dialog closes.
											mListener.onShowSmsDialogCloseClick();
										}
										
										dialog.dismiss();
									}
								})
					 .create();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// A null head or text is stored as null and comes back as null.
		savedInstanceState.putString(SMS_HEAD_KEY, mSmsHead);
		savedInstanceState.putString(SMS_TEXT_KEY, mSmsText);
	}
}
