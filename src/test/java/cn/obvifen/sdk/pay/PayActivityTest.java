/*
 * Drives PayActivity, which is started with an amount, an item description and an ext value,
 * against the server for both outcomes. An unpaid charge closes the activity by itself with
 * RESULT_CANCELED and shows no dialog. A paid charge instead shows a success dialog that carries
 * the saved service phone. Clicking its confirm button closes the dialog and finishes the activity
 * with RESULT_OK.
 */
package cn.obvifen.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.obvifen.sdk.ServerTestBase;
import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.entity.ContactsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The payment screen. */
public class PayActivityTest extends ServerTestBase {

	private PayActivity start() {
		Intent intent = new Intent(ctx, PayActivity.class).putExtra("amount", 6)
				.putExtra("item_desc", "gold").putExtra("ext", "order-7");
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	@Test
	public void unpaidClosesWithoutTheDialog() throws Exception {
		final PayActivity activity = start();
		// The charge runs in the background, so the test waits until the activity finishes itself.
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
		assertEquals(600, server.receivedJson("/pay/charge.php").get(0).getJSONObject("Pay").getInt("money"));
	}

	@Test
	public void paidShowsTheServicePhoneAndConfirmClosesWithOk() throws Exception {
		ContactsInfo contacts = new ContactsInfo();
		contacts.serv_tel = "400-800-1234";
		// The success dialog reads the service phone from contacts saved beforehand.
		DevUtil.saveContactsInfo(ctx, contacts);
		// Only after this call does the server answer charges as paid.
		server.setPaid(true);

		PayActivity activity = start();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView des = dialog.findViewById(ResourceUtil.getId(ctx, "obvifen_paysuccess_des"));
		assertTrue(des.getText().toString().contains("400-800-1234"));
		// While the success dialog is shown, the activity stays open.
		assertFalse(activity.isFinishing());

		// Clicking the confirm button both dismisses the dialog and finishes the activity, so the
		// assertions can follow the click at once.
		dialog.findViewById(ResourceUtil.getId(ctx, "obvifen_paysuccess_comfirm")).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}
}
