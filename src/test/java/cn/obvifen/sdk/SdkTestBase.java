/*
 * Starts each Robolectric test from a blank SDK state, so nothing built or parsed in one test
 * carries into the next. It mounts the sdcard and nulls static singletons and account fields by
 * reflection. It also gives a polling wait for background work and helpers for sdcard paths.
 */
package cn.obvifen.sdk;

import android.app.Application;
import android.os.Looper;
import android.os.Environment;

import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.GetDataImpl;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.PayRequestJasonFactory;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.login.utils.RequestJasonFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** Each test gets a new Application with the sdcard mounted, and the SDK's singletons cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected Application ctx;

	@Before
	public void setUpSdk() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Mounted so that the sdcard stores work; a test that needs the removed case changes this
		// itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clear(DBHelper.class, "instance");
		clear(GetDataImpl.class, "mInstance");
		clear(Req.class, "instance");
		clear(Req.class, "context");
		clear(PayRequestJasonFactory.class, "rqJsonFactory");
		clear(RequestJasonFactory.class, "rqJsonFactory");
		// Clearing the last session means the first request of each test carries no Session
		// object.
		clear(Session.class, "lastSession");
		clear(ObvifenBaseInfo.class, "instance");
		// A field renamed in ObvifenBaseInfo makes getDeclaredField throw and fails every test at
		// setup.
		for (String f : new String[] { "plat_user_name", "user_id", "login_key", "password", "yuanpfusername", "yuanpassword" }) {
			clear(ObvifenBaseInfo.class, f);
		}
		DevUtil.ts = 0;
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		// A null target reaches only static fields, and a primitive field would reject null with
		// IllegalArgumentException.
		f.set(null, null);
	}

	/** Waits up to 5 s for a background result, running what it posts to the main thread. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Returns quietly on time-out, so the caller must assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static File sdcard(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	protected static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		// Writes UTF-8 text and replaces any earlier content; creating the parent folders first
		// lets deep sdcard paths work.
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
