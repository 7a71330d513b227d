/*
 * Checks the value pickers built from plain Android views. _FloatPicker couples a whole-number
 * wheel and a tenths wheel with a VerticalSeekBar, _TimeIntervalPicker spreads a count of seconds
 * over hours, minutes and seconds wheels, and TimeIntervalPicker steps its value while a button is
 * held. Each picker is driven the way a user would drive it, by turning a wheel, touching the bar
 * or pressing a button. The test then reads the picker's value, the positions of its views and
 * what its listener heard.
 */
package cz.caltafen.application.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.tokaracamara.android.verticalslidevar.VerticalSeekBar;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final List<Double> mHeard = new ArrayList<Double>();

	/** What a turn of the wheel does: the value changes and the listener hears it. */
	private static void turn(NumberPicker picker, int value) {
		// Passing true makes NumberPicker call its value-change listener, which the public
		// setValue does not do.
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
			ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
	}

	private static void touch(VerticalSeekBar bar, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Builds a single-pointer event at x 5 and the given y, with the same down time and event
		// time.
		bar.onTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}

	@Test
	public void floatPickerRoundsKeepsItsViewsInStepAndRefusesOutOfRange() {
		NumberPicker integer = new NumberPicker(mContext);
		NumberPicker decimal = new NumberPicker(mContext);
		VerticalSeekBar bar = new VerticalSeekBar(mContext, null);
		// Wheel index 100 stands for 0 and index n above it for n - 100, so the bar's range of 0
		// to 399 matches the wheel index. Index 99 carries values between -1 and 0, so -0.5 is
		// index 99 with tenths 5, and -1.5 is index 98 with tenths 5.
		_FloatPicker picker = new _FloatPicker(bar, integer, decimal);
		// It starts at 0.
		assertEquals("0", integer.getDisplayedValues()[integer.getValue()]);
		assertEquals(100, bar.getProgress());
		picker.setOnValueChangedListener(new _FloatPicker.OnValueChangedListener() {
			public void OnValueChanged(double value) {
				mHeard.add(value);
			}
		});

		picker.setValue(12.34);
		// Only one decimal is kept: 12.34 becomes 12.3, which is index 112 with tenths 3, and the
		// bar follows the same index.
		assertEquals(12.3, picker.getValue(), 0);
		assertEquals(112, integer.getValue());
		assertEquals(3, decimal.getValue());
		assertEquals(112, bar.getProgress());
		assertEquals(399, bar.getMax());

		picker.setValue(-0.5);
		assertEquals(99, integer.getValue());
		assertEquals(5, decimal.getValue());

		turn(integer, 98);
		assertEquals(-1.5, picker.getValue(), 0);
		turn(decimal, 7);
		assertEquals(-1.7, picker.getValue(), 0);

		// The bar needs a size before a touch can map to progress. Touching halfway down the
		// 400-pixel bar gives index 200, and the tenths 7 stay, so the value becomes 100.7.
		bar.layout(0, 0, 40, 400);
		touch(bar, MotionEvent.ACTION_DOWN, 200);
		touch(bar, MotionEvent.ACTION_UP, 200);
		assertEquals(100.7, picker.getValue(), 0);
		assertEquals(200, integer.getValue());

		// A value outside the range throws InvalidParameterException and leaves the value and the
		// views unchanged.
		try {
			picker.setValue(300.0);
			fail();
		} catch (InvalidParameterException expected) {
			assertEquals(100.7, picker.getValue(), 0);
		}
		try {
			picker.setValue(-100.0);
			fail();
		} catch (InvalidParameterException expected) {
			assertEquals(100.7, picker.getValue(), 0);
		}
		// The listener heard every accepted change, the setValue calls as well as the turns and
		// the bar touch, but neither refused value.
		assertEquals("[12.3, -0.5, -1.5, -1.7, 100.7]", mHeard.toString());
	}

	@Test
	public void timeIntervalPickerKeepsSecondsWithinItsHours() {
		NumberPicker hours = new NumberPicker(mContext);
		NumberPicker minutes = new NumberPicker(mContext);
		NumberPicker seconds = new NumberPicker(mContext);
		// Hours run from 0 to 47, so the picker holds 0 up to 47 * 3600 + 3599 = 172799 seconds;
		// 3725 splits into 1 h, 2 min and 5 s.
		_TimeIntervalPicker picker = new _TimeIntervalPicker(hours, minutes, seconds, 0, 47);
		final List<Integer> heard = new ArrayList<Integer>();
		picker.setOnValueChangedListener(new _TimeIntervalPicker.OnValueChangedListener() {
			public void OnSecondsChanged(int value) {
				heard.add(value);
			}
		});

		picker.setSecondsIfValid(3725);
		assertEquals(1, hours.getValue());
		assertEquals(2, minutes.getValue());
		assertEquals(5, seconds.getValue());
		picker.setSecondsIfValid(172799);
		assertEquals(47, hours.getValue());
		try {
			picker.setSecondsIfValid(172800);
			fail();
		} catch (InvalidParameterException expected) {
			assertEquals(172799, picker.getSeconds());
		}
		try {
			picker.setSecondsIfValid(-1);
			fail();
		} catch (InvalidParameterException expected) {
			assertEquals(172799, picker.getSeconds());
		}

		// Turning hours to 0 keeps the 59 minutes and 59 seconds, giving 3599. That is the only
		// value the listener hears, because setSecondsIfValid doesn't notify it.
		turn(hours, 0);
		assertEquals(59 * 60 + 59, picker.getSeconds());
		assertEquals("[3599]", heard.toString());
		assertEquals("0:59:59 H:M:S", _TimeIntervalPicker.seconds2TimeInterval(picker.getSeconds()));
	}

	@Test
	public void timeIntervalPickerTakesNegativeHours() {
		NumberPicker hours = new NumberPicker(mContext);
		// With hours from -2 to 2 the wheel index differs from the hour shown, so the test reads
		// the displayed label. Index 0 shows -2, and turning to index 3 gives one hour, 3600
		// seconds.
		_TimeIntervalPicker picker = new _TimeIntervalPicker(hours, new NumberPicker(mContext),
			new NumberPicker(mContext), -2, 2);
		picker.setSecondsIfValid(-7200);
		assertEquals("-2", hours.getDisplayedValues()[hours.getValue()]);
		turn(hours, 3);
		assertEquals(3600, picker.getSeconds());
	}

	private static void touch(Button button, int action) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void aCancelledPressStopsRepeatingItsStep() throws InterruptedException {
		Button up = new Button(mContext);
		TimeIntervalPicker picker = new TimeIntervalPicker(new Button(mContext), new Button(mContext),
			new EditText(mContext), new Button(mContext), new Button(mContext), new EditText(mContext),
			up, new Button(mContext), new EditText(mContext), 0, 100);
		// A cancelled press has to stop the repeat just as a release would. After 1.5 seconds, at
		// most the first step may have been counted, so the value stays at 1 or less.
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_CANCEL);
		// Held, a step repeats after a second, then every tenth of one.
		Thread.sleep(1500);
		assertTrue(picker.getSeconds() <= 1);
	}
}
