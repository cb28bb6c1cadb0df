/*
 * String result codes for this protocol, adding success, failure and three connection-state
 * replies to the inherited PC protocol codes.
 */
package cn.com.torvania.protocol.cb;

import cn.com.torvania.protocol.pc.PcProtocolCode;

public class CbProtocolCode extends PcProtocolCode {
    public static final String REQRESULT_SUCCESS = "0";//"请求成功"
    public static final String REQRESULT_DISCONNECT = "checkout";//"链接断开"
    public static final String REQRESULT_LOGIN_CLOSE = "close";//"设备关闭"
    public static final String REQRESULT_LOGIN_ERROR = "error";//"登录异常"
    
    public static final String REQRESULT_FAIL = "1";//"请求失败"
}
