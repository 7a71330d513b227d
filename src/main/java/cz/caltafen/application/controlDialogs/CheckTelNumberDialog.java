/*
 * A one-button alert titled from the diagchecknumber string. Pressing OK opens SettingsActivity
 * from the hosting activity, which is looked up at click time, so the fragment must still be
 * attached when the button fires.
 */
package cz.caltafen.application.controlDialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cz.caltafen.R;
import cz.caltafen.application.SettingsActivity;

public class CheckTelNumberDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.diagchecknumber))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Activity act = getActivity();
								act.startActivity(new Intent(act, SettingsActivity.class));
							}
						}).create();
	}
}
