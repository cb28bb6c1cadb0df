/*
 * Singleton broadcast receiver that routes results to registered callbacks according to the intent
 * action. The receive action goes to the single ISynHandler. The control action goes to the first
 * view/handler pair stored under an integer code. The operator action goes to the IServiceHandler
 * registered for the named ShineServices value. ShineProtocol.dispatchSynResult sets the handler
 * just before sending the receive broadcast, so handlers and maps must be in place before a
 * matching broadcast arrives.
 */
package cn.com.torvania.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IResultHandler;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple Content设置回调;
 * 
 */
public class SimpleResponseReceiver extends BroadcastReceiver {

	/**
	 * onReceive does nothing for any action other than these three.
	 */
	public static final String ACTION_RECEIVE_HANDLER = "cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler";
	public static final String ACTION_OPERATER_HANDLER = "cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler";
	public static final String ACTION_CONTROL_HANDLER = "cn.com.torvania.protocol.SimpleResponseReceiver.ActionControlHandler";

	/**
	 * PARAM_KEY_CODE holds an int for the control action but a ShineServices name string for the
	 * operator action.
	 */
	public static final String PARAM_KEY_CODE = "paramKeyCode";
	public static final String PARAM_KEY_RESULT = "paramKeyResult";

	/**
	 * Set to true on each delivered broadcast of any action; setReceivreStart lets callers reset
	 * it.
	 */
	private boolean receiverStarted = false;

	/**
	 * getInstance returns one shared, lazily created object, and handlers must be set on that
	 * object for its onReceive to find them.
	 */
	protected SimpleResponseReceiver() {
	}

	public static SimpleResponseReceiver getInstance() {
		if (instance == null) {
			instance = new SimpleResponseReceiver();
		}
		return instance;
	}

	private static SimpleResponseReceiver instance;

	/**
	 * Only one handler is held; dispatchSynResult sets it just before each receive broadcast.
	 */
	private ISynHandler synHandler;

	// remote control use

	private Map<ShineServices, IServiceHandler> serviceMap;

	/**
	 * Maps an integer method code to view/handler pairs. onReceive uses only the first entry the
	 * inner map's iterator returns, so with several pairs, which one runs depends on that map's
	 * order.
	 */
	private Map<Integer, Map<View, IResultHandler>> handlerMap;

	public void setSynHandler(ISynHandler synHandler) {
		this.synHandler = synHandler;
	}

	public ISynHandler getSynHandler() {
		return this.synHandler;
	}

	public Map<ShineServices, IServiceHandler> getServiceMap() {
		return serviceMap;
	}

	/**
	 * controllHandler飞服务
	 * 
	 * @param shineServices
	 * @param serviceHandler
	 */
	public synchronized void setServiceMap(ShineServices shineServices, IServiceHandler serviceHandler) {
		// The map is created on first use. Registering a second handler for the same service
		// replaces the first.
		if (this.serviceMap == null) {
			this.serviceMap = new HashMap<ShineServices, IServiceHandler>();
		}
		this.serviceMap.put(shineServices, serviceHandler);
	}

	/**
	 * 批量添加handler;
	 * 
	 * @param serviceMap
	 */
	protected void setServiceMap(Map<ShineServices, IServiceHandler> serviceMap) {
		// When no map exists yet, the caller's map is adopted as is, so later puts also change the
		// caller's map. Otherwise its entries are copied in, overwriting handlers for equal keys.
		if (this.serviceMap != null) {
			for (Map.Entry<ShineServices, IServiceHandler> entry : serviceMap.entrySet()) {
				this.serviceMap.put(entry.getKey(), entry.getValue());
			}
		} else {
			this.serviceMap = serviceMap;
		}
	}

	/**
	 * 通用服务添加
	 * 
	 * @param map
	 */
	public void setMap(Map<Integer, Map<View, IResultHandler>> map) {
		// This follows the same merge rule as the bulk setServiceMap: the first call adopts the
		// given map, and later calls copy its entries over existing codes.
		if (this.handlerMap != null) {
			for (Map.Entry<Integer, Map<View, IResultHandler>> entry : map.entrySet()) {
				this.handlerMap.put(entry.getKey(), entry.getValue());
			}
		} else {
			this.handlerMap = map;
		}
	}

	public Map<Integer, Map<View, IResultHandler>> getMap() {
		return this.handlerMap;
	}

	public boolean isReceivreStart() {
		return receiverStarted;
	}

