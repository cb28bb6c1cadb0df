// Stand-in for BugSense (com.bugsense.trace, crash reporting), served by no Maven registry. Plain:
// only the members the app calls; nothing is sent anywhere, crash and event data stay in files.
package com.bugsense.trace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Utils {

	/** The whole file as text, or "" when it cannot be read. */
	public static String readFile(String path) {
		try {
			InputStream in = new FileInputStream(new File(path));
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}
}
