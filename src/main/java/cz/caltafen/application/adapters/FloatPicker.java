/*
 * Holds one decimal value, rounded to tenths and kept within [min, max]. It is edited with ±1 and
 * ±0.1 buttons and an optional vertical seek bar that moves in whole units from min. Every change
 * goes through setValueIfChanged, which notifies the listener and then redraws the integer field,
 * the decimal field and the seek bar. The text fields only display the value; the shown code never
 * reads typed text back.
 */
package cz.caltafen.application.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tokaracamara.android.verticalslidevar.VerticalSeekBar;

public class FloatPicker
{

	protected OnValueChangedListener mListener;
	
	/**
	 * Starts at 0; only setValueIfChanged assigns it.
	 */
	protected double mValue;

	protected VerticalSeekBar mSeekBar;

	protected EditText mIntegerNumber;
	protected Button mIntegerUp;
	protected Button mIntegerDown;

	protected EditText mDecimalNumber;
	protected Button mDecimalUp;
	protected Button mDecimalDown;
	
	protected double mMinValue;

	protected double mMaxValue;
	
	/**
	 * Rounds to one decimal, e.g. 1.26 → 13 / 10 → 1.3, which also absorbs the float error from
	 * adding 0.1f. Values outside the range are dropped rather than clamped: at max 10.0, pressing
	 * +1 leaves 10.0.
	 */
	public void setValueIfChanged(double value)
	{
		value = (Math.round(value * 10d) / 10d);
		if ((mValue != value) && !(value > mMaxValue || value < mMinValue))
		{
			mValue = value;
			if (mListener != null)
			{
				mListener.OnValueChanged(mValue);
			}
			updateViews();
		}
	}
	
	public double getValue()
	{
		return mValue;
	}
	
	protected void updateViews()
	{
		// Casting truncates toward zero, so -0.3 would print as "0"; the "-0" case keeps the sign,
		// and the decimal field then shows 3.
		mIntegerNumber.setText(mValue < 0 && mValue > -1 ? "-0" :
			Integer.toString((int)mValue));
		mDecimalNumber.setText(Integer.toString(getFirstDecimal(mValue)));
		if (mSeekBar != null)
		{
			// Progress counts whole units above min, truncated: min 5 and value 7.8 give progress
			// 2.
			mSeekBar.setProgress((int)(mValue - mMinValue));
		}
	}

	/**
	 * The seek bar may be null, but the buttons and text fields are required.
	 */
	public FloatPicker(VerticalSeekBar seekbar, Button integerUp,
		Button integerDown, EditText integerNumber, Button decimalUp,
			Button decimalDown, EditText decimalNumber, float minValue,
				float maxValue)
	{
		if (integerUp == null || integerDown == null || integerNumber == null ||
			decimalUp == null || decimalDown == null || decimalNumber == null)
		{
			throw new IllegalArgumentException("None of view references can "+
				"be null.");
		}
			
		if (minValue > maxValue)
		{
			throw new IllegalArgumentException("The maxValue parameter must "+
				"be greather than minValue.");
		}

		mSeekBar = seekbar;
		mIntegerUp = integerUp;
		mIntegerDown = integerDown;
		mIntegerNumber = integerNumber;
		mDecimalUp = decimalUp;
		mDecimalDown = decimalDown;
		mDecimalNumber = decimalNumber;
		mMinValue = minValue;
		mMaxValue = maxValue;

		if (mSeekBar != null)
		{
			initSeekbar();
		}
		initIntegerPicker();
		initDecimalPicker();
	}
	
	private void initSeekbar()
	{		
		// A range of 5 to 12.5 gives max 7; the fractional part is dropped.
		mSeekBar.setMax((int)(mMaxValue - mMinValue));
		mSeekBar.setOnSeekBarChangeListener(
			new VerticalSeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar)
			{
				// Do nothing.
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar)
			{
				// Do nothing.
			}

			@Override
			public void onProgressChanged(VerticalSeekBar seekBar,
				int progress, boolean fromUser)
			{
				// Progress 3 with min 5 gives 8.0.
				final double newValue = mMinValue + progress;
				// Only user drags are applied, so setProgress calls from updateViews do not feed
				// back into the value.
				if (fromUser)
				{
					setValueIfChanged(newValue);
				}
			}
		});
	}
	
	private void initIntegerPicker()
	{
		mIntegerUp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setValueIfChanged(mValue + 1);
			}
		});
		mIntegerDown.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setValueIfChanged(mValue - 1);
			}
		});
		
		mIntegerNumber.setText("0");
		mIntegerNumber.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
	}

	private void initDecimalPicker()
	{
		mDecimalUp.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setValueIfChanged(mValue + 0.1f);
			}
		});
		mDecimalDown.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setValueIfChanged(mValue - 0.1f);
			}
		});
		mDecimalNumber.setText("0");
		mDecimalNumber.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
	}

	private int getFirstDecimal(double f)
	{
		// 2.7 → 27 % 10 = 7; for -0.3 the remainder is -3, and abs makes it 3.
		final double number =  (f * 10d) % 10d;
		return (int)Math.abs(number);
	}
	
	public void setOnValueChangedListener(OnValueChangedListener listener)
	{
		mListener = listener;
	}

	public static interface OnValueChangedListener
	{
		void OnValueChanged(double newValue);
	}
}
