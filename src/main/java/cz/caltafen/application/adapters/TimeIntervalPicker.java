/*
 * Keeps an integer count of seconds inside an inclusive range and lets the user step it by hours,
 * minutes or seconds with six buttons, showing the hour, minute and second parts in three text
 * fields. Each button's touch listener starts its own repeating timer on press and stops it on
 * release, and every tick asks setSecondsIfValid for the current value plus or minus one step.
 * setSecondsIfValid is the only method here that changes mSeconds: it drops any step that would
 * leave the range, notifies the listener and then refreshes the fields through updateViews. The
 * constructor wires the buttons and fields before it sets the starting value.
 */
package cz.caltafen.application.adapters;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.LinkedList;
import java.util.Locale;

public class TimeIntervalPicker {
	
	LinkedList<IteratatingButtonActionTimer> mTimerList = new LinkedList<IteratatingButtonActionTimer>();
	
	public static final int SEC_IN_HOUR = 3600;
	public static final int SEC_IN_MIN = 60;
	
	/**
	 * Current value in seconds; it holds the field default 0 until the constructor picks a
	 * starting value, and it may be negative when the range allows it.
	 */
	protected int mSeconds;
	/**
	 * Inclusive bounds, set once by the constructor; equal bounds give a picker with a single
	 * value.
	 */
	protected int mMinSeconds;
	protected int mMaxSeconds;
	
	protected Button mHourUp;
	protected Button mHourDown;
	protected Button mMinuteUp;
	protected Button mMinuteDown;
	protected Button mSecondUp;
	protected Button mSecondDown;
	
	protected EditText mHourNumber;
	protected EditText mMinuteNumber;
	protected EditText mSecondNumber;
	
	/**
	 * At most one listener, and null means no notifications; it is called directly on the thread
	 * that made the change, while the fields are updated through post.
	 */
	protected OnValueChangedListener mListener;
	
	/**
	 * Splits with integer division, e.g. 3725 gives "1:2:5 H:M:S" with no zero padding; for
	 * negative input each part carries its own sign, so -3725 gives "-1:-2:-5 H:M:S".
	 */
	public static String seconds2TimeInterval (int seconds) {
		return String.format(
				Locale.getDefault(),
				"%d:%d:%d H:M:S",
				seconds / SEC_IN_HOUR,
				( seconds % SEC_IN_HOUR ) / SEC_IN_MIN,
				seconds % SEC_IN_MIN);
	}
	
	public void setSecondsIfValid (int seconds) {
		// A step that would cross a bound is dropped, not clamped: with a maximum of 7200 and a
		// value of 5000, the hour step to 8600 fails and the value stays 5000, while one-second
		// steps can still reach 7200. An unchanged value also returns early, so the listener hears
		// only real changes.
		if ( mSeconds != seconds && seconds <= mMaxSeconds && seconds >= mMinSeconds  ) {
			
			
			mSeconds = seconds;
			
			if ( mListener != null ) {
				mListener.OnSecondsChanged( mSeconds );
			}
			
			this.updateViews();
		}
	}
	
	public int getSeconds () {
		return mSeconds;
	}
	