	public void setReceivreStart(boolean receverStart) {
		this.receiverStarted = receverStart;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		receiverStarted = true;
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		// The raw result goes to the single synHandler that dispatchSynResult set just before
		// sending.
		if (ACTION_RECEIVE_HANDLER.equals(action)) {
			Object result = bundle.get(PARAM_KEY_RESULT);
			synHandler.synHandler(result);
		} else if (ACTION_CONTROL_HANDLER.equals(action)) {
			// getInt returns 0 when the code extra is missing.
			int method = bundle.getInt(PARAM_KEY_CODE);
			Object result = bundle.get(PARAM_KEY_RESULT);

			// This throws NullPointerException if no map was set or none exists for this code, and
			// NoSuchElementException if that code's inner map is empty.
			Map.Entry<View, IResultHandler> entry = handlerMap.get(method).entrySet().iterator().next();

			// 兼容性改造→部分服务回调结果仅返回字串;
			if (result instanceof String) {
				// A string that parses is replaced by a JSONObject, and one that does not is
				// passed on unchanged; for example "{'a':1}" becomes a JSONObject while "ok" stays
				// a String.
				try {
					result = new JSONObject((String) result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The handler receives the view it was registered with, along with the result.
			entry.getValue().handler(entry.getKey(), result);
		} else if (ACTION_OPERATER_HANDLER.equals(action)) {
			// The code is compared with each ShineServices value's toString; a code that matches
			// none of the branches is ignored.
			String paramKey = (String) bundle.get(PARAM_KEY_CODE);
			if (ShineServices.CONTROL_REMOTE_SERVICE.toString().equals(paramKey)) {// 遥控指令;
				innerDeal(bundle, ShineServices.CONTROL_REMOTE_SERVICE);
			} else if (ShineServices.CONTROL_RECORD_SONG_SERVICE.toString().equals(paramKey)) {// 录歌;
				innerDeal(bundle, ShineServices.CONTROL_RECORD_SONG_SERVICE);
			} else if (ShineServices.CONTROL_GAME_SERVICE.toString().equals(paramKey)) {// 游戏;
				innerDeal(bundle, ShineServices.CONTROL_GAME_SERVICE);
			} else if (ShineServices.DELETE_FILE_SERVICE.toString().equals(paramKey)) {// 文件删除;
				innerDeal(bundle, ShineServices.DELETE_FILE_SERVICE);
			} else if (ShineServices.DELETE_SELECT_SONG_SERVICE.toString().equals(paramKey)) {// 删点歌;;
				innerDeal(bundle, ShineServices.DELETE_SELECT_SONG_SERVICE);
			} else if (ShineServices.DOWNLOAD_FILE_SERVICE.toString().equals(paramKey)) {// 下载文件;
				innerDeal(bundle, ShineServices.DOWNLOAD_FILE_SERVICE);
			} else if (ShineServices.MEMBER_LOGIN_SERVICE.toString().equals(paramKey)) {// 会员登录;
				innerDeal(bundle, ShineServices.MEMBER_LOGIN_SERVICE);
			} else if (ShineServices.MEMBER_REGISTER_SERVICE.toString().equals(paramKey)) {// 会员注册;
				innerDeal(bundle, ShineServices.MEMBER_REGISTER_SERVICE);
			} else if (ShineServices.PRIORITY_SELECT_SONG_SERVICE.toString().equals(paramKey)) {// 优先点;
				innerDeal(bundle, ShineServices.PRIORITY_SELECT_SONG_SERVICE);
			} else if (ShineServices.REQUEST_OUTLETS_IMAGE_SERVICE.toString().equals(paramKey)) {// 获取影院图片;
				innerDeal(bundle, ShineServices.REQUEST_OUTLETS_IMAGE_SERVICE);
			} else if (ShineServices.REQUEST_SINGER_IMAGE_SERVICE.toString().equals(paramKey)) {// 获取歌星图片;
				innerDeal(bundle, ShineServices.REQUEST_SINGER_IMAGE_SERVICE);
			} else if (ShineServices.SELECT_SONG_SERVICE.toString().equals(paramKey)) {// 点歌;
				innerDeal(bundle, ShineServices.SELECT_SONG_SERVICE);
			} else if (ShineServices.SHAKE_GAME_SERVICE.toString().equals(paramKey)) {// Shake同步游戏;
				innerDeal(bundle, ShineServices.SHAKE_GAME_SERVICE);
			} else if (ShineServices.SHARE_PICTURE_SERVICE.toString().equals(paramKey)) {// 分享图片;
				innerDeal(bundle, ShineServices.SHARE_PICTURE_SERVICE);
			} else if (ShineServices.FACE_IMAGE_SERVICE.toString().equals(paramKey)) {// FACE上传图片;
				innerDeal(bundle, ShineServices.FACE_IMAGE_SERVICE);
			} else if (ShineServices.OUTLETS_LOGIN_SERVICE.toString().equals(paramKey)) {// 影院登录;
				innerDeal(bundle, ShineServices.OUTLETS_LOGIN_SERVICE);
			} else if (ShineServices.DELETE_RECORD_SONG_SERVICE.toString().equals(paramKey)) {// delete own records
				innerDeal(bundle, ShineServices.DELETE_RECORD_SONG_SERVICE);
			} else if (ShineServices.SELECT_APEND_PRIORITY_SONG_SERVICE.toString().equals(paramKey)) {
				// 优先点歌
				innerDeal(bundle, ShineServices.SELECT_APEND_PRIORITY_SONG_SERVICE);
			} else if (ShineServices.SELECT_INSERT_PRIORITY_SONG_SERVICE.toString().equals(paramKey)) {
				// 插入优先点歌
				innerDeal(bundle, ShineServices.SELECT_INSERT_PRIORITY_SONG_SERVICE);
			} else if (ShineServices.SELECT_APEND_PRIORITY_VIDEO_SERVICE.toString().equals(paramKey)) {
				// 优先点综艺节目
				innerDeal(bundle, ShineServices.SELECT_APEND_PRIORITY_VIDEO_SERVICE);
			} else if (ShineServices.SELECT_INSERT_PRIORITY_VIDEO_SERVICE.toString().equals(paramKey)) {
				// 优先点综艺节目
				innerDeal(bundle, ShineServices.SELECT_INSERT_PRIORITY_VIDEO_SERVICE);
			}

		}

	}

	/**
	 * A service with no registered handler is skipped. If setServiceMap was never called,
	 * serviceMap is null and the lookup throws NullPointerException.
	 */
	protected void innerDeal(Bundle bundle, ShineServices services) {
		Object result = bundle.get(PARAM_KEY_RESULT);
		IServiceHandler serviceHandler = serviceMap.get(services);
		if (serviceHandler != null) {
			serviceHandler.serviceHandler(services, result);
		}
	}

}
