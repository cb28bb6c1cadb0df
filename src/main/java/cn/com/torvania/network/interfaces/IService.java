package cn.com.torvania.network.interfaces;

/**
 * Declares no methods; the player message codes are kept in IService$PlayerMag.
 */
public interface IService {
}
