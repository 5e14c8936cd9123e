package cn.uc.paysdk;

/**
 * Stand-in for the UC pay/login SDK: the answer to one of its calls.
 */
public interface SDKCallbackListener {

    void onSuccess(String data);

    void onError(int code, String msg);
}
