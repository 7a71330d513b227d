/*
 * Edits a number from -99.9 to 299.9 in steps of 0.1 through two NumberPickers, one for the whole
 * part and one for the single decimal digit, plus an optional vertical seek bar that tracks the
 * whole part. A user change in any of these views builds a string of the form whole.digit from the
 * current selections, parses it and passes it to setValue. setValue rounds to one decimal, checks
 * the bounds, stores the value, notifies the listener and then moves all views to match. The
 * picker and the seek bar share one index per whole-part label.
 */
package cz.caltafen.application.adapters;

import android.util.Log;
import android.widget.NumberPicker;

import com.tokaracamara.android.verticalslidevar.VerticalSeekBar;

import java.security.InvalidParameterException;

public class _FloatPicker {

	protected static final double MAX_VALUE = 299.9;
	protected static final double MIN_VALUE = -99.9;

	protected VerticalSeekBar mSeekBar;
	protected NumberPicker mIntegerPicker;
	protected NumberPicker mDecimalPicker;

	protected double mValue;
	protected String[] mIntegerValues;
	protected String[] mDecimalValues;

	protected OnValueChangedListener mListener;

	public void setValue(double value) {
		// Rounds to one decimal, e.g. 12.34 becomes 12.3. An unchanged value returns before the
		// bound check, and 299.96 rounds to 300.0 and throws while 299.94 passes as 299.9.
		double roundedValue = Math.round(value * 10.0) / 10.0;
		if (mValue != roundedValue) {
			if (roundedValue > MAX_VALUE || roundedValue < MIN_VALUE) {
				throw new InvalidParameterException("Out of bound");
			}

			mValue = roundedValue;

			if (mListener != null) {
				mListener.OnValueChanged(mValue);
			}

			// Views move after the listener is told; NumberPicker.setValue does not call the
			// pickers' change listeners, and the seek bar listener ignores changes that are not
			// fromUser, so this does not loop back into setValue.
			setUpDecimalPicker(mValue);
			setUpIntegerPickerAndSeekBar(mValue);
		}
	}

	public double getValue() {
		return mValue;
	}

	public _FloatPicker(VerticalSeekBar seekbar, NumberPicker integerPicker,
			NumberPicker floatPicker) {

		// The seek bar may be null and is then skipped throughout; the pickers are required.
		if (integerPicker == null || floatPicker == null) {
			throw new IllegalArgumentException(
					"None of view references can be null.");
		}

		mSeekBar = seekbar;
		mIntegerPicker = integerPicker;
		mDecimalPicker = floatPicker;

		// initIntegerPicker must run first, since the decimal listener and initSeekbar both read
		// mIntegerValues.
		initIntegerPicker();
		initDecimalPicker();

		if (mSeekBar != null) {
			initSeekbar();
		}

		// setValue(0) changes nothing, so the views are put on the starting 0 here.
		setUpIntegerPickerAndSeekBar(mValue);
	}

	private void initIntegerPicker() {
		// 400 labels: -99 to -1 at indices 0 to 98, "-0" at 99, and 0 to 299 at 100 to 399.
		mIntegerValues = new String[400];

		int index = 0;

		for (int i = -99; i < 0; i++) {
			mIntegerValues[index++] = String.valueOf(i);
		}

		// Separate entry for values between -1 and 0 so the sign is kept
		mIntegerValues[index++] = "-0";

		for (int i = 0; i <= 299; i++) {
			mIntegerValues[index++] = String.valueOf(i);
		}

		mIntegerPicker.setMinValue(0);
		mIntegerPicker.setMaxValue(mIntegerValues.length - 1);
		mIntegerPicker.setDisplayedValues(mIntegerValues);

		mIntegerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Keeps the current decimal digit and swaps the whole part, e.g. value 12.3 with
				// index 101 selected gives "1.3".
				int decimal = getFirstDecimal(mValue);
				String value = mIntegerValues[newVal];
				String newDoubleString = new StringBuilder(value)
						.append(".").append(decimal).toString();
				double result = Double.parseDouble(newDoubleString);
				setValue(result);
				
			}
		});

	}

	private void initDecimalPicker() {
		mDecimalValues = new String[10];

		for (int i = 0; i < mDecimalValues.length; i++) {
			mDecimalValues[i] = String.valueOf(i);
		}

		mDecimalPicker.setMinValue(0);
		mDecimalPicker.setMaxValue(mDecimalValues.length - 1);
		mDecimalPicker.setDisplayedValues(mDecimalValues);

		mDecimalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// With "-0" selected and digit 7 the string is "-0.7", giving -0.7 rather than
				// 0.7.
				String decimal = mDecimalValues[newVal];
				
				String value = mIntegerValues[mIntegerPicker.getValue()];
				
				String newDoubleString = new StringBuilder(value).append(".").append(decimal).toString();
				double result = Double.parseDouble(newDoubleString);
				setValue(result);
			}
		});
	}

	private void initSeekbar() {
		mSeekBar.setMax(mIntegerValues.length - 1);

		mSeekBar
				.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(VerticalSeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(VerticalSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(VerticalSeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {

							StringBuilder resultStringBuilder = new StringBuilder(
									mIntegerValues[progress]);
							resultStringBuilder.append(".");
							resultStringBuilder.append(getFirstDecimal(mValue));

							double result = Double.parseDouble(resultStringBuilder.toString());
									

							_FloatPicker.this.setValue(result);
						}

					}
				});
	}

	private int getFirstDecimal(double value) {
		// Magnitude of the first decimal digit: -12.3 gives -123 % 10 = -3 and abs makes it 3,
		// since the sign comes from the whole-part label.
		return (int) Math.abs((value * 10) % 10);
	}

	private void setUpDecimalPicker(double value) {
		
		
		mDecimalPicker.setValue(getFirstDecimal(mValue));
	}

	private void setUpIntegerPickerAndSeekBar(double value) {
		// The (int) cast truncates toward zero, so -12.3 maps to "-12" and 12.3 to "12", while
		// -0.5 would become 0 and so takes "-0" instead; the loop then finds its index, e.g. 99
		// for -0.5.
		String valueString = (value < 0 && value > -1) ? "-0" : String.valueOf((int) value);

		int index = 0;

		for (index = 0; index < mIntegerValues.length; index++) {
			if (valueString.equalsIgnoreCase(mIntegerValues[index])) {
				break;
			}
		}
		
		Log.d("GSMRele", value + " [" + index + "] " + mIntegerValues[index]);

		mIntegerPicker.setValue(index);

		if (mSeekBar != null) {
			// Progress matches the picker index, from 0 for -99 to 399 for 299.
			mSeekBar.setProgress(index);
		}
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		mListener = listener;
	}

	public interface OnValueChangedListener {
		void OnValueChanged(double value);
	}
}
