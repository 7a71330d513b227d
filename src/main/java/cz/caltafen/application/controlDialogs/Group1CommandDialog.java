/*
 * Single-choice dialog that reports the picked Commands value to the target fragment and closes.
 * initCommands fills two parallel arrays, display names and commands. Their indexes must line up,
 * because a click index is read from mCommands; subclasses override it to offer other sets.
 * onStart marks the current command by searching mCommands, so it relies on onCreateDialog having
 * filled them first.
 */
package cz.caltafen.application.controlDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import cz.caltafen.R;

public class Group1CommandDialog extends ControlDialogBase {
	protected static final String CHECKED_COMMAND_KEY = "CheckedCommand";
	public enum Commands { PONECHAT, ZAPNOUT, VYPNOUT, REGULOVAT, PULS, RESET }
	
	/**
	 * The checked command is set directly on the field rather than through arguments;
	 * onSaveInstanceState and onCreateDialog carry it across recreation.
	 */
	public static Group1CommandDialog getInstance(Group1CommandDialog.Commands checkedCommand) {
		Group1CommandDialog ret = new Group1CommandDialog();
		ret.mCheckedCommand = checkedCommand;
		return ret;
	}
	
    protected CharSequence[] mCommandNames = null;
    protected Commands[] mCommands = null;
    protected Commands mCheckedCommand;
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A recreated fragment gets its checked command back from the bundle.
		if (savedInstanceState != null) {
			mCheckedCommand = (Commands) savedInstanceState.getSerializable(CHECKED_COMMAND_KEY);
		}
		initCommands();

		return new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.title_selectaction))
		.setSingleChoiceItems(mCommandNames, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (mListener != null)
					mListener.onCommandDialogClick(mCommands[item]);
				dialog.dismiss();
			}
		}).create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ListView listView = ((AlertDialog)getDialog()).getListView();
		listView.setItemChecked(getCheckedCommandNum(), true);
	}
	
	protected void initCommands() {
		mCommandNames = new CharSequence[] {
				getString(R.string.Ponechat), getString(R.string.Zapnout),
				getString(R.string.Vypnout), getString(R.string.Regulovat),
				getString(R.string.Puls) };
		// This set leaves out RESET, so a checked RESET finds no row and getCheckedCommandNum
		// returns -1.
		mCommands = new Commands[] {
				Commands.PONECHAT, Commands.ZAPNOUT, Commands.VYPNOUT,
				Commands.REGULOVAT, Commands.PULS };
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CHECKED_COMMAND_KEY, mCheckedCommand);
	}
	
	protected final int getCheckedCommandNum() {
		for (int i=0; i < mCommands.length; i++)
			if (mCommands[i] == mCheckedCommand)
				return i;
		return -1;
	}
}
