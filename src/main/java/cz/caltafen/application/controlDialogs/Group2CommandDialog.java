/*
 * Command dialog limited to PONECHAT, ZAPNOUT, VYPNOUT and PULS, so a checked REGULOVAT or RESET
 * gets no marked row. Its getInstance hides the parent's and returns this subclass under the
 * parent type.
 */
package cz.caltafen.application.controlDialogs;

import cz.caltafen.R;

public class Group2CommandDialog extends Group1CommandDialog {
 	public static Group1CommandDialog getInstance(Group1CommandDialog.Commands checkedCommand) {
 		Group2CommandDialog ret = new Group2CommandDialog();
 		ret.mCheckedCommand = checkedCommand;
 		return ret;
 	}
	
	@Override
	protected void initCommands() {
		mCommandNames = new CharSequence[] {
				getString(R.string.Ponechat), getString(R.string.Zapnout),
				getString(R.string.Vypnout), getString(R.string.Puls) };
		mCommands = new Group1CommandDialog.Commands[] {
				Group1CommandDialog.Commands.PONECHAT, Group1CommandDialog.Commands.ZAPNOUT,
				Group1CommandDialog.Commands.VYPNOUT, Group1CommandDialog.Commands.PULS };
	}
}
