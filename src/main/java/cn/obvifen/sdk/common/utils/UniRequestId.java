package cn.obvifen.sdk.common.utils;

import java.util.UUID;

public class UniRequestId {
	
	public static String get(){
		String rid = "";
		UUID uuid = UUID.randomUUID();
		rid = uuid.toString().replace("-","");
		return rid;
	}

}
