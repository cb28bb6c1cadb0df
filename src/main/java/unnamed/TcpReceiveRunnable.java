/*
 * Keeps reading newline-ended lines from a TCP connection to protocol.SERVER_IP on
 * ShineProtocol.TCP_PORT on its own thread and passes each to ShineProtocol.dispatchSynResult.
 * When the connection ends or an attempt fails, it logs, cleans up and reconnects with no limit on
 * attempts. It stops only when the shared ShineProtocol.receiveFlag is false.
 */
package unnamed;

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
 * 默认接受Tcp的消息线程
 * 
 * @描述 该线程将tcp连接线程中的部分信息进行了封装
 */
public class TcpReceiveRunnable implements Runnable {

	final ShineProtocol protocol;
	private final Context context;
	private final ISynHandler handler;

	public TcpReceiveRunnable(final ShineProtocol protocol,
			final Context context, final ISynHandler handler) {
		this.protocol = protocol;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 接受数据线程起动方法
	 */
	@Override
	public void run() {
		BufferedReader in = null;
		InputStreamReader isr = null;
		InputStream is = null;
		while (ShineProtocol.receiveFlag) {// 该变量控制数据接收线程的关闭
			try {
				InetAddress serverAddress = InetAddress
						.getByName(protocol.SERVER_IP);
				ShineProtocol.serverSocket = new Socket(serverAddress,
						ShineProtocol.TCP_PORT);
				is = ShineProtocol.serverSocket.getInputStream();
				isr = new InputStreamReader(is);
				in = new BufferedReader(isr);
				String str = null;
				byte data[] = null;
				// readLine returns null when the server closes the stream, which leaves the inner
				// loop so that finally can close everything and wait before the next connect.
				while ((str = in.readLine()) != null) {// 这是一个阻塞方法，当这个方法不进行时，
					// 一般表示由于网络问题、或服务器出现问题，tcp的连接已经断开，当断开的时候，不采取任何处理
					data = str.getBytes();
					// The flag is tested only after a line arrives, so a stop request waits for
					// the next line or for the connection to end.
					if (!ShineProtocol.receiveFlag) {// 如果标识符为退出
						return;// 结束方法的运行
					}
					final String temp = CommonUtils.bytesToString(
							data, 0, data.length, null);
					ShineProtocol.dispatchSynResult(context, handler, temp);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("defaultTcpReceiveResp", "Tcp 出现问题了" + e.toString());
			} finally {
				// The streams are closed and the two-second wait taken once a socket has been
				// opened. Otherwise the next attempt starts at once. This also runs after the
				// return above.
				if (ShineProtocol.serverSocket != null) {
					Log.i("defaultTcpReceiveResp", "Tcp 连接断开！");
					try {
						ShineProtocol.serverSocket.close();
						CommonUtils.close(in);
						CommonUtils.close(isr);
						CommonUtils.close(is);
						Thread.sleep(2000);// 两秒后重连
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
