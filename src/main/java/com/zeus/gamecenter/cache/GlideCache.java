/*
 * Finds the file Glide has stored on disk for an image URL. getCacheFile wraps the URL and the
 * empty signature in a DataCacheKey and turns it into a safe key with SafeKeyGenerator. It then
 * opens the DiskLruCache in the app cache's "image_manager_disk_cache" folder, reads that entry
 * and closes the cache. The result is the entry's first file, or null when there is no entry, no
 * cache directory, or an IOException.
 */
package com.zeus.gamecenter.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.zeus.core.ZeusSDK;

import java.io.File;
import java.io.IOException;

/***
 * 根据图片url查找Glide磁盘缓存中的文件
 *
 * safeKey的计算规则:
 * key.updateDiskCacheKey(messageDigest);
 * sig.updateDiskCacheKey(messageDigest);
 * byte[] cacheKeyBytes = messageDigest.digest();
 * safeKey = Util.sha256BytesToHex(cacheKeyBytes);
 *
 * DataCacheKey key = new DataCacheKey(new GlideUrl(Url), EmptySignature.obtain());
 * SafeKeyGenerator generator = new SafeKeyGenerator();
 * String safeKey = generator.getSafeKey(key);
 *
 */
public class GlideCache {
    private static final String TAG = "GlideCache";

    //disk image cache size 500M
    public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;


    public static File getCacheFile(String url) {
        DataCacheKey key = new DataCacheKey(new GlideUrl(url), EmptySignature.obtain());
        SafeKeyGenerator generator = new SafeKeyGenerator();
        String safeKey = generator.getSafeKey(key);
        try {
            File cacheDir = ZeusSDK.getInstance().getContext().getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                File file = new File(cacheDir, "image_manager_disk_cache");
                // The arguments are app version 1 and one value per entry; the single value is why
                // index 0 is read below.
                DiskLruCache diskLruCache = DiskLruCache.open(file, 1, 1, DISK_CACHE_SIZE);
                DiskLruCache.Value value = diskLruCache.get(safeKey);
                // The value is fetched before closing, and only its File is returned, so the
                // caller gets a path rather than an open cache.
                diskLruCache.close();
                if (value != null) {
                    return value.getFile(0);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
