/*
 * Charges an order built from the intent's amount, item_desc and ext extras in a background
 * SdkAsyncTask. A missing, unparsable or non-zero answer finishes the screen with no result set.
 * Code 0 shows a SuccessDialog whose click sets RESULT_OK and finishes.
 */
package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.obvifen.sdk.common.utils.JsonUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.view.SuccessDialog;

/**
 * 支付页：以amount、item_desc、ext下单，支付成功时显示成功对话框，确认后以RESULT_OK关闭
 */
public class PayActivity extends Activity {

	private SuccessDialog successDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing amount extra becomes 0, which Pay sends as money 0.
		final Pay pay = new Pay(intent.getIntExtra("amount", 0),
				intent.getStringExtra("item_desc"), intent.getStringExtra("ext"));

		new SdkAsyncTask<Result>() {

			@Override
			protected Result doInBackground() {
				String rsp = Req.getInstance(getApplicationContext()).doCharge(pay);
				// The whole answer is read as the Result, so code and msg must sit at its top
				// level rather than under a Result key.
				return JsonUtil.parseJSonObjectNotShortName(Result.class, rsp);
			}

			@Override
			protected void onPostExecute(Result result) {
				if (result == null || result.code != 0) {
					Logger.print_red("pay failed - " + (result == null ? null : result.msg));
					finish();
					return;
				}
				// Kept in a field because the listener, created before the dialog exists,
				// dismisses the dialog through this reference.
				successDialog = new SuccessDialog(PayActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						successDialog.dismiss();
						setResult(RESULT_OK);
						finish();
					}
				});
				successDialog.show();
			}

			@Override
			protected void onCancelled() {
			}

			@Override
			public Activity getOwnerActivity() {
				return PayActivity.this;
			}
		}.execute();
	}
}
