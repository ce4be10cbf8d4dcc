package cz.pririra.wfx.pontexx.valets;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Broadcasts the given intent every interval seconds, carrying a running counter, until stop is
 * called.
 */
public class Clock {

	private static final String TAG = Clock.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final boolean VDEBUG = true;

	private static final int SECOND = 1000;

	private static final String CLOK_COUNTER = "clok_counter";

	private Intent mIntent;
	private Context mContext;
	private Timer mTimer;
	private int mInterval;

	private int mTimeCounter;


	public Clock(Context ctx, int interval, Intent intent) {

		mContext = ctx;
		mInterval = interval;
		mIntent = intent;

		mTimeCounter = 0;
	}


	public void setInterval(int interval) {

		mInterval = interval;
	}

	public void start() {
		if (DEBUG) Log.d(TAG, "[o] start()");


		// The Handler is bound to the looper of the thread calling start, so timerAction runs
		// there and not on the Timer thread. That thread must have a looper.
		final Handler handler = new Handler();
		mTimer = new Timer();
		mTimeCounter = 0;

		TimerTask doSomeShit = new TimerTask() {				

			@Override
			public void run() {

				handler.post(new Runnable() {

					@Override
					public void run() {

						timerAction();

					}
				});
			}
		};

		// The first tick comes after one full interval. Interval 5 gives a 5000 ms delay and
		// period. Interval 0 makes Timer throw IllegalArgumentException.
		mTimer.schedule(doSomeShit, mInterval * SECOND, (mInterval * SECOND));

	}

	public void stop() {

		if (mTimer == null) return;
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
	}

	private void timerAction() {
		if (DEBUG) Log.d(TAG, "[o] timerAction()");

		// The sequence runs to 100001 and then restarts at 1.
		if (mTimeCounter > 100000) mTimeCounter = 0;

		mTimeCounter++;

		mIntent.putExtra(CLOK_COUNTER, mTimeCounter);
		mContext.sendBroadcast(mIntent);
	}
}
