// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), served by no Maven registry. Plain:
// only the members the app calls, enough to run its code; no Weibo client or server is reached.
// The share API here stands for an installed client that accepts every request and answers
// ERR_OK, through the response intent (handleWeiboResponse) or, when the sending context is an
// IWeiboHandler.Response, straight to it on the main thread.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.constant.WBConstants;

public final class WeiboShareSDK {

	static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
	static final String EXTRA_TRANSACTION = "_weibo_transaction";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new ShareAPI(context, appKey);
	}

	private static final class ShareAPI implements IWeiboShareAPI {
		/** API level this client reports; 10351 and up take multi-part messages. */
		private static final int SUPPORT_API = 10351;

		private final Context context;
		private final String appKey;
		private IWeiboDownloadListener downloadListener;

		ShareAPI(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			downloadListener = listener;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
			response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
			response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(response);
			return true;
		}

		@Override
		public boolean checkEnvironment(boolean showDownloadDialog) {
			return true;
		}

		@Override
		public boolean registerApp() {
			return appKey != null;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			if (request == null || request.multiMessage == null) {
				return false;
			}
			if (context instanceof IWeiboHandler.Response) {
				final IWeiboHandler.Response handler = (IWeiboHandler.Response) context;
				final Intent answer = new Intent();
				answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
				answer.putExtra(EXTRA_TRANSACTION, request.transaction);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handleWeiboResponse(answer, handler);
					}
				});
			}
			return true;
		}
	}
}
