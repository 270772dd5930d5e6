/*
 * Checks that DevUtil finds the IMSI and project id across sdcard files, the ndq and dq
 * preferences, an asset and manifest metadata. It also checks that a value found in an older store
 * is copied into the newer sdcard file and preference. Old stores are seeded with encode_old text.
 */
package cn.obvifen.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.obvifen.sdk.SdkTestBase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** IMSI and project id read from the newest store that has them, then written back encrypted. */
public class DeviceIdentityTest extends SdkTestBase {

	@Test
	public void imsiComesFromTheNewestStoreAndIsWrittenBack() throws Exception {
		// Only the old DQ.DAT exists here, so the first value must come from it.
		write(sdcard("/Android/data/code/DQ.DAT"), DevUtil.encode_old("460001111111111"));
		assertEquals("460001111111111", DevUtil.getIMSI(ctx));
		// Reading the value also wrote it to NDQ.DAT and to the imsi preference.
		assertEquals("460001111111111", DevUtil.getContentFromFile(sdcard("/Android/data/code/NDQ.DAT").getPath()));
		assertEquals("460001111111111", DevUtil.getContentFromXML(ctx, "imsi"));

		// the new sdcard file wins over the old one
		DevUtil.saveFirstIMSIFromServer("460002222222222");
		assertEquals("460002222222222", DevUtil.getIMSI(ctx));

		// without the sdcard, the preferences hold it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("460002222222222", DevUtil.getIMSI(ctx));
	}

	@Test
	public void imsiFromOldPreferencesIsCarriedOver() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Removing the sdcard rules out the files, so the old dq preference under key i is the
		// only source.
		ctx.getSharedPreferences("dq", Context.MODE_PRIVATE).edit()
				.putString("i", DevUtil.encode_old("460003333333333")).commit();
		assertEquals("460003333333333", DevUtil.getIMSI(ctx));
		assertEquals("460003333333333", DevUtil.getContentFromXML(ctx, "imsi"));
	}

	@Test
	public void projectIdComesFromAssetThenStoresAndIsWrittenBack() throws Exception {
		// NDID.DAT sits in a folder named after the package.
		String ndid = sdcard("/Android/data/code/" + ctx.getPackageName() + "/NDID.DAT").getPath();
		// only the cpid.t asset has it
		assertEquals("1001", DevUtil.getProjectIdFromAssetsFile(ctx));
		assertEquals("1001", DevUtil.getProjectId(ctx));
		assertEquals("1001", DevUtil.getContentFromFile(ndid));
		assertEquals("1001", DevUtil.getContentFromXML(ctx, "projectID"));

		// an old sdcard file is carried over with a leading "-"
		assertTrue(new File(ndid).delete());
		// Surrounding spaces are dropped as well, so " 77 " comes back as -77.
		write(sdcard("/Android/data/code/" + ctx.getPackageName() + "/DID.DAT"), DevUtil.encode_old(" 77 "));
		assertEquals("-77", DevUtil.getProjectId(ctx));
		assertEquals("-77", DevUtil.getContentFromFile(ndid));

		// without the sdcard: the new preferences first, then the old ones
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("-77", DevUtil.getProjectId(ctx));
		// With the new preferences cleared, only the old dq key di is left to read.
		ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE).edit().clear().commit();
		ctx.getSharedPreferences("dq", Context.MODE_PRIVATE).edit()
				.putString("di", DevUtil.encode_old("88")).commit();
		assertEquals("-88", DevUtil.getProjectId(ctx));
		// The carried-over value is also written to the projectID preference.
		assertEquals("-88", DevUtil.getContentFromXML(ctx, "projectID"));
	}

	@Test
	public void projectIdFromManifestMetaData() throws Exception {
		Bundle meta = new Bundle();
		meta.putInt("PROJECT_ID", 2002);
		// Puts the metadata directly onto the package info held by Robolectric's package manager.
		Shadows.shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
				.applicationInfo.metaData = meta;
		assertEquals("2002", DevUtil.getProjectIdFromManifestFile(ctx));

		// putString replaces the int under the same key in the same Bundle, and the read returns
		// the string form.
		meta.putString("PROJECT_ID", "3003");
		assertEquals("3003", DevUtil.getProjectIdFromManifestFile(ctx));
	}
}
