/*
 * Holds a lazily created second ImageLoader configured for busy lists. It uses three low-priority
 * worker threads and last-in-first-out task order. Its LRU memory cache takes one eighth of the
 * heap limit, and only one size of each image is kept in memory.
 */
package com.obsafen.starsshoot.utils;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obsafen.starsshoot.application.AppContext;

/**
 * 第二个图片加载器，供广场、活动墙这类大图多、滑动快的列表用。
 * 与全局的 ImageLoader 分开排队：后进先出，先加载刚滑到眼前的图，内存缓存为可用内存的八分之一；
 * 磁盘缓存与全局加载器用同一目录。第一次取用时用应用 Context 初始化
 */
public class ImageLoaderUtil extends ImageLoader {
	private static volatile ImageLoaderUtil instance;

	protected ImageLoaderUtil() {
	}

	public static ImageLoaderUtil getInstance() {
		if (instance == null) {
			// Double-checked locking: the volatile field, together with init before assignment,
			// means no thread can see an instance that has not been configured.
			synchronized (ImageLoaderUtil.class) {
				if (instance == null) {
					ImageLoaderUtil loader = new ImageLoaderUtil();
					// Example: a 256 MB heap limit gives a 32 MB memory cache.
					int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContext.getInstance())
							.threadPoolSize(3)
							.threadPriority(Thread.NORM_PRIORITY - 2)
							.tasksProcessingOrder(QueueProcessingType.LIFO)
							.denyCacheImageMultipleSizesInMemory()
							.memoryCache(new LruMemoryCache(memoryCacheSize))
							.build();
					loader.init(config);
					instance = loader;
				}
			}
		}
		return instance;
	}
}
