/*
 * Receives WeChat SDK callbacks for this app. onCreate builds an IWXAPI handle and passes it the
 * launching intent, which leads to a call to onReq for a request coming from WeChat or onResp for
 * the result of a message this app sent. onReq only logs the request type; onResp shows a status
 * toast and closes the activity.
 */
package cn.com.torvania.network.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.torvania.network.utils.LogUtil;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent needs the api created on the line above and reports back to this activity
		// through onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.i("WXEntryActivity", "wei xin onReq" + req.getType());
		switch (req.getType()) {
		case 3: // get message from WeChat
			LogUtil.d("WXEntryActivity", "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
			break;
		case 4: // show message from WeChat
			LogUtil.d("WXEntryActivity", "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.i("WXEntryActivity", " wei xin  onResp");
		String result = "";
		// Per the strings, code 0 shows success, -2 cancelled and -4 refused; any other code gets
		// the generic "returned" message.
		switch (resp.errCode) {
		case 0:
			result = "发送成功";
			break;
		case -2:
			result = "发送取消";
			break;
		case -4:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The activity finishes right after showing the toast, so it does not stay open once the
		// result is reported.
		finish();
	}
}
