/*
 * Command dialog offering all six Commands, adding RESET to the base set, so any non-null checked
 * command gets a marked row. Names and commands are listed in the same order so that click indexes
 * map correctly.
 */
package cz.caltafen.application.controlDialogs;

import cz.caltafen.R;

public class Group3CommandDialog extends Group1CommandDialog {
	public static Group1CommandDialog getInstance(Group1CommandDialog.Commands checkedCommand) {
 		Group3CommandDialog ret = new Group3CommandDialog();
 		ret.mCheckedCommand = checkedCommand;
 		return ret;
 	}
	
	@Override
	protected void initCommands() {
		mCommandNames = new CharSequence[] {
				getString(R.string.Ponechat), getString(R.string.Zapnout),
				getString(R.string.Vypnout), getString(R.string.Regulovat),
				getString(R.string.Puls), getString(R.string.Reset) };
		mCommands = new Group1CommandDialog.Commands[] {
				Group1CommandDialog.Commands.PONECHAT, Group1CommandDialog.Commands.ZAPNOUT,
				Group1CommandDialog.Commands.VYPNOUT, Group1CommandDialog.Commands.REGULOVAT,
				Group1CommandDialog.Commands.PULS, Group1CommandDialog.Commands.RESET };
	}
}
