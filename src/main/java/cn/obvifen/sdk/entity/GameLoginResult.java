/*
 * Adds nothing to Result, so parsing reads only code, msg and any Session.
 */
package cn.obvifen.sdk.entity;

public class GameLoginResult extends Result {
}
