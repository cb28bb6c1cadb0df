package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;
import cn.com.torvania.network.app.LanApi;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.network.vo.Outlets;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.box.BoxServer;
import support.BoxStub;

/**
 * Files the app takes from the room box: the song database and recordings through its threaded
 * downloader (the URL form of FileService), the venue card through LanApi.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxFilesTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private BoxServer box;

	@Before
	public void startBox() {
		box = BoxStub.start();
		URLUtils.setLAN_SERVER_IP(BoxStub.HOST);
	}

	@Test
	public void songDatabaseDownloadsWithItsSize() throws Exception {
		final long[] total = new long[1];
		DownloadResult result = FileUtils.downloadFileToAppPath(3,
				"http://" + BoxStub.HOST + ":4777/downloadfile?plat=3&path=torvania.db", dir.getRoot().getPath(),
				"databases_temp", new IDownloadListener() {
					public void onPreDownload(long fileSize) {
						total[0] = fileSize;
					}

					public void onDownloading(long completedSize, long downSpeed) {
					}

					public void onDownloadComplete(boolean isSuccess) {
					}
				});

		assertEquals(DownLoadStatus.SUCCESS, result.getStatus());
		File db = new File(dir.getRoot(), "databases_temp/torvania.db");
		assertEquals(box.songDb().length(), total[0]);
		assertArrayEquals(Files.readAllBytes(box.songDb().toPath()), Files.readAllBytes(db.toPath()));
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = sqlite.rawQuery("select count(*) from song", null);
		assertTrue(c.moveToFirst());
		assertTrue(c.getInt(0) >= 30);
		c.close();
		sqlite.close();
	}

	@Test
	public void recordingDownloadsByItsPath() throws Exception {
		DownloadResult result = FileUtils.downloadFileToSongPath(1,
				"http://" + BoxStub.HOST + ":4777/downloadfile?plat=3&path=record/20261216_2.wav",
				dir.getRoot().getPath(), "audio", null);

		assertEquals(DownLoadStatus.SUCCESS, result.getStatus());
		byte[] wav = Files.readAllBytes(new File(dir.getRoot(), "audio/20261216_2.wav").toPath());
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
	}

	@Test
	public void venueCardAndLogoComeFromTheBox() throws Exception {
		Outlets outlets = new Gson().fromJson(LanApi.getOutletsInfo(), Outlets.class);

		assertEquals("星光KTV（示例店）", outlets.getOutletsName());
		assertEquals(2, outlets.getOutletsPhotos().size());
		HttpURLConnection logo = (HttpURLConnection) new URL(outlets.getLogoM()).openConnection();
		assertEquals(200, logo.getResponseCode());
		assertEquals("image/png", logo.getContentType());
		InputStream in = logo.getInputStream();
		assertTrue(in.read() != -1);
		in.close();
	}
}
