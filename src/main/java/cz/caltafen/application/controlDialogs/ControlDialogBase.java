/*
 * Base for the control dialogs: onCreate takes the target fragment as the listener. A target of
 * the wrong type is logged and the ClassCastException rethrown, failing creation. With no target,
 * the null cast succeeds and mListener stays null, hence the null checks in subclasses.
 */
package cz.caltafen.application.controlDialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

public abstract class ControlDialogBase extends DialogFragment {
	public static final String Tag = "GSMRele";
	protected OnControlDialogClickListener mListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			mListener = (OnControlDialogClickListener)getTargetFragment();
		} catch(ClassCastException e) {
			Log.e(getClass().getSimpleName(), OnControlDialogClickListener.class.getSimpleName()
					+ " interface must be implemented by target fragment!", e);
			throw e;
		}
	}
}
