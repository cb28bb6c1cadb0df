/*
 * Turns one received UDP datagram into text and hands it to ShineProtocol.dispatchSynResult.
 * UdpReceiveRunnable starts one of these on a new thread for each packet.
 */
package unnamed;

import android.content.Context;

import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.common.CommonUtils;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import java.net.DatagramPacket;

class UdpPacketHandlerRunnable implements Runnable {

	final UdpReceiveRunnable receiver;
	private final DatagramPacket packet;
	private final Context context;
	private final ISynHandler handler;

	UdpPacketHandlerRunnable(final UdpReceiveRunnable receiver,
			final DatagramPacket packet, final Context context,
			final ISynHandler handler) {
		this.receiver = receiver;
		this.packet = packet;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		// getData returns the whole buffer of size ShineProtocol.UDP_BUFF_SIZE, and only the first
		// getLength() bytes belong to this datagram.
		final int length = packet.getLength();
		final String temp = CommonUtils.bytesToString(packet
				.getData(), 0, length, null);
		ShineProtocol.dispatchSynResult(context, handler, temp);
	}

}
