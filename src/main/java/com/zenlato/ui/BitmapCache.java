/*
 * A two-level bitmap cache keyed by URL: a map of SoftReferences in memory and, when enabled, PNG
 * files in cacheDir named by the MD5 hex of the URL. get checks memory, then disk, and copies any
 * disk hit into memory. download fetches over HTTP and, when save is set, stores the result in
 * both places. Access to the map is synchronized on the map itself, which is shared with
 * AsyncImageLoader. setCacheDir must run before disk use, otherwise paths begin with "null/".
 */
package com.zenlato.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public final class BitmapCache {
	private String cacheDir;
	private boolean diskEnabled = false;
	/**
	 * Values are SoftReferences to bitmaps, so the garbage collector may clear them under memory
	 * pressure.
	 */
	private Map memory;

	public BitmapCache(Map m) {
		this.memory = m;
	}

	/**
	 * Returns null when the key cannot be built or the file is missing, unreadable or not
	 * decodable; errors are printed, not thrown.
	 */
	private Bitmap loadFromDisk(String url) {
		Bitmap bitmap = null;
		String key = hashKey(url);
		if (key != null) {
			String fullPathname = cacheDir + "/" + key; //$NON-NLS-1$
			try {
				FileInputStream fis = new FileInputStream(fullPathname);
				try {
					bitmap = BitmapFactory.decodeStream(fis);
				} finally {
					fis.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * MD5 hex of the key, used as the cache file name
	 */
	private static String hashKey(String key) {
		String cacheKey = null;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			mDigest.reset();
			mDigest.update(key.getBytes("UTF-8")); //$NON-NLS-1$
			byte[] byteData = mDigest.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Single-digit hex values get a leading zero so that each byte yields two
				// characters and the key is always 32 characters long; for example, byte 0x0a
				// gives "0a".
				if (Integer.toHexString(0xFF & byteData[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & byteData[i])); //$NON-NLS-1$
				} else {
					sb.append(Integer.toHexString(0xFF & byteData[i]));
				}
			}
			cacheKey = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cacheKey;
	}

	/**
	 * Any IOException, including one raised while writing the disk copy, makes this return null,
	 * although by then the memory entry may already be stored.
	 */
	public final Bitmap download(String url, boolean save) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// use HttpURLConnection send request ,get image
			conn = (HttpURLConnection) new URL(url).openConnection();
			is = conn.getInputStream();
			// convert inputStream to bitmap
			bitmap = BitmapFactory.decodeStream(is);

			if (save) {
				synchronized (memory) {
					// A failed decode stores a reference to null as well, so a later get returns
					// null from memory for that URL.
					memory.put(url, new SoftReference(bitmap));// get bitmap ,then
																// save in memory
				}
				// save in disk
				if (diskEnabled && bitmap != null) {
					String key = hashKey(url);
					String fullPathname = cacheDir + "/" + key; //$NON-NLS-1$
					FileOutputStream fos = new FileOutputStream(fullPathname);
					try {
						// PNG is lossless, so the quality value 100 has no effect on the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	public final void enableDisk() {
		this.diskEnabled = true;
	}

	public final void setCacheDir(String dirPath) {
		this.cacheDir = dirPath;
	}

	public final Bitmap get(String url) {
		// containsKey is checked outside the lock, and the read happens inside it.
		if (memory.containsKey(url)) {
			synchronized (memory) {
				SoftReference sr = (SoftReference) memory.get(url);
				if (sr != null) {
					// A cleared reference yields null here, and the disk is not consulted.
					return (Bitmap) sr.get();
				}
			}
		}

		Bitmap bitmap = null;
		if (diskEnabled) {
			bitmap = loadFromDisk(url);
			if (bitmap != null) {
				synchronized (memory) {
					memory.put(url, new SoftReference(bitmap));
				}
			}
		}

		if (bitmap != null) {
			return bitmap;
		} else {
			return null;
		}
	}

}
