/*
 * Runs a listener on a background thread: one tick at once, then after 1000 ms a tick every 100 ms
 * until stopped. start first stops any earlier thread, so one instance never runs two loops.
 * Stopping interrupts the thread, and the InterruptedException from sleep ends the loop. onTick is
 * called on that background thread.
 */
package cz.caltafen.application.adapters;

public class IteratatingButtonActionTimer
{

	private static final long WAIT_INTERVAL = 1000;
	private static final long TICK_INTERVAL = 100;

	private OnTickListener mListener;
	private Thread mTimer;
	private Runnable mTimerAction;

	public IteratatingButtonActionTimer(OnTickListener listener)
	{
		if (listener != null)
		{
			mListener = listener;
			mTimerAction = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Performs the first button action. 
						mListener.onTick();
						Thread.sleep(WAIT_INTERVAL);
						// Performs fast continuous passes.
						while (true)
						{
							mListener.onTick();
							Thread.sleep(TICK_INTERVAL);
						}
					} catch (InterruptedException e)
					{
						// Exit.
					}
				}
			};
		}
		else
		{
			throw new IllegalArgumentException("listener arg must not be null");
		}
	}

	public synchronized void start()
	{
		// Stops any running loop so repeated start calls do not stack threads.
		stop();
		mTimer = new Thread(mTimerAction);
		mTimer.start();

	}

	public synchronized void stop()
	{
		if (mTimer != null)
		{
			if (!mTimer.isInterrupted())
			{
				// An interrupt that arrives during onTick sets the flag, so the next sleep throws
				// right away and the loop still ends.
				mTimer.interrupt();
			}
			mTimer = null;
		}
	}


	public interface OnTickListener
	{
		void onTick();
	}

}
