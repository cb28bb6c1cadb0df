/*
 * Keeps every PcProtocolTools call unchanged and only swaps protocol(), so each request goes to
 * the ST protocol instance.
 */
package cn.com.torvania.protocol.utils;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.ShineProtocol;

/**
 * 绑定ST协议工具类
 * 
 * Same calls as PcProtocolTools over ProtocolFactory.getStProtocolInstance().
 */
public class StProtocolTools extends PcProtocolTools {

    @Override
    protected ShineProtocol protocol() {
        return ProtocolFactory.getStProtocolInstance();
    }
}
