/*
 * Holds a signed count of seconds edited through three NumberPickers for hours, minutes and
 * seconds, within bounds derived from a range of whole hours. The hour picker's positions start at
 * 0 and stand for minHours onward, while the minute and second pickers hold magnitudes from 0 to
 * 59. Any picker change calls updateSeconds, which rebuilds mSeconds from all three and notifies
 * the listener; setSecondsIfValid goes the other way and moves the pickers to a given value.
 */
package cz.caltafen.application.adapters;

import android.widget.NumberPicker;

import java.security.InvalidParameterException;

public class _TimeIntervalPicker {
	
	public static final int SEC_IN_HOUR = 3600;
	public static final int SEC_IN_MIN = 60;
	public static final int MIN_IN_HOUR = 60;
	
	protected int mSeconds;
	protected int mMinSeconds;
	protected int mMaxSeconds;
	/**
	 * Hour shown at the hour picker's position 0; added back in updateSeconds and subtracted in
	 * setSecondsIfValid.
	 */
	protected int mMinHours;
	
	protected NumberPicker mHourPicker;
	protected NumberPicker mMinutePicker;
	protected NumberPicker mSecondPicker;
	
	protected OnValueChangedListener mListener;
	
	/**
	 * Each part keeps its own sign for negative input, e.g. -5400 gives "-1:-30:0 H:M:S".
	 */
	public static String seconds2TimeInterval(int seconds) {
		return String.format("%d:%d:%d H:M:S", 
				seconds / SEC_IN_HOUR,
				( seconds % SEC_IN_HOUR ) / SEC_IN_MIN,
				seconds % SEC_IN_MIN);
	}
	
	public void setSecondsIfValid (int seconds) throws InvalidParameterException {
		// Out-of-range input throws rather than being ignored, checked against the widened bounds
		// from the constructor.
		if (seconds < mMinSeconds || seconds > mMaxSeconds) {
			throw new InvalidParameterException("Out of bound");
		}
		
		mSeconds = seconds;
		
		// With minHours -2, -5400 seconds gives hour -1 at position 1, minutes abs(-1800 / 60) =
		// 30 and seconds 0. NumberPicker.setValue does not call the change listeners, so neither
		// updateSeconds nor the listener runs here.
		mHourPicker.setValue(seconds / SEC_IN_HOUR - mMinHours);
		mMinutePicker.setValue(Math.abs((seconds % SEC_IN_HOUR) / SEC_IN_MIN));
		mSecondPicker.setValue(Math.abs(seconds % SEC_IN_MIN));
	}
	
	public void updateSeconds () {
		// The sign of the hour part decides whether minutes and seconds are added or subtracted:
		// hour -1 with 30 minutes gives -3600 - 1800 = -5400. An hour of 0 counts as non-negative,
		// so its minutes and seconds are added.
		mSeconds = (mHourPicker.getValue() + mMinHours) * SEC_IN_HOUR;
		
		if (mSeconds >= 0) {
			mSeconds += mMinutePicker.getValue() * SEC_IN_MIN;
			mSeconds += mSecondPicker.getValue();
		} else {
			mSeconds -= mMinutePicker.getValue() * SEC_IN_MIN;
			mSeconds -= mSecondPicker.getValue();
		}
		
		if ( mListener != null ) {
			mListener.OnSecondsChanged( mSeconds );
		}
	}
	
	public int getSeconds () {
		return mSeconds;
	}
	
	public  _TimeIntervalPicker ( 
			NumberPicker hourPicker,
			NumberPicker minutePicker,
			NumberPicker secondsPicker,
			int minHours,
			int maxHours 
			) {
		if ( hourPicker == null || minutePicker == null || secondsPicker == null ) {
			throw new IllegalArgumentException("None of view references can be null.");
		}
		
		if ( minHours > maxHours ) {
			throw new IllegalArgumentException("The maxHours parameter must be greather than minHours.");
		}
		
		mHourPicker = hourPicker;
		mMinutePicker = minutePicker;
		mSecondPicker = secondsPicker;
		
		// Bounds widen by a full hour away from zero: maxHours 2 gives 10799 (2:59:59), maxHours 0
		// gives 3599 (0:59:59) and minHours -2 gives -10799. A negative maximum or a positive
		// minimum stays on the hour, e.g. minHours 3 gives 10800.
		mMaxSeconds = (maxHours > 0) ? (maxHours * SEC_IN_HOUR + (SEC_IN_HOUR - 1)) : ( (maxHours == 0) ? (SEC_IN_HOUR - 1) :  maxHours * SEC_IN_HOUR );
		mMinSeconds = (minHours > 0) ? (minHours * SEC_IN_HOUR) : ( (minHours == 0) ? 0 : (minHours * SEC_IN_HOUR - (SEC_IN_HOUR - 1) ));
		
		// A NumberPicker holds no negative values, so the hour picker counts from minHours and
		// shows the hours themselves.
		mMinHours = minHours;
		// One label per hour from minHours to maxHours, as many as the picker's positions 0 to
		// maxHours - minHours, which NumberPicker needs for its displayed values.
		String[] hours = new String[maxHours - minHours + 1];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(minHours + i);
		}
		mHourPicker.setMaxValue(maxHours - minHours);
		mHourPicker.setMinValue(0);
		mHourPicker.setDisplayedValues(hours);
		mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateSeconds();
				
			}
		});
		// Minute and second pickers count 0 to 59; their sign comes from the hour part.
		mMinutePicker.setMaxValue(MIN_IN_HOUR - 1);
		mMinutePicker.setMinValue(0);
		mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateSeconds();
				
			}
		});
		
		mSecondPicker.setMaxValue(SEC_IN_MIN - 1);
		mSecondPicker.setMinValue(0);
		mSecondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateSeconds();
				
			}
		});
	}
	
	public void setOnValueChangedListener(OnValueChangedListener listener ) {
		mListener = listener;
	}
	
	public interface OnValueChangedListener {
		void OnSecondsChanged (int seconds);
	}
}
