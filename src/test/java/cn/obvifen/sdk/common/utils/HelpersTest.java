/*
 * Checks a set of small utilities against fixed expectations. These are the rate gate in
 * DevUtil.canGoing, the MD5 digest, request ids, the object repository that hands out numeric ids,
 * string resource lookup, and SdkAsyncTask. The async test builds a real activity through
 * Robolectric to own the task. It runs one task to completion and then runs a second one that was
 * cancelled before it started. Each test step that depends on a background thread waits with
 * waitFor before it asserts.
 */
package cn.obvifen.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import cn.obvifen.sdk.SdkTestBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The helpers a caller uses. */
public class HelpersTest extends SdkTestBase {

	@Test
	public void canGoingLetsOneCallThroughEveryTwoSeconds() {
		assertTrue(DevUtil.canGoing());
		assertFalse(DevUtil.canGoing());
		// Moving the stored timestamp back by 2001 ms makes the last accepted call look more than
		// two seconds old, so the gate opens again without the test sleeping.
		DevUtil.ts -= 2001;
		assertTrue(DevUtil.canGoing());
	}

	@Test
	public void digestsIdsRepositoryAndResources() {
		// This is the standard MD5 test vector for "abc", written as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DevUtil.md5Encode("abc"));
		assertEquals(32, UniRequestId.get().length());
		assertNotEquals(UniRequestId.get(), UniRequestId.get());

		Object callback = new Object();
		// A null callback is refused with id 0, so 0 never names a stored object.
		assertEquals(0, ObjectsRepositoryUtil.add(null));
		long id = ObjectsRepositoryUtil.add(callback);
		assertNotEquals(id, ObjectsRepositoryUtil.add(new Object()));
		// removeAndGet hands back the very object that was stored and drops it, so a second
		// removal with the same id gives null.
		assertSame(callback, ObjectsRepositoryUtil.removeAndGet(id));
		assertNull(ObjectsRepositoryUtil.removeAndGet(id));

		// The id is looked up by resource name first, and the text is then read from that id.
		assertEquals("确定", ResourceUtil.getStringFromRes(ctx, ResourceUtil.getStringId(ctx, "obvifen_pay_confirm")));
	}

	@Test
	public void asyncTaskDeliversOnTheUiThreadOrCancels() throws Exception {
		final Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
		// The list is synchronized because the task callbacks add to it while the test thread
		// polls and reads it.
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		SdkAsyncTask<String> task = newTask(owner, seen);
		task.execute();
		waitFor(() -> !seen.isEmpty());
		// worked off the main thread, delivered on it
		assertEquals("false,true", seen.get(0));

		// Clearing the list makes the next waitFor wait for the second task's entry, not the first
		// one's.
		seen.clear();
		task = newTask(owner, seen);
		// The task is cancelled before execute, and the test expects onCancelled to be the only
		// callback it records.
		task.cancel(true);
		task.execute();
		waitFor(() -> !seen.isEmpty());
		assertEquals("cancelled", seen.get(0));
	}

	/**
	 * Each callback records whether it ran on the main looper, so the two values in the output
	 * show which thread did which step.
	 */
	private static SdkAsyncTask<String> newTask(final Activity owner, final List<String> seen) {
		return new SdkAsyncTask<String>() {
			protected String doInBackground() {
				return String.valueOf(Looper.myLooper() == Looper.getMainLooper());
			}

			protected void onPostExecute(String obj) {
				seen.add(obj + "," + (Looper.myLooper() == Looper.getMainLooper()));
			}

			protected void onCancelled() {
				seen.add("cancelled");
			}

			public Activity getOwnerActivity() {
				return owner;
			}
		};
	}
}
