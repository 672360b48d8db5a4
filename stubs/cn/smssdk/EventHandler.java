/*
 * Stand-in for cn.smssdk.EventHandler (callback of an SMS verification-code service SDK), which the
 * registry doesn't serve. Written from the app's calls (ui/register/RegisterActivity,
 * ForgotPwdActivity, ui/activity/EnrollActivity): the callers override afterEvent.
 */
package cn.smssdk;

/**
 * 短信验证码服务的回调，用 SMSSDK.registerEventHandler 登记。
 */
public class EventHandler {

	/**
	 * 一次请求结束后调用。
	 *
	 * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE 或 SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE 或 SMSSDK.RESULT_ERROR
	 * @param data   成功时：获取验证码为 Boolean.FALSE，提交验证码为 HashMap（"country"、"phone"）；
	 *               失败时为 Throwable，其 message 是 JSON：{"status":错误码,"detail":"说明"}
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
