/*
 * Keeps a TCP connection to protocol.SERVER_IP on ShineProtocol.TCP_PORT on its own thread and
 * passes each newline-ended line to ShineProtocol.dispatchSynResult. After every connection or
 * attempt it reports a disconnect, then closes the socket and streams and waits two seconds when a
 * socket exists. Three failed connects in a row flip the shared ShineProtocol.receiveFlag, which
 * ends the loop, and report an error result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.common.CommonUtils;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

/**
 * socket数据接收，连接断开时通知处理器
 */
public class TcpLoginReceiveRunnable implements Runnable {

	final ShineProtocol protocol;
	private final Context context;
	private final ISynHandler handler;

	public TcpLoginReceiveRunnable(final ShineProtocol protocol,
			final Context context, final ISynHandler handler) {
		this.protocol = protocol;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 接受数据线程起动方法
	 */
	@SuppressLint("NewApi")
	@Override
	public void run() {
		// Reset once a connection is made, so it counts attempts since the last connection.
		int errornum = 0;// 连接尝试的次数
		BufferedReader in = null;
		InputStreamReader isr = null;
		InputStream is = null;
		while (ShineProtocol.receiveFlag) {// 该变量控制数据接收线程的关闭
			try {
				// Counted before the lookup, so a failed lookup is counted too.
				errornum++;
				final InetAddress serverAddress = InetAddress
						.getByName(protocol.SERVER_IP);
				ShineProtocol.serverSocket = new Socket(serverAddress,
						ShineProtocol.TCP_PORT);
				errornum = 0;
				is = ShineProtocol.serverSocket.getInputStream();
				isr = new InputStreamReader(is);
				in = new BufferedReader(isr);
				String str = null;
				byte data[] = null;
				// readLine returns null when the server closes the stream, which ends the inner
				// loop and leads through finally to a new connect.
				while ((str = in.readLine()) != null) {// 这是一个阻塞方法，当这个方法不进行时，
					// 一般表示由于网络问题、或服务器出现问题，tcp的连接已经断开，当断开的时候，不采取任何处理
					data = str.getBytes();
					// The flag is tested only after a line arrives. The return still passes
					// through finally, so a disconnect is reported.
					if (!ShineProtocol.receiveFlag) {// 如果标识符为退出
						return;// 结束方法的运行
					}
					final String temp = CommonUtils.bytesToString(
							data, 0, data.length, null);
					ShineProtocol.dispatchSynResult(
							context, handler, temp);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("defaultTcpReceiveRespWithLogin", "socket connect destroy !!!"
						+ e.toString());
				// Read failures after a connect leave errornum at 0, so only connect attempts
				// count. Three failures in a row give 1, 2, 3, and the third stops the loop at its
				// next check.
				if (errornum == 3) {
					ShineProtocol.receiveFlag = !ShineProtocol.receiveFlag;// 翻转接收标识，结束接收循环
					ShineProtocol.dispatchSynResult(
							context, handler,
							"{'result':'error'}");
				}
			} finally {
				Log.i("defaultTcpReceiveRespWithLogin", "destroy socket connect  !!!");
				// Runs on every pass. On the third failed attempt the handler therefore gets
				// "error" from the catch and then "disconnect" from here.
				ShineProtocol.dispatchSynResult(
						context, handler,
						"{'result':'disconnect'}");
				if (ShineProtocol.serverSocket != null) {// 如果连接存在，则一直进行关闭操作
					try {
						ShineProtocol.serverSocket.close();
						CommonUtils.close(in);
						CommonUtils.close(isr);
						CommonUtils.close(is);
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
