/*
 * Builds a disk-cache file name from an image URI by dropping its first three slash-separated
 * parts and joining the rest with no separator.
 */
package cn.com.torvania.network.filter;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class ImageFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		String[] urls = imageUri.split("/");
		StringBuilder builder = new StringBuilder();
		for(int i = 3;i < urls.length;i ++) {
			builder.append(urls[i]);
		}
		return builder.toString();
	}

}
