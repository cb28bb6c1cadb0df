/*
 * Keeps a TCP connection to the protocol server open and hands each received line to
 * ShineProtocol.dispatchSynResult. Each pass of run connects, stores the socket in the static
 * ShineProtocol.serverSocket and logs in through BindToolFactory's tools when firstFlag is set. It
 * then reads lines until the stream ends or receiveFlag goes off. The static receiveFlag is shared
 * state: clearing it elsewhere ends the loop, and this task clears it itself after repeated
 * connect failures.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.common.CommonUtils;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.ISynHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket 数据接收线程
 */
public class SocketReceiveTask implements Runnable {

	final ShineProtocol protocol;
	private final Context context;
	private final ISynHandler synHandler;
	private final String loginInfo;
	private final IServiceHandler serviceHandler;

	public SocketReceiveTask(ShineProtocol protocol, Context context,
			ISynHandler synHandler, String loginInfo,
			IServiceHandler serviceHandler) {
		super();
		this.protocol = protocol;
		this.context = context;
		this.synHandler = synHandler;
		this.loginInfo = loginInfo;
		this.serviceHandler = serviceHandler;
	}

	/**
	 * Loops while ShineProtocol.receiveFlag is on: connects, logs in when needed, then passes each
	 * received text line to dispatchSynResult. Every pass, failed or not, ends by pushing a
	 * disconnect message.
	 */
	@SuppressLint("NewApi")
	@Override
	public void run() {
		BufferedReader reader = null;
		InputStreamReader inputStreamReader = null;
		InputStream inputStream = null;
		// Set back to true after a missing, "error" or "close" login reply, or after any
		// IOException, so the next connection logs in again.
		boolean firstFlag = true;
		// Counts attempts since the last connection; an IOException on the third one in a row
		// stops the loop.
		int connectCount = 0;
		// 消息循环接收
		while (ShineProtocol.receiveFlag) {
			try {
				connectCount++;
				InetAddress remote = InetAddress
						.getByName(protocol.SERVER_IP);
				Socket socket = new Socket(remote,
						ShineProtocol.TCP_PORT);
				// A failure while reading leaves the count at 0, so only lookup or connect
				// failures before this line push it toward the limit.
				connectCount = 0;
				// The field keeps the last socket that opened, even when a later connect fails.
				// The finally block then still finds it non-null, closes it again and pauses.
				ShineProtocol.serverSocket = socket;

				// 第一次连接登陆；未通过时下次连接重新登录
				if (firstFlag) {
					firstFlag = false;
					/*
					 * 开始登录
					 */
					Object resp = BindToolFactory.getCbProtocolTools()
							.login(loginInfo, serviceHandler, context);
					if (resp != null) {
						Log.i("defaultTcpReceiveRespWithLogin",
								"HTTP 第一次登录传过来的值" + resp.toString());
						String validate = "";
						try {
							JSONObject jo = new JSONObject(resp.toString());
							// A reply that is not JSON, or has no "result" key, throws here and
							// leaves validate as "". That falls through to the success branch
							// below.
							validate = jo.getString("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("error".equals(validate)) {
							Log.i("defaultTcpReceiveRespWithLogin",
									"HTTP 第一次登录传过来的值验证码错误");
							firstFlag = true;
						} else if ("close".equals(validate)) {
							Log.i("defaultTcpReceiveRespWithLogin",
									"HTTP 第一次登录传过来的值关房");
							firstFlag = true;
						} else {
							Log.i("defaultTcpReceiveRespWithLogin",
									"HTTP 第一次登录传过来的值验证码正确");
						}
					} else {
						Log.i("defaultTcpReceiveRespWithLogin",
								"HTTP 第一次登录传过来的值返回为空");
						// The toast is posted to the main looper because run executes on a
						// background thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "HTTP 第一次登录传过来的值返回为空",
										Toast.LENGTH_SHORT).show();
							}
						});
						firstFlag = true;
					}
				}
				// 实例化读写流
				inputStream = socket.getInputStream();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				// 接收协议返回值
				String line = null;
				while (null != (line = reader.readLine())) {
					byte[] temp = null;
					// The line is re-encoded with the platform default charset before
					// CommonUtils.bytesToString turns it back into text.
					temp = line.getBytes();
					// Checked once per line, so a cleared receiveFlag takes effect only when the
					// next line arrives, because readLine blocks until then.
					if (ShineProtocol.receiveFlag) {
						String msgText = CommonUtils.bytesToString(temp, 0,
								temp.length, null);
						ShineProtocol.dispatchSynResult(context, synHandler,
								msgText);
					} else {
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				firstFlag = true;
				Log.i("defaultTcpReceiveRespWithLogin",
						" socket connect destroy !!!" + e.toString());
				// 第三次连接出错时停止接收并推送错误信息
				String jsonMsg = "{'result':'error'}";
				if (connectCount == 3) {
					// The loop condition was true when last checked, so unless another thread
					// changed it meanwhile, this toggle turns receiving off and the outer loop
					// exits after finally.
					ShineProtocol.receiveFlag = !ShineProtocol.receiveFlag;
					// This error message is dispatched before the disconnect message that finally
					// sends, so the handler sees error first, then disconnect.
					ShineProtocol.dispatchSynResult(context, synHandler, jsonMsg);
				}
			} finally {
				Log.i("defaultTcpReceiveRespWithLogin",
						"destroy socket connect  !!!");

				String jsonMsg = "{'result':'disconnect'}";
				// Dispatched after every pass: after a normal end of stream, a read failure or a
				// failed connect.
				ShineProtocol.dispatchSynResult(context, synHandler, jsonMsg);
				if (null != ShineProtocol.serverSocket) {
					try {
						// If close throws, the readers are left unclosed and the 2-second sleep is
						// skipped, so the next connect attempt follows at once.
						ShineProtocol.serverSocket.close();
						CommonUtils.close(reader);
						CommonUtils.close(inputStreamReader);
						CommonUtils.close(inputStream);
						// The 2-second pause before reconnecting happens once a socket has
						// been opened.
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
