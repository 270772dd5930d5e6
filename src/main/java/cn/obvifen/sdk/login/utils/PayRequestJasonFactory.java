/*
 * Lazily created singleton that assembles the JSON bodies for payment requests. Every builder
 * first puts the device base and runtime blocks under their own short names and the last session
 * under "Session", then adds each optional payment object that is not null under that object's
 * short name. The device objects are created once, from the context given on the first getInstance
 * call; contexts passed in later calls are ignored. A JSONException is printed and the partly
 * filled object is returned.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.DevExt;
import cn.obvifen.sdk.entity.DevRun;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.pay.entity.Charge;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.TelecomPay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestJasonFactory {
	private Context cxt;
	
	/**
	 * Shared by all callers; it is only read and written inside the synchronized getInstance.
	 */
	private static PayRequestJasonFactory rqJsonFactory = null;
	
	private DevBase devBase;
	private DevRun devRun;
	private DevExt devExt;
	
	
	/**
	 * devBase and devExt are built from the context, devRun without it; all three are kept for the
	 * life of the singleton.
	 */
	private PayRequestJasonFactory(Context context) {
		cxt = context;
		
		devBase = new DevBase(cxt);
		devRun = new DevRun();
		devExt = new DevExt(cxt);
	}
	
	public synchronized static PayRequestJasonFactory getInstance(Context cxt) {
		// Only the first call's context is used; later calls return the same instance whatever
		// context they pass.
		if (rqJsonFactory == null) {
			rqJsonFactory = new PayRequestJasonFactory(cxt);
		} 
		
		return rqJsonFactory;
	}
	
	
	public JSONObject getPaylistRequestJSON(ChargeStyle chargeStyle) {
		JSONObject json = null;
		
		try {
			// Created at the start of the try, so when a later put throws, the caller receives the
			// keys added so far rather than null.
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJason());
			// A null chargeStyle simply leaves its key out of the body.
			if (chargeStyle != null) {
				json.put(chargeStyle.getShortName(), chargeStyle.buildJson());
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return json;
	}
	
	public JSONObject getChargeRequestJSON(Pay pay) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJason());
			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return json;
	}
	
	
	/**
	 * pay and charge are checked separately, so either, both or neither may be present. Because
	 * JSONObject.put replaces an existing key, an object whose short name matches an earlier key
	 * overwrites it.
	 */
	public JSONObject getChargeCardRequestJSON(Pay pay, Charge charge) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJason());
			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}
			if (charge != null) {
				json.put(charge.getShortName(), charge.buildJson());
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return json;
	}
	
	
	/**
	 * Same layout as getChargeCardRequestJSON, with the TelecomPay block in place of the Charge
	 * block.
	 */
	public JSONObject getYysChargeRequestJSON(Pay pay, TelecomPay yysPay) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJason());
			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}
			if (yysPay != null) {
				json.put(yysPay.getShortName(), yysPay.buildJson());
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return json;
	}
	
	
	/**
	 * Builds exactly the same body shape as getChargeRequestJSON: device, runtime, session and the
	 * optional pay block.
	 */
	public JSONObject getWeixinChargeRequestJSON(Pay pay) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJason());
			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return json;
	}
	
}
