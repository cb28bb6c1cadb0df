/*
 * Hands out one lazily created instance for each protocol kind (st, cb, pc), typed as the
 * ShineProtocol base. Every caller of the same getter therefore shares one object and any state
 * that init set on it.
 */
package cn.com.torvania.protocol;

import cn.com.torvania.protocol.cb.CbProtocol;
import cn.com.torvania.protocol.pc.PcProtocol;
import cn.com.torvania.protocol.st.StProtocol;

public class ProtocolFactory {

	// st socket server;
	private static StProtocol stProtocol;
	// c/b protocol
	private static CbProtocol cbProtocol;
	// PC socket server;
	private static PcProtocol pcProtocol;

	public static ShineProtocol getStProtocolInstance() {
		// The instance is created only on the first call and reused afterwards.
		if (stProtocol == null) {
			stProtocol = new StProtocol();
		}

		return stProtocol;
	}

	public static ShineProtocol getCbProtocolInstance() {
		if (cbProtocol == null) {
			cbProtocol = new CbProtocol();
		}

		return cbProtocol;
	}

	public static ShineProtocol getPcProtocolInstance() {
		if (pcProtocol == null) {
			pcProtocol = new PcProtocol();
		}

		return pcProtocol;
	}

}
