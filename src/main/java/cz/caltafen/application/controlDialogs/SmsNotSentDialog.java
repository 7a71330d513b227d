/*
 * Builds an alert with only a title and one OK button; the null listener leaves AlertDialog's
 * default dismissal as the button's whole effect.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import cz.caltafen.R;

/**
 * Tells that the SMS was not sent. OK only closes it; the listener has no callback for it.
 */
public class SmsNotSentDialog extends ControlDialogBase {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.SMSnotsend))
				.setPositiveButton("OK", null).create();
	}
}
