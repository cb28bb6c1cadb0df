/*
 * Extends IServiceHandler without new members; implementing serviceHandler alone satisfies it.
 */
package cn.com.torvania.protocol.interfaces;

public interface IServiceUIHandler extends IServiceHandler {
}
