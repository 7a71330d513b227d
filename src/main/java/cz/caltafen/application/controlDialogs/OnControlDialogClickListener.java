/*
 * Callbacks a target fragment implements to receive results from the control dialogs. Among the
 * dialogs here, the command dialogs call onCommandDialogClick and DurationHistoryDialog calls
 * onDurationHistoryDialogClick. PulseDialog calls onPulseDialogOkClick and
 * onPulsOrResetDialogHistoryClick.
 */
package cz.caltafen.application.controlDialogs;

import cz.caltafen.domain.HistoryValue;

public interface OnControlDialogClickListener {
	public void onCommandDialogClick(Group1CommandDialog.Commands command);
	public void onShowSmsDialogCloseClick();
	public void onShowSmsDialogRefeshClick();
	public void onWaitDialogHideClick();
	/**
	 * PulseDialog passes the picker's total seconds as a decimal string.
	 */
	public void onPulseDialogOkClick(String secondsDuration);
	public void onPulsOrResetDialogHistoryClick(int selectedSeconds, HistoryValue[] durationHistory);
	public void onDurationHistoryDialogClick(int size, HistoryValue[] history);
	public void onSendSmsConfirmDialogYesClick();
	public void onSendSmsConfirmDialogNoClick();
	public void onRegulationDialogOkClick(String value);
	public void onRegulationDialogHistoryClick(double selectedValue, HistoryValue[] regulationHistoryValues);
	public void onRegulationHistoryDialogClick(double size, HistoryValue[] historyV);
	public void onResetDialogOkClick(String value);
}
