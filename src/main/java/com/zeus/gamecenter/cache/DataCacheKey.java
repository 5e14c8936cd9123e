/*
 * Joins a source key and a signature into one Glide Key, so a disk cache key can be computed the
 * way Glide computes its data cache keys. Both parts feed the same MessageDigest in a fixed order.
 * equals and hashCode compare both parts, so two instances with equal parts match each other as
 * map keys.
 */
package com.zeus.gamecenter.cache;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/***
 * 计算Glide文件缓存key的类
 *
 * 计算规则:
 * key.updateDiskCacheKey(messageDigest);
 * sig.updateDiskCacheKey(messageDigest);
 * byte[] cacheKeyBytes = messageDigest.digest();
 * safeKey = Util.sha256BytesToHex(cacheKeyBytes);
 *
 */
public class DataCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // Both fields are dereferenced without a null check, here and in hashCode, so the
            // constructor's arguments are expected to be non-null.
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    public Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        // Standard 31-multiplier combination, kept consistent with equals: equal source and
        // signature give an equal hash.
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The order is part of the key: source first, then signature. Swapping the two lines
        // changes the digest and the safe key, so GlideCache lookups would miss entries Glide
        // wrote.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
