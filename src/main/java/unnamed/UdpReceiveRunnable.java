/*
 * Binds a DatagramSocket to ShineProtocol.UDP_PORT and keeps it in the static
 * ShineProtocol.gramSocket. While ShineProtocol.receiveFlag stays true, it receives datagrams and
 * starts a UdpPacketHandlerRunnable thread for each. A bind or receive error ends the loop, and
 * finally closes the socket.
 */
package unnamed;

import android.content.Context;

import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * 接受UDP数据载体
 */
public class UdpReceiveRunnable implements Runnable {

	final ShineProtocol protocol;
	private final Context context;
	private final ISynHandler handler;

	public UdpReceiveRunnable(final ShineProtocol protocol,
			final Context context, final ISynHandler handler) {
		this.protocol = protocol;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			ShineProtocol.gramSocket = new DatagramSocket(
					ShineProtocol.UDP_PORT);
			// receive cuts any datagram longer than UDP_BUFF_SIZE down to that size.
			byte[] buffer = new byte[ShineProtocol.UDP_BUFF_SIZE];

			DatagramPacket packet = new DatagramPacket(buffer,
					ShineProtocol.UDP_BUFF_SIZE);

			// receive blocks, so a cleared flag takes effect only after the next datagram arrives
			// or a socket error ends the loop.
			while (ShineProtocol.receiveFlag) {
				ShineProtocol.gramSocket.receive(packet);

				new Thread(new UdpPacketHandlerRunnable(this, packet, context,
						handler)).start();

				// The handed-off packet belongs to its handler thread; receive into a fresh one.
				buffer = new byte[ShineProtocol.UDP_BUFF_SIZE];
				packet = new DatagramPacket(buffer,
						ShineProtocol.UDP_BUFF_SIZE);
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ShineProtocol.gramSocket != null) {
				ShineProtocol.gramSocket.close();
			}
		}

	}

}
