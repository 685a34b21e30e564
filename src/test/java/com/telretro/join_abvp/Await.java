/*
 * Lets tests wait for the app's background work under Robolectric's paused main looper, either
 * through AsyncTask's serial queue or by polling a condition, and runs what that work posts back
 * to the main thread.
 */
package com.telretro.join_abvp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

final class Await {
	// AsyncTasks work one after another on a real thread and hand their results back through the
	// paused main looper: waits for those started so far, then runs what they handed back
	static void tasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs jobs in the order they were submitted, so this countDown runs
		// only after every task queued before it has finished doInBackground.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails the test if earlier tasks take longer than 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Runs the onPostExecute calls and other posts now waiting on the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// for work on a thread of its own
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 200 checks 50 ms apart, about 10 seconds in total, and stops as soon as the
		// condition holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Runs main-thread posts on each round, because the condition may only become true
			// after they run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
