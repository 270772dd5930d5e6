/*
 * Adds nothing to Result; only code, msg and any Session are read.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;

public class BindUnbindPhoneResult extends Result {
}
