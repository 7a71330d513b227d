/*
 * Base fragment that shows dialog fragments targeted at itself and keeps the latest one so it can
 * be dismissed later. Making this fragment the target lets ControlDialogBase cast it to its click
 * listener, so subclasses showing those dialogs must implement OnControlDialogClickListener.
 */
package cz.caltafen.application.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragment;

public class SeaControlFragment extends SherlockFragment {
	public static final String Tag = "GSMRele";
	protected DialogFragment mDialog;
	
	protected void showDialog(DialogFragment dialog)
	{
		dialog.setTargetFragment(this, 1);
		FragmentManager fManager = getActivity().getSupportFragmentManager();
		dialog.show(fManager, "dialog");
		mDialog = dialog;
	}
	
	protected void dismissDialog() {
		if (mDialog != null) {
			if (mDialog.getDialog() != null && mDialog.getDialog().isShowing())
				mDialog.dismiss();
			mDialog = null;
		}
	}
}
