/*
 * Reports an operation on the service's current voice to the server on its own thread, passing the
 * voice id and the fixed code 2; API errors are only printed.
 */
package unnamed;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.service.MusicService;

public class VoiceOperateThread extends Thread {
	final MusicService service;

	public VoiceOperateThread(MusicService owner) {
		super();
		service = owner;
	}

	@Override
	public void run() {
		try {
			service.getApi().voiceOperate(service.voice.getId(), "2");
		} catch (AppException e) {
			e.printStackTrace();
		}
	};
}
