/*
 * Shows a title-less payment success dialog that cannot be cancelled, with a message built from a
 * string resource and the service phone number from ObvifenBaseInfo. The caller's listener handles
 * the confirm button.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.pay.PayActivity;

public class SuccessDialog extends Dialog{

	private PayActivity mActivity;
	private Drawable drawable;

	public SuccessDialog(PayActivity context,View.OnClickListener listener){

		super(context);

		mActivity = context;

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "obvifen_pay_success_dialog"));

		// Back presses and outside taps do nothing, so only the confirm listener can close the
		// dialog.
		setCancelable(false);

		TextView desTv = findViewById(ResourceUtil.getId(context, "obvifen_paysuccess_des"));

		Button confirmBt = findViewById(ResourceUtil.getId(context, "obvifen_paysuccess_comfirm"));
		confirmBt.setOnClickListener(listener);

		String des = getContext().getResources().getString(ResourceUtil.getStringId(context, "obvifen_pay_success"));
		
		// Fill the service phone number into the success message
		String servTel = ObvifenBaseInfo.getServTel(mActivity.getBaseContext());
		
		// A null number is formatted as an empty string, so the message never shows the text
		// "null".
		if(servTel != null){
			des = String.format(des,servTel);
		}else{
			des = String.format(des,"");
		}
		
		desTv.setText(des);

	}

}