	protected void updateViews () {
		// Ticks may come from a timer thread, so update the views on the UI thread
		mHourNumber.post( new Runnable() {
			
			public void run() {
				// The runnable reads mSeconds when it runs, not when it was posted, so after
				// several quick ticks each posted update shows the latest value; 3725 shows 1, 2
				// and 5.
				mHourNumber.setText(Integer.toString(mSeconds / SEC_IN_HOUR));
				mMinuteNumber.setText(Integer.toString( ( mSeconds % SEC_IN_HOUR ) / SEC_IN_MIN));
				mSecondNumber.setText(Integer.toString( mSeconds % SEC_IN_MIN));
				
			}
		});
	}
	
	
	private void initHourPicker () {
		
		mHourUp.setOnTouchListener(new View.OnTouchListener() {
			
			// Each listener owns a separate timer, made once per listener rather than per touch,
			// so every button repeats on its own.
			private IteratatingButtonActionTimer timer = new IteratatingButtonActionTimer(new IteratatingButtonActionTimer.OnTickListener() {
				
				public void onTick() {
					setSecondsIfValid( mSeconds + SEC_IN_HOUR);
					
				}
			});
			
			
			// ACTION_DOWN starts the repeating step and ACTION_UP or ACTION_CANCEL stops it.
			// Returning false leaves the event unconsumed, so the button still handles it normally.
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					timer.start();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					timer.stop();
					break;
				}
				return false;
			}
		});
		
		mHourDown.setOnTouchListener(new View.OnTouchListener() {
			
			private IteratatingButtonActionTimer timer = new IteratatingButtonActionTimer(new IteratatingButtonActionTimer.OnTickListener() {
				
				public void onTick() {
					setSecondsIfValid( mSeconds - SEC_IN_HOUR);
				}
			});
			
			public boolean onTouch(View v, MotionEvent event) {
				 int action = event.getAction();
			     switch(action){
			     case MotionEvent.ACTION_DOWN:
			    	 timer.start();
			    	 break;
			     case MotionEvent.ACTION_CANCEL:
			     case MotionEvent.ACTION_UP:
			    	 timer.stop();
			    	 break;
			     }
				return false;
			}
		});
		// Shows zero at start; a range without zero gets its starting bound from the constructor.
		// This class never reads the text back into mSeconds.
		mHourNumber.setText("0");
		// TYPE_CLASS_NUMBER without the signed flag accepts only digits from the keyboard, though
		// negative values set by the picker still show.
		mHourNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	/**
	 * Same pattern as initHourPicker with a step of SEC_IN_MIN seconds.
	 */
	private void initMinutePicker (){
		
		mMinuteUp.setOnTouchListener(new View.OnTouchListener() {
			
			private IteratatingButtonActionTimer timer = new IteratatingButtonActionTimer(new IteratatingButtonActionTimer.OnTickListener() {
				
				public void onTick() {
					setSecondsIfValid( mSeconds + SEC_IN_MIN);
				}
			});
			
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					timer.start();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					timer.stop();
					break;
				}
				return false;
			}
		});
	    
		mMinuteDown.setOnTouchListener(new View.OnTouchListener() {
			
			private IteratatingButtonActionTimer timer = new IteratatingButtonActionTimer(new IteratatingButtonActionTimer.OnTickListener() {
				
				public void onTick() {
					setSecondsIfValid( mSeconds - SEC_IN_MIN);
				}
			});
			
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					timer.start();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					timer.stop();
					break;
				}
				return false;
			}
		});
	    
		mMinuteNumber.setText("0");
		mMinuteNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	/**
	 * Same pattern with a one-second step, the only step that can reach every value in the range.
	 */
	private void initSecondPicker (){
		
		mSecondUp.setOnTouchListener(new View.OnTouchListener() {
			
			private IteratatingButtonActionTimer timer = new IteratatingButtonActionTimer(new IteratatingButtonActionTimer.OnTickListener() {
				
				public void onTick() {
					setSecondsIfValid( mSeconds + 1);
				}
			});
			
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					timer.start();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					timer.stop();
					break;
				}
				return false;
			}
		});
	    
		mSecondDown.setOnTouchListener(new View.OnTouchListener() {
			
			private IteratatingButtonActionTimer timer = new IteratatingButtonActionTimer(new IteratatingButtonActionTimer.OnTickListener() {
				
				public void onTick() {
					setSecondsIfValid( mSeconds - 1);
				}
			});
			
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					timer.start();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					timer.stop();
					break;
				}
				return false;
			}
		});
	    
		mSecondNumber.setText("0");
		mSecondNumber.setInputType( InputType.TYPE_CLASS_NUMBER );
	}
	
	/**
	 * Both views and bounds are checked before any field is set, so a failed check leaves no
	 * listeners attached; minValue and maxValue are in seconds and may be negative.
	 */
	public  TimeIntervalPicker (  
			Button hourUp,
			Button hourDown,
			EditText hourNumber,
			Button minuteUp,
			Button minuteDown,
			EditText minuteNumber,
			Button secondUp,
			Button secondDown,
			EditText secondNumber,
			int minValue,
			int maxValue
	) {
		if ( hourUp == null || hourDown == null || hourNumber == null
			|| minuteUp == null || minuteDown == null || minuteNumber == null
			|| secondUp == null || secondDown == null || secondNumber == null ) {
			throw new IllegalArgumentException("None of view references can be null.");
		}

		// Equal bounds pass this check.
		if ( minValue > maxValue ) {
			throw new IllegalArgumentException("The maxValue parameter must be greather than minValue.");
		}
		
		mHourUp = hourUp;
		mHourDown = hourDown;
		mHourNumber = hourNumber;
		mMinuteUp = minuteUp;
		mMinuteDown = minuteDown;
		mMinuteNumber = minuteNumber;
		mSecondUp = secondUp;
		mSecondDown = secondDown;
		mSecondNumber = secondNumber;
		
		mMinSeconds = minValue;
		mMaxSeconds = maxValue;
		
		
		// The init calls write "0" into the fields first. When zero lies in the range, the
		// starting value equals the default mSeconds of 0, so setSecondsIfValid returns early and
		// those zeros stay; otherwise it moves to a bound, e.g. 100 to 500 starts at 100 and -500
		// to -100 starts at -100, and updateViews overwrites the fields. No listener can be set
		// yet, so this starting value is never reported.
		initHourPicker ();
		initMinutePicker ();
		initSecondPicker ();
		// A range that leaves out zero starts at its bound nearest to zero.
		setSecondsIfValid(Math.max(mMinSeconds, Math.min(0, mMaxSeconds)));
	}
	
	/**
	 * Replaces any earlier listener; passing null turns notifications off.
	 */
	public void setOnValueChangedListener(OnValueChangedListener listener ) {
		mListener = listener;
	}
	
	/**
	 * Receives the new total in seconds after each accepted change.
	 */
	public interface OnValueChangedListener {
		void OnSecondsChanged (int seconds);
	}

}
