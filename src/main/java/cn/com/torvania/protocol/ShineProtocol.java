/*
 * Base class for the protocol clients. init reads the platform and buffer sizes from the system
 * config, stores the server address and port, and raises the shared receive flag. The protected
 * default helpers then start a UDP or TCP receive runnable on a new thread. The sockets, flag,
 * ports, buffer sizes and runner are static, so all instances and receive threads share them.
 * stopReceiveProtocolResponse clears the flag and closes whichever sockets are set. Results reach
 * callers through dispatchSynResult, either by a direct call or by a broadcast to
 * SimpleResponseReceiver.
 */
package cn.com.torvania.protocol;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.IShineProtocol;
import cn.com.torvania.protocol.interfaces.ISynHandler;
import cn.com.torvania.protocol.interfaces.ISynUIHandler;
import cn.com.torvania.protocol.utils.ConfigTools;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.util.Properties;

import unnamed.TcpLoginReceiveRunnable;
import unnamed.TcpReceiveRunnable;
import unnamed.SocketReceiveTask;
import unnamed.UdpReceiveRunnable;

public abstract class ShineProtocol implements IShineProtocol {

	/**
	 * This is the default port; init replaces it only when it is given a port greater than zero.
	 */
	protected static int SERVER_PORT = 4777;
	public static int UDP_PORT = 9999;
	public static int TCP_PORT = 9999;
	/**
	 * udp receive resp content buffer size;
	 */
	public static int UDP_BUFF_SIZE = 1024;
	protected static int TCP_BUFF_SIZE = 1024;

	/**
	 * init overwrites this with the config's "platform" value, which is null when that key is
	 * absent.
	 */
	protected static String PLAT = "1";

	public static final String SOCKECT_CONNECT_ERROR = "{'result':'error'}";
	public static final String SOCKECT_CONNECT_DISCONNECT = "{'result':'disconnect'}";

	/**
	 * Static, so one TCP socket and one datagram socket are shared by every protocol instance.
	 */
	public static Socket serverSocket;

	public static DatagramSocket gramSocket;

	/**
	 * Set to true by init and to false by stopReceiveProtocolResponse; it is a single flag for all
	 * instances.
	 */
	public static boolean receiveFlag;

	/**
	 * Holds only the most recently started receive runnable; each default helper replaces it.
	 */
	protected static Runnable runServer;

	protected String rootUrl;
	protected String platParam;
	protected String controlFlag;

	public String SERVER_IP;

	public String getSERVER_IP() {
		return SERVER_IP;
	}

	public void setSERVER_IP(String sERVER_IP) {
		SERVER_IP = sERVER_IP;
	}

	@Override
	public void init(String serverIp, int port) {
		// read conf:
		Properties sysConfig = ConfigTools.getSysConfig();

		PLAT = (String) sysConfig.get("platform");
		// A missing key keeps the previous size (1024 by default). A non-numeric value makes
		// parseInt throw NumberFormatException before the address or the flag are set.
		String udpBuff = (String) sysConfig.get("udpBuffSize");
		if (udpBuff != null) {
			UDP_BUFF_SIZE = Integer.parseInt(udpBuff);
		}

		String tcpBuff = (String) sysConfig.get("tcpBuffSize");
		if (tcpBuff != null) {
			TCP_BUFF_SIZE = Integer.parseInt(tcpBuff);
		}

		// init flag.
		SERVER_IP = serverIp;
		Log.i("ShineProtocol", "SERVER_IP:" + SERVER_IP);
		setSERVER_IP(serverIp);
		if (port > 0) {
			SERVER_PORT = port;
		}
		// The flag is raised last, so it becomes true only after the config, address and port are
		// in place.
		receiveFlag = true;
	}

	@Override
	public void stopReceiveProtocolResponse() {
		// The flag is cleared before the sockets are closed, so anything that checks receiveFlag
		// already sees false when the close happens.
		receiveFlag = false;

		Log.i("stopReceiveProtocolResponse", "stop socket :" + serverSocket + "," + gramSocket);
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (gramSocket != null) {
			gramSocket.close();
		}
	}

	/**
	 * 默认使用UDP形式的Socket;<br>
	 * 特殊服务如果使用TCP的Socket形式:需要自己覆写该方法;
	 * 
	 * @param context
	 * @param handler
	 */
	protected void defaultUdpReceiveResp(final Context context, final ISynHandler handler) {
		// Each call starts a new thread; earlier runners are not stopped here.
		runServer = new UdpReceiveRunnable(this, context, handler);
		new Thread(runServer).start();
	}

	/**
	 * ISynUIHandler results go through a broadcast to SimpleResponseReceiver; any other handler is
	 * called directly on the current thread. The receiver holds only one handler, so a broadcast
	 * is handled by whichever handler was set most recently when it arrives.
	 */
	public static void dispatchSynResult(final Context context, final ISynHandler handler, final String result) {
		if (handler instanceof ISynUIHandler) {
			SimpleResponseReceiver.getInstance().setSynHandler(handler);
			Intent intent = new Intent(SimpleResponseReceiver.ACTION_RECEIVE_HANDLER);
			intent.putExtra(SimpleResponseReceiver.PARAM_KEY_RESULT, result);
			context.sendBroadcast(intent);
		} else {
			handler.synHandler(result);
		}
	}

	protected void defaultTcpReceiveResp(final Context context, final ISynHandler handler) {
		runServer = new TcpReceiveRunnable(this, context, handler);
		new Thread(runServer).start();
	}

	protected void defaultTcpReceiveRespWithLogin(String interfaceCode, final Context context, final ISynHandler handler,
			IServiceHandler serviceHandler) {
		runServer = new TcpLoginReceiveRunnable(this, context, handler);
		new Thread(runServer).start();
	}
	
	protected void defaultTcpReceiveRespWithLogin2(String interfaceCode,final Context context,final ISynHandler handler,IServiceHandler serviceHandler){
		// This variant passes the interface code and the service handler on to the task.
		runServer = new SocketReceiveTask(this,context,handler,interfaceCode,serviceHandler);
		new Thread(runServer).start();
	}

	/**
	 * Each command returns Object; the concrete protocol decides what the result holds.
	 */
	@Override
	public abstract Object controlRecording(String command);

	@Override
	public abstract Object deleteFile(String fileName);

	public abstract Object deleteRecordSong(String recordParam);

	@Override
	public abstract Object deleteSelectedSong(int index);

	@Override
	public abstract Object downloadfile(String fileName);

	@Override
	public abstract Object findSelectSong(String condition, String order, int pageIndex);

	@Override
	public abstract Object gameControl(int code);

	@Override
	public abstract Object login(String param);

	@Override
	public abstract Object memberLogin(String account, String password);

	@Override
	public abstract Object memberRegister(String account, String password);

	@Override
	public abstract Object prioritySelectedSong(int index);

	@Override
	public abstract Object requestOutletsImage(String param);

	@Override
	public abstract Object requestSingerImage(String param);

	public abstract Object selectApendPrioritySong(String param);

	public abstract Object selectApendPriorityVideo(String param);

	public abstract Object selectInsertPrioritySong(String param);

	public abstract Object selectInsertPrioritySongList(String param);

	public abstract Object selectInsertPriorityVideo(String param);

	@Override
	public abstract Object sendControlProtocol(int code);

	@Override
	public abstract Object shakeGame(String gameParam, String data);

	@Override
	public abstract void startReceiveProtocolResponse(Context context, ISynHandler handler);

	public abstract void startReceiveProtocolResponseWithLogin(String interfaceCode, Context context, ISynHandler handler,
			IServiceHandler serviceHandler);

}
