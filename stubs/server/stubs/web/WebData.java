/*
 * Stand-in for the app's web server (not part of the app): the state it keeps (users, identity
 * cards, friends, voices, comments, album photos, feed, feedback), seeded from stubs/data/web-seed.json,
 * and the media files it serves (generated at start into a data directory).
 */
package stubs.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * State of the web stand-in. Not thread safe by itself: WebApiServer calls it under one lock.
 * Paths handed to the app are relative ("media/..."), the app puts its web base URL in front.
 */
public class WebData {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_HEAD = "media/head/default.png";

	static class UserRec {
		String id, phone, password, nickName, sex, birthday, cityCode;
		String email = "", qq = "", sina = "", renren = "";
		String headL = DEFAULT_HEAD, headM = DEFAULT_HEAD, headS = DEFAULT_HEAD;
		int score;
		/** ids of the users this user follows */
		Set<String> watching = new LinkedHashSet<String>();
	}

	static class PhotoRec {
		String id, userId, voiceId = "", path;
	}

	static class VoiceRec {
		String id, userId, songId, outletsCode, songName, singerName, voiceCode, description, voiceFlag, audio;
		int listenCount, shareCount;
		boolean shared;
		Date recordTime, shareTime;
		Set<String> flowers = new LinkedHashSet<String>();
		Set<String> stores = new LinkedHashSet<String>();
		/** users who shared it to their K-friends */
		Set<String> sharedToFriendsBy = new LinkedHashSet<String>();
		List<String> photoIds = new ArrayList<String>();
	}

	static class CommentRec {
		String id, voiceId, userId, content;
		Date time;
	}

	/** one entry of the friend feed: a user shared (type given by the app) or stored ("3") a voice */
	static class FeedRec {
		String id, voiceId, userId, type, text;
		Date time;
	}

	static class ProvinceRec {
		String id, name;
		List<String[]> cities = new ArrayList<String[]>(); // {code, name}
	}

	final File dataDir;
	final Map<String, UserRec> users = new LinkedHashMap<String, UserRec>();
	final Map<String, String> identityCards = new LinkedHashMap<String, String>(); // card -> user id
	final Map<String, VoiceRec> voices = new LinkedHashMap<String, VoiceRec>();
	final Map<String, PhotoRec> photos = new LinkedHashMap<String, PhotoRec>();
	final List<CommentRec> comments = new ArrayList<CommentRec>();
	final List<FeedRec> feed = new ArrayList<FeedRec>();
	final List<ProvinceRec> provinces = new ArrayList<ProvinceRec>();
	final Map<String, String> validateCodes = new LinkedHashMap<String, String>(); // phone -> code
	final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	JsonObject version;
	private int nextId = 1000;

	public WebData(File seedFile, File dataDir) throws IOException {
		this.dataDir = dataDir;
		new File(dataDir, "media/head").mkdirs();
		new File(dataDir, "media/voice").mkdirs();
		new File(dataDir, "media/photo").mkdirs();
		new File(dataDir, "media/apk").mkdirs();
		Files.write(new File(dataDir, DEFAULT_HEAD).toPath(), png(0xb0b0b0));
		JsonObject seed;
		Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8);
		try {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		load(seed);
	}

	String newId() {
		return String.valueOf(++nextId);
	}

