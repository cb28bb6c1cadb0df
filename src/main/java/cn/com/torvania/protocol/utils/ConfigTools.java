/*
 * Loads the bundled properties once, on first request, through the class loader, and caches them
 * for the life of the process. Later calls return the same Properties object, so a change one
 * caller makes is seen by all.
 */
package cn.com.torvania.protocol.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.util.Log;

/**
 * 读取随程序发布的配置文件 assets/sysconfig.properties（platform、udpBuffSize、tcpBuffSize、webBaseUrl）。
 */
public class ConfigTools {

    private static final String TAG = "ConfigTools";

    private static final String SYS_CONFIG = "assets/sysconfig.properties";

    private static Properties sysConfig;

    /**
     * 读取一次后缓存；文件缺失时返回空的 Properties。
     */
    public static synchronized Properties getSysConfig() {
        // Because the method is synchronized, the check and the load run only once, even when
        // several threads ask at the same time.
        if (sysConfig == null) {
            Properties props = new Properties();
            // The lookup goes through the class loader, so the path is relative to the classpath
            // root, not to AssetManager.
            InputStream in = ConfigTools.class.getClassLoader().getResourceAsStream(SYS_CONFIG);
            if (in != null) {
                try {
                    props.load(in);
                } catch (IOException e) {
                    Log.e(TAG, "读取配置文件失败", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                Log.e(TAG, "找不到配置文件 " + SYS_CONFIG);
            }
            // A missing or unreadable file still caches the empty or partly loaded Properties, so
            // the load is never retried.
            sysConfig = props;
        }
        return sysConfig;
    }
}
