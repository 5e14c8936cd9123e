package com.zeus.pay.api;

/**
 * 兑换CDKEY回调接口
 * 
 * 
 */
public interface OnUseCdKeyListener {

	/**
	 * 兑换成功
	 * 
	 * @param data
	 */
	public void onSuccess(String data);

	/**
	 * 兑换失败
	 * 
	 * @param code
	 * @param msg
	 */
	public void onFailed(int code, String msg);

}
