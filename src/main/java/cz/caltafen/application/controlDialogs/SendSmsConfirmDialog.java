/*
 * Shows a yes/no alert whose title asks about sending the SMS. Each button calls its own method on
 * mListener, which comes from ControlDialogBase, and does nothing when no listener is attached.
 * Either button also closes the alert, as AlertDialog buttons do by default, so the listener only
 * decides what follows.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.caltafen.R;

/**
 * Asks whether to send the SMS now; yes and no are passed on to the listener.
 */
public class SendSmsConfirmDialog extends ControlDialogBase {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.odeslatsms))
				.setPositiveButton(getString(R.string.ano),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (mListener != null)
									mListener.onSendSmsConfirmDialogYesClick();
							}
						})
				.setNegativeButton(getString(R.string.ne),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (mListener != null)
									mListener.onSendSmsConfirmDialogNoClick();
							}
						}).create();
	}
}
