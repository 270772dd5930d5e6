/*
 * Checks the %NN text format of the old SDK and the readers that load accounts, device ids and
 * IMSI values from old files and preferences. Each reader is fed data written with encode_old, and
 * the test expects the decoded value back, or null when the data is missing or malformed.
 */
package cn.obvifen.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Pair;

import cn.obvifen.sdk.SdkTestBase;

import org.junit.Test;

/** The old SDK's %NN format and its files and preferences. */
public class OldDataTest extends SdkTestBase {

	@Test
	public void oldDataIsDecodedAndRead() throws Exception {
		// each byte plus the key's byte ('w' = 119), written as %NN
		assertEquals("%216%217", DevUtil.encode_old("ab"));
		assertEquals("用户 user", DevUtil.decode_old(DevUtil.encode_old("用户 user")));

		// The account file holds the name and the password joined by "||". The reader splits them
		// back into the pair's first and second values.
		write(sdcard(DevUtil.OLD_ACCOUNT_PASSWORD_FILE), DevUtil.encode_old("olduser||oldpass"));
		Pair<String, String> acct = DevUtil.getAccountFromSDcard_old();
		assertEquals("olduser", acct.first);
		assertEquals("oldpass", acct.second);

		write(sdcard("/Android/data/code/" + ctx.getPackageName() + "/DID.DAT"), DevUtil.encode_old("5"));
		assertEquals("5", DevUtil.getDouIdFromFile_old(ctx));
		write(sdcard("/Android/data/code/DQ.DAT"), DevUtil.encode_old("4600"));
		assertEquals("4600", DevUtil.getIMSIFromFile_old());
		// The preferences file "dq" stores the encoded id under "di" and the encoded IMSI under
		// "i".
		ctx.getSharedPreferences("dq", Context.MODE_PRIVATE).edit()
				.putString("di", DevUtil.encode_old("6")).putString("i", DevUtil.encode_old("4601")).commit();
		assertEquals("6", DevUtil.getDouIdFromXML_old(ctx));
		assertEquals("4601", DevUtil.getIMSIFromXML_old(ctx));
	}

	@Test
	public void malformedOldDataIsPassedOverOrLeftAsIs() throws Exception {
		// Text with no %NN groups comes back unchanged and does not fail.
		assertEquals("no digits", DevUtil.decode_old("no digits"));
		// Before any account file has been written in this test, the reader gives null.
		assertNull(DevUtil.getAccountFromSDcard_old());
		write(sdcard(DevUtil.OLD_ACCOUNT_PASSWORD_FILE), DevUtil.encode_old("only-a-name"));
		// Decoded text without the "||" separator gives null, not a pair with an empty part.
		assertNull(DevUtil.getAccountFromSDcard_old());
		// A missing "i" preference gives null.
		assertNull(DevUtil.getIMSIFromXML_old(ctx));
	}
}