	private void load(JsonObject seed) throws IOException {
		for (JsonElement e : seed.getAsJsonArray("provinces")) {
			JsonObject o = e.getAsJsonObject();
			ProvinceRec p = new ProvinceRec();
			p.id = str(o, "Id");
			p.name = str(o, "ProvinceName");
			for (JsonElement c : o.getAsJsonArray("Cities")) {
				p.cities.add(new String[] { str(c.getAsJsonObject(), "CityCode"), str(c.getAsJsonObject(), "CityName") });
			}
			provinces.add(p);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			UserRec u = new UserRec();
			u.id = str(o, "Id");
			u.phone = str(o, "Phone");
			u.password = str(o, "Password");
			u.nickName = str(o, "NickName");
			u.sex = str(o, "Sex");
			u.birthday = str(o, "Birthday");
			u.cityCode = str(o, "CityCode");
			u.email = str(o, "Email");
			u.qq = str(o, "Qq");
			u.score = o.has("Score") ? o.get("Score").getAsInt() : 0;
			for (JsonElement w : o.getAsJsonArray("Watch")) {
				u.watching.add(w.getAsString());
			}
			String head = "media/head/u" + u.id + ".png";
			Files.write(new File(dataDir, head).toPath(), png(0x3060c0 + Integer.parseInt(u.id) * 0x402010));
			u.headL = u.headM = u.headS = head;
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("voices")) {
			JsonObject o = e.getAsJsonObject();
			VoiceRec v = new VoiceRec();
			v.id = str(o, "Id");
			v.userId = str(o, "UserId");
			v.songId = str(o, "SongId");
			v.outletsCode = str(o, "OutletsCode");
			v.songName = str(o, "SongName");
			v.singerName = str(o, "SingerName");
			v.voiceFlag = str(o, "VoiceFlag");
			v.description = str(o, "Description");
			v.voiceCode = String.format("V%06d", Integer.parseInt(v.id));
			v.shared = o.get("Shared").getAsBoolean();
			v.recordTime = date(str(o, "RecordTime"));
			v.shareTime = o.has("ShareTime") ? date(str(o, "ShareTime")) : null;
			v.listenCount = o.get("ListenCount").getAsInt();
			for (JsonElement f : o.getAsJsonArray("Flowers")) {
				v.flowers.add(f.getAsString());
			}
			for (JsonElement s : o.getAsJsonArray("Stores")) {
				v.stores.add(s.getAsString());
			}
			v.audio = "media/voice/v" + v.id + ".wav";
			Files.write(new File(dataDir, v.audio).toPath(), wav(o.get("Tone").getAsInt(), 1));
			if (o.has("Photo") && o.get("Photo").getAsBoolean()) {
				PhotoRec p = new PhotoRec();
				p.id = newId();
				p.userId = v.userId;
				p.voiceId = v.id;
				p.path = "media/photo/p" + p.id + ".png";
				Files.write(new File(dataDir, p.path).toPath(), png(0xe08040));
				photos.put(p.id, p);
				v.photoIds.add(p.id);
			}
			voices.put(v.id, v);
			if (v.shared) {
				addFeed(v.id, v.userId, "1", v.description, v.shareTime);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			CommentRec c = new CommentRec();
			c.id = newId();
			c.voiceId = str(o, "VoiceId");
			c.userId = str(o, "UserId");
			c.content = str(o, "Content");
			c.time = date(str(o, "CommentTime"));
			comments.add(c);
		}
		version = seed.getAsJsonObject("version");
		Files.write(new File(dataDir, versionAddress()).toPath(), apk(str(version, "VersionName")));
	}

	String versionAddress() {
		return "media/apk/" + str(version, "File");
	}

	FeedRec addFeed(String voiceId, String userId, String type, String text, Date time) {
		FeedRec f = new FeedRec();
		f.id = newId();
		f.voiceId = voiceId;
		f.userId = userId;
		f.type = type;
		f.text = text == null ? "" : text;
		f.time = time == null ? new Date() : time;
		feed.add(f);
		return f;
	}

	// ---------------------------------------------------------------- look-ups

	UserRec userByPhone(String phone) {
		for (UserRec u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	UserRec userByCard(String card) {
		if (card == null || card.isEmpty()) {
			return null;
		}
		String id = identityCards.get(card);
		return id == null ? null : users.get(id);
	}

	String issueCard(UserRec u) {
		String card = UUID.randomUUID().toString().replace("-", "");
		identityCards.put(card, u.id);
		return card;
	}

	String cityName(String code) {
		for (ProvinceRec p : provinces) {
			for (String[] c : p.cities) {
				if (c[0].equals(code)) {
					return c[1];
				}
			}
		}
		return "";
	}

	boolean cityExists(String code) {
		return !cityName(code).isEmpty();
	}

	List<CommentRec> commentsOf(String voiceId) {
		List<CommentRec> list = new ArrayList<CommentRec>();
		for (CommentRec c : comments) {
			if (c.voiceId.equals(voiceId)) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<CommentRec>() {
			public int compare(CommentRec a, CommentRec b) {
				return b.time.compareTo(a.time);
			}
		});
		return list;
	}

	List<PhotoRec> albumOf(String userId) {
		List<PhotoRec> list = new ArrayList<PhotoRec>();
		for (PhotoRec p : photos.values()) {
			if (p.userId.equals(userId) && p.voiceId.isEmpty()) {
				list.add(p);
			}
		}
		return list;
	}

	/** removes a voice with its comments, feed entries and photos */
	void deleteVoice(VoiceRec v) {
		voices.remove(v.id);
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (comments.get(i).voiceId.equals(v.id)) {
				comments.remove(i);
			}
		}
		for (int i = feed.size() - 1; i >= 0; i--) {
			if (feed.get(i).voiceId.equals(v.id)) {
				feed.remove(i);
			}
		}
		for (String pid : v.photoIds) {
			PhotoRec p = photos.remove(pid);
			if (p != null) {
				new File(dataDir, p.path).delete();
			}
		}
	}

	// ---------------------------------------------------------------- JSON views (keys of the app's vo classes)

	/**
	 * User as the app reads it. For the user's own record (own = the identity card that asked for
	 * it) the card and the password go along, since the app keeps the answer as its session user.
	 */
	Map<String, Object> userJson(UserRec u, UserRec viewer, String ownCard) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", u.id);
		m.put("NickName", u.nickName);
		m.put("Sex", u.sex);
		m.put("CityCode", u.cityCode);
		m.put("CityName", cityName(u.cityCode));
		m.put("LevelName", String.valueOf(1 + u.score / 100));
		m.put("UserCode", String.valueOf(10000 + Integer.parseInt(u.id)));
		m.put("Age", age(u.birthday));
		m.put("Phone", u.phone);
		m.put("Email", u.email);
		m.put("Qq", u.qq);
		m.put("Sina", u.sina);
		m.put("Renren", u.renren);
		m.put("HeadPhotoL", u.headL);
		m.put("HeadPhotoM", u.headM);
		m.put("HeadPhotoS", u.headS);
		int flowers = 0, listens = 0;
		for (VoiceRec v : voices.values()) {
			if (v.userId.equals(u.id)) {
				flowers += v.flowers.size();
				listens += v.listenCount;
			}
		}
		m.put("SumFlower", String.valueOf(flowers));
		m.put("SumListen", String.valueOf(listens));
		m.put("Score", String.valueOf(u.score));
		m.put("IsStore", viewer != null && viewer.watching.contains(u.id));
		if (ownCard != null) {
			m.put("IdentityCard", ownCard);
			m.put("Passord", u.password);
		}
		return m;
	}

	Map<String, Object> photoJson(PhotoRec p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", p.id);
		m.put("VoiceId", p.voiceId);
		m.put("PhotoL", p.path);
		m.put("PhotoM", p.path);
		m.put("PhotoS", p.path);
		return m;
	}

	Map<String, Object> commentJson(CommentRec c) {
		UserRec u = users.get(c.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", c.id);
		m.put("VoiceId", c.voiceId);
		m.put("UserId", c.userId);
		m.put("NickName", u == null ? "" : u.nickName);
		m.put("UserHeadPhotoS", u == null ? DEFAULT_HEAD : u.headS);
		m.put("Content", c.content);
		m.put("CommentTime", format(c.time));
		return m;
	}

	/** Voice; with detail, its owner, photos and the viewer's own flower/store marks */
	Map<String, Object> voiceJson(VoiceRec v, UserRec viewer, boolean detail) {
		UserRec u = users.get(v.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", v.id);
		m.put("UserId", v.userId);
		m.put("SongId", v.songId);
		m.put("OutletsCode", v.outletsCode);
		m.put("SongName", v.songName);
		m.put("SingerName", v.singerName);
		m.put("VoiceCode", v.voiceCode);
		m.put("Description", v.description);
		m.put("VoiceFlag", v.voiceFlag);
		m.put("VoiceAddress", v.audio);
		m.put("HttpAddress", v.audio);
		m.put("ListenCount", String.valueOf(v.listenCount));
		m.put("FlowerCount", v.flowers.size());
		m.put("CommentCount", String.valueOf(commentsOf(v.id).size()));
		m.put("ShareCount", String.valueOf(v.shareCount));
		m.put("StoreCount", String.valueOf(v.stores.size()));
		m.put("RecordTime", format(v.recordTime));
		if (v.shareTime != null) {
			m.put("ShareTime", format(v.shareTime));
		}
		m.put("NickName", u.nickName);
		m.put("UserSex", u.sex);
		m.put("UserHeadPhotoL", u.headL);
		m.put("UserHeadPhotoM", u.headM);
		m.put("UserHeadPhotoS", u.headS);
		m.put("IsStore", viewer != null && v.stores.contains(viewer.id));
		m.put("IsSendFlower", viewer != null && v.flowers.contains(viewer.id));
		List<Object> ps = new ArrayList<Object>();
		for (String pid : v.photoIds) {
			if (photos.containsKey(pid)) {
				ps.add(photoJson(photos.get(pid)));
			}
		}
		m.put("Photos", ps);
		if (detail) {
			m.put("User", userJson(u, viewer, null));
		}
		return m;
	}

	Map<String, Object> feedJson(FeedRec f) {
		VoiceRec v = voices.get(f.voiceId);
		UserRec u = users.get(f.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", f.id);
		m.put("VoiceId", f.voiceId);
		m.put("UserId", f.userId);
		m.put("NickName", u.nickName);
		m.put("OperationType", f.type);
		m.put("ShareTime", format(f.time));
		m.put("UserSex", u.sex);
		m.put("UserHeadPhotoS", u.headS);
		m.put("UserHeadPhotoM", u.headM);
		m.put("UserHeadPhotoL", u.headL);
		m.put("SongName", v.songName);
		m.put("SingerName", v.singerName);
		m.put("VoiceAddress", v.audio);
		m.put("VoiceFlag", v.voiceFlag);
		m.put("ListenCount", v.listenCount);
		m.put("FlowerCount", v.flowers.size());
		String photo = "";
		if (!v.photoIds.isEmpty() && photos.containsKey(v.photoIds.get(0))) {
			photo = photos.get(v.photoIds.get(0)).path;
		}
		m.put("PhotoS", photo);
		m.put("PhotoM", photo);
		m.put("PhotoL", photo);
		List<Object> cs = new ArrayList<Object>();
		for (CommentRec c : commentsOf(v.id)) {
			cs.add(commentJson(c));
		}
		m.put("Comments", cs);
		return m;
	}

	Map<String, Object> versionJson() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", str(version, "Id"));
		m.put("VersionName", str(version, "VersionName"));
		m.put("VersionNumber", version.get("VersionNumber").getAsDouble());
		m.put("VersionDesc", str(version, "VersionDesc"));
		m.put("VersionAddress", versionAddress());
		return m;
	}

	// ---------------------------------------------------------------- helpers

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static String format(Date d) {
		return new SimpleDateFormat(DATE_FORMAT).format(d);
	}

	static Date date(String s) {
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(s);
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad date in seed: " + s);
		}
	}

	static String age(String birthday) {
		if (birthday == null || birthday.length() < 4) {
			return "";
		}
		try {
			int year = Integer.parseInt(birthday.substring(0, 4));
			return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - year);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * a PNG of one colour (rgb), photo sized: the app crops 200 pixels off the bottom of cover
	 * pictures (FindSongAdapter.cropBitmap), as the real server's photos are large
	 */
	static byte[] png(int rgb) throws IOException {
		int width = 480, height = 640;
		byte[] raw = new byte[height * (1 + width * 3)];
		int i = 0;
		for (int y = 0; y < height; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { 0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** a mono 8 kHz 16-bit PCM WAV with a sine tone */
	static byte[] wav(int hz, int seconds) {
		int rate = 8000, samples = rate * seconds, dataLen = samples * 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataLen);
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		le(out, 36 + dataLen, 4);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		le(out, 16, 4);
		le(out, 1, 2); // PCM
		le(out, 1, 2); // mono
		le(out, rate, 4);
		le(out, rate * 2, 4);
		le(out, 2, 2);
		le(out, 16, 2);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		le(out, dataLen, 4);
		for (int i = 0; i < samples; i++) {
			le(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000), 2);
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(v >>> (8 * i));
		}
	}

	/** a small zip standing for the APK of the latest version (not installable) */
	static byte[] apk(String versionName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write(("Stand-in package for version " + versionName + " served by the web API stand-in.\n")
				.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}
