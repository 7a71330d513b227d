/*
 * Shows a progress dialog with a waiting message and a single button that notifies the inherited
 * listener and closes the dialog. Nothing is saved, so a recreated dialog is built fresh from
 * resources.
 */
package cz.caltafen.application.controlDialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.caltafen.R;

public class WaitDialog extends ControlDialogBase {
	protected ProgressDialog mProgressDialog;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getString(R.string.cekejte));
		mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.schovat), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(mListener != null)
					mListener.onWaitDialogHideClick();

				// dismiss closes the fragment itself, not only the progress dialog, so the
				// fragment manager drops it too.
				dismiss();
			}
		} );
		return mProgressDialog;
	}
}
