/*
 * Creates one instance of each of three BindTools subclasses on first request and caches it in a
 * public static field, so later calls return the same object.
 */
package cn.com.torvania.protocol.utils;

/**
 * 快速绑定的生产工厂
 */
public class BindToolFactory {

    public static CbProtocolTools cpt = null;

    public static StProtocolTools spt = null;

    public static PcProtocolTools ppt = null;

    /**
     * @return CbProtocolTools单例
     */
    public static BindTools getCbProtocolTools() {
        // Assigning null to the public field makes the next call build a fresh instance.
        if (cpt == null) {
            cpt = new CbProtocolTools();
        }
        return cpt;
    }

    /**
     * @return StProtocolTools单例
     */
    public static BindTools getStProtocolTools() {
        if (spt == null) {
            spt = new StProtocolTools();
        }
        return spt;
    }

    /**
     * @return PcProtocolTools单例
     */
    public static BindTools getPcProtocolTools() {
        if (ppt == null) {
            ppt = new PcProtocolTools();
        }
        return ppt;
    }

}
