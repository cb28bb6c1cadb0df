package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.torvania.network.app.WebApi;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.interfaces.ISynUIHandler;
import cn.com.torvania.protocol.pc.PcProtocolCode;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.box.BoxServer;
import support.BoxStub;

/**
 * The phone logged into the room box stand-in as the app does it (BindTools.loginWithInit: TCP push
 * channel, SimpleResponseReceiver); commands go out through the app's protocol tools, and the box's
 * answers come back over the push channel to the phone's sync handler.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBoxTest {

	/** one handler for all tests: the app's receiver keeps the first handler given for a service */
	private static final Phone phone = new Phone();

	private BoxServer box;
	private BindTools tools;
	private Context context;

	@Before
	public void login() throws Exception {
		box = BoxStub.start();
		context = RuntimeEnvironment.getApplication();
		tools = BindToolFactory.getCbProtocolTools();
		// a receive thread left by an earlier test would hand lines to its own handler
		endReceiveThreads();
		phone.lines.clear();
		tools.loginWithInit(BoxStub.HOST, BoxStub.ROOM_CODE, phone, phone, context);
		// on connect the box sends the whole room
		JSONObject room = phone.await("selectsong");
		assertEquals(Arrays.asList("10003", "10026"), ids(room.getJSONArray("selectsong")));
	}

	@After
	public void logout() throws Exception {
		if (tools != null) {
			tools.unbind();
			endReceiveThreads();
		}
	}

	/**
	 * the app's receive threads end once their flag is down and their socket gone; the wait before
	 * reconnecting is cut short
	 */
	private void endReceiveThreads() throws InterruptedException {
		tools.stopReceiveProtocolResponse();
		box.dropPhones();
		long end = System.currentTimeMillis() + 5000;
		for (List<Thread> left = receiveThreads(); !left.isEmpty() && System.currentTimeMillis() < end; left = receiveThreads()) {
			for (Thread thread : left) {
				thread.interrupt();
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void orderedSongJoinsTheQueue() throws Exception {
		tools.selectApendPrioritySong("10020", phone, context);

		JSONObject line = phone.await("selectsong");
		assertEquals(Arrays.asList("10003", "10026", "10020"), ids(line.getJSONArray("selectsong")));
		JSONObject item = line.getJSONArray("selectsong").getJSONObject(2);
		assertEquals("樱花坂道", item.getString("name"));
		assertEquals("小林遥", item.getString("singer"));
	}

	@Test
	public void queuedSongMovesUpAndIsDeleted() throws Exception {
		tools.prioritySelectedSong(1, phone, context);
		assertEquals(Arrays.asList("10026", "10003"), ids(phone.await("selectsong").getJSONArray("selectsong")));

		tools.deleteSelectedSong(0, phone, context);
		assertEquals(Arrays.asList("10003"), ids(phone.await("selectsong").getJSONArray("selectsong")));
	}

	@Test
	public void remoteKeysChangeTheButtonState() throws Exception {
		tools.sendControlProtocol(PcProtocolCode.MICROPHONE_VOLUME_UP, phone, context);
		assertEquals("9", phone.await("buttonstate").getJSONObject("buttonstate").getString("micvolume"));

		tools.sendControlProtocol(PcProtocolCode.SONG_MUTE, phone, context);
		assertEquals("1", phone.await("buttonstate").getJSONObject("buttonstate").getString("mute"));

		// next song: the first queued one starts playing and leaves the queue
		tools.sendControlProtocol(PcProtocolCode.SONG_NEXT, phone, context);
		assertEquals(Arrays.asList("10026"), ids(phone.await("selectsong").getJSONArray("selectsong")));
	}

	@Test
	public void deletedRecordingLeavesTheList() throws Exception {
		tools.deleteRecordSong("1", phone, context);

		JSONArray recordings = phone.await("tapesong").getJSONArray("tapesong");
		assertEquals(Arrays.asList("2"), ids(recordings));
		assertEquals("record/20261216_2.wav", recordings.getJSONObject(0).getString("path"));
	}

	@Test
	public void photoAndEmoticonReachTheRoomScreen() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		tools.sharePicture(photo.getPath(), phone, context);
		tools.sendFaceImage("face_3", phone, context);

		long end = System.currentTimeMillis() + 5000;
		while ((box.sharedImages().isEmpty() || box.lastFaceImage() == null) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(1, box.sharedImages().size());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(box.sharedImages().get(0).toPath()));
		assertEquals("face_3", box.lastFaceImage());
		photo.delete();
	}

	@Test
	public void roomLoginNeedsTheRoomCode() throws Exception {
		JSONObject wrong = new JSONObject(WebApi.inktvLogin(BoxStub.HOST, "4777", "", "", "2", "5A9AF25AD3"));
		assertEquals("error", wrong.getString("result"));
		JSONObject right = new JSONObject(WebApi.inktvLogin(BoxStub.HOST, "4777", "", "", "2", BoxStub.ROOM_CODE));
		assertEquals("0", right.getString("result"));
	}

	@Test
	public void closedRoomReachesThePhone() throws Exception {
		box.closeRoom();

		assertEquals("close", phone.await("roomstate").getString("roomstate"));
		JSONObject login = new JSONObject(WebApi.inktvLogin(BoxStub.HOST, "4777", "", "", "2", BoxStub.ROOM_CODE));
		assertEquals("close", login.getString("result"));
	}

	private static List<String> ids(JSONArray songs) throws JSONException {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < songs.length(); i++) {
			ids.add(songs.getJSONObject(i).getString("id"));
		}
		return ids;
	}

	/** the app's push receive threads (SocketReceiveTask, TcpReceiveRunnable...) of this sandbox */
	private static List<Thread> receiveThreads() {
		List<Thread> threads = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey().getContextClassLoader() != RoomBoxTest.class.getClassLoader()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				if (name.startsWith("unnamed.Tcp") || name.startsWith("unnamed.SocketReceiveTask")) {
					threads.add(thread.getKey());
					break;
				}
			}
		}
		return threads;
	}

	/** what the app hands its screens: every pushed line (sync handler) and every command reply */
	static class Phone implements ISynUIHandler, IServiceUIHandler {

		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();

		@Override
		public void synHandler(Object line) {
			lines.add(String.valueOf(line));
		}

		@Override
		public void serviceHandler(ShineServices service, Object reply) {
		}

		/** the next pushed line that has key, letting the main looper deliver the broadcasts */
		JSONObject await(String key) throws Exception {
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				String line = lines.poll();
				if (line == null) {
					Thread.sleep(10);
					continue;
				}
				try {
					JSONObject json = new JSONObject(line);
					if (json.has(key)) {
						return json;
					}
				} catch (JSONException notJson) {
					// the box sends JSON only
				}
			}
			fail("no \"" + key + "\" line from the box");
			return null;
		}
	}
}
