package cn.com.torvania.network.vo;

/**
 * Holds one constant. valueOf accepts only the exact name FindVoice.
 */
public enum Page {

	FindVoice
}
