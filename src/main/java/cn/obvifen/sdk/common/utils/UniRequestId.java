/*
 * Returns a random UUID as 32 hex characters with the hyphens removed.
 */
package cn.obvifen.sdk.common.utils;

import java.util.UUID;

public class UniRequestId {
	
	public static String get(){
		UUID uuid = UUID.randomUUID();
		return uuid.toString().replace("-","");
	}

}
