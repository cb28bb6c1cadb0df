/*
 * Extends ISynHandler without new members; implementing synHandler alone satisfies it.
 */
package cn.com.torvania.protocol.interfaces;

public interface ISynUIHandler extends ISynHandler {
}
