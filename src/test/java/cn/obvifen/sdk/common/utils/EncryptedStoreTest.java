/*
 * Checks that text stored through DevUtil's sdcard file, ndq preference and contacts helpers reads
 * back unchanged while the stored bytes do not show it. It also checks that empty values, bad data
 * and a removed sdcard give false or null rather than throwing.
 */
package cn.obvifen.sdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.entity.ContactsInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** SE and the encrypted sdcard file, preference and contacts stores. */
public class EncryptedStoreTest extends SdkTestBase {

	@Test
	public void contentRoundTripsEncryptedThroughEachStore() throws Exception {
		// Mixed Chinese and ASCII text checks that multi-byte UTF-8 survives each round trip.
		byte[] plain = "账号 account".getBytes(StandardCharsets.UTF_8);
		byte[] secret = SE.getInstance().encrypt(plain);
		assertFalse(new String(secret, StandardCharsets.ISO_8859_1).contains("account"));
		assertArrayEquals(plain, SE.getInstance().decrypt(secret, 0, secret.length));
		assertEquals("账号 account", SE.DO_DECRYPT_BASE64(SE.DO_ENCRYPT_BASE64("账号 account")));

		File f = sdcard("/Android/data/code/test/X.DAT");
		assertTrue(DevUtil.saveContentToFile("账号 account", f.getPath()));
		// ISO-8859-1 maps each byte to one character, so contains searches the raw file bytes for
		// the ASCII word.
		assertFalse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).contains("account"));
		assertEquals("账号 account", DevUtil.getContentFromFile(f.getPath()));

		DevUtil.saveContentToXML(ctx, "k", "value");
		// The raw preference string under key k must not show the value.
		assertFalse(ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE).getString("k", "").contains("value"));
		assertEquals("value", DevUtil.getContentFromXML(ctx, "k"));

		ContactsInfo info = new ContactsInfo();
		info.serv_tel = "400-800-1234";
		DevUtil.saveContactsInfo(ctx, info);
		assertEquals("400-800-1234", DevUtil.getContactsInfo(ctx).serv_tel);
	}

	@Test
	public void missingSdcardEmptyContentAndBadDataGiveNothing() throws Exception {
		String path = sdcard("/Android/data/code/test/Y.DAT").getPath();
		// Empty content is refused and reported as false.
		assertFalse(DevUtil.saveContentToFile("", path));
		DevUtil.saveContentToXML(ctx, "k", "");
		// An empty value stored reads back as null, not as an empty string.
		assertNull(DevUtil.getContentFromXML(ctx, "k"));

		assertNull(ContactsInfo.parse("not json").serv_tel);
		write(sdcard("/Android/data/code/" + ctx.getPackageName() + "/PQE.DAT"), "garbage");
		// A plain-text PQE.DAT that is not JSON still yields a non-null ContactsInfo, with
		// serv_tel null.
		assertNull(DevUtil.getContactsInfo(ctx).serv_tel);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(DevUtil.saveContentToFile("x", path));
		// A refused save leaves no file behind.
		assertFalse(new File(path).exists());
		assertNull(DevUtil.getContentFromFile(path));
		// With no sdcard, the contacts lookup still returns an object, with serv_tel null.
		assertNull(DevUtil.getContactsInfo(ctx).serv_tel);
		assertNull(SE.getInstance().encrypt(null));
	}
}
