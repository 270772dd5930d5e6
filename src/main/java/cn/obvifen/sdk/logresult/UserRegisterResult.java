/*
 * Adds nothing, so a registration answer yields user_id and user_name just as a sign-in does.
 */
package cn.obvifen.sdk.logresult;

public class UserRegisterResult extends UserLoginResult {
}
