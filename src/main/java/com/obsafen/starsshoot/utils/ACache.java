/*
 * Stores strings and serialized objects as one file per key in an "ACache" folder under the app
 * cache directory. Instances are shared per directory through get. The public put and get methods
 * convert values to and from bytes. They go through the private write, read and remove, which are
 * synchronized on the instance, so with one instance per directory the file access from this
 * process is serialized. write goes to a ".tmp" file and renames it onto the target. A null value
 * deletes the key.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 以字符串为键的小文件缓存：每个键一个文件，放在应用缓存目录下的 ACache 目录里，
 * 所以进程重启后还在(CacheUtil 用它保存登录信息)。
 * 字符串按 UTF-8 存，对象用 Java 序列化存；存 null 等于删除这个键。
 */
public class ACache {

	private static final String DIR_NAME = "ACache";
	private static final String CHARSET = "UTF-8";

	/** 每个目录只有一个实例，同一目录的读写由这个实例加锁 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * Keyed by absolute path, so every caller in the process gets the same instance and therefore
	 * the same lock.
	 */
	public static ACache get(Context ctx) {
		File cacheDir = new File(ctx.getCacheDir(), DIR_NAME);
		synchronized (instances) {
			String key = cacheDir.getAbsolutePath();
			ACache cache = instances.get(key);
			if (cache == null) {
				cache = new ACache(cacheDir);
				instances.put(key, cache);
			}
			return cache;
		}
	}

	// ---------------------------------------------------------
	// 字符串
	// ---------------------------------------------------------

	public void put(String key, String value) {
		// Storing null removes the file; getAsString then returns null.
		if (value == null) {
			remove(key);
			return;
		}
		try {
			write(key, value.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this exception should not
			// occur in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return 存的字符串；没有这个键或读失败时为 null
	 */
	public String getAsString(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------
	// 对象
	// ---------------------------------------------------------

	public void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		// The object is serialized fully in memory before any file is touched.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			oos.close();
		} catch (IOException e) {
			// 对象里有不能序列化的字段：不覆盖原来存的值
			e.printStackTrace();
			return;
		}
		write(key, baos.toByteArray());
	}

	/**
	 * @return 存的对象；没有这个键、或内容读不回来(比如类已经改过)时为 null
	 */
	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(data));
			// Any failure, such as a missing class, a changed class version or truncated data, is
			// caught below and gives null.
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(ois);
		}
	}

	// ---------------------------------------------------------
	// 文件
	// ---------------------------------------------------------

	private synchronized boolean remove(String key) {
		// Returns false when there was no such file.
		return file(key).delete();
	}

	private File file(String key) {
		try {
			// 键编码后作文件名，任何字符串都能当键
			return new File(cacheDir, URLEncoder.encode(key, CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 先写临时文件再改名，写到一半失败不会留下残缺的值
	 */
	private synchronized void write(String key, byte[] data) {
		// If the folder cannot be created, the value is silently not stored.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			return;
		}
		File target = file(key);
		// The temp name comes from the encoded key, so each key has its own temp file.
		File tmp = new File(cacheDir, target.getName() + ".tmp");
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(tmp));
			out.write(data);
			out.close();
			out = null;
			// If a plain rename fails, for example because the target already exists, the old file
			// is deleted and the rename tried once more.
			if (!tmp.renameTo(target)) {
				target.delete();
				tmp.renameTo(target);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a write error the partial temp file is dropped and the old value stays.
			tmp.delete();
		} finally {
			close(out);
		}
	}

	private synchronized byte[] read(String key) {
		File f = file(key);
		// Also returns null when the path is a folder.
		if (!f.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				baos.write(buf, 0, n);
			}
			// Reads the whole file into memory in 4096-byte chunks, so values should stay small.
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
