/*
 * Groups string constants for an app id, key, secret, consumer key and redirect address; fields
 * declared in an interface are implicitly public, static and final.
 */
package cn.com.torvania.network.vo;

/***
 * 存放一些常量的接口
 * 
 * 
 */
public interface Contents {
	public String APP_ID = "YOUR_APP_ID";
	public String APP_KEY = "YOUR_APP_KEY";
	public String APP_SECRET = "YOUR_APP_SECRET";
	public String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public String REDIRECT_URL = "http://www.hao123.com/";

}
