/*
 * Turns Glide keys into hex SHA-256 strings that can serve as file names, remembering up to 1000
 * results in an LRU map shared by all callers.
 */
package com.xh.acldlib.glide.ext;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class XHSafeKeyGenerator {
  private final LruCache<Key, String> loadIdToSafeHash;

  XHSafeKeyGenerator() {
    AppMethodBeat.i(105781);
    loadIdToSafeHash = new LruCache<Key, String>(1000);
    AppMethodBeat.o(105781);
  }

  public String getSafeKey(Key key) {
    AppMethodBeat.i(105785);
    String safeKey;
    synchronized (loadIdToSafeHash) {
      safeKey = loadIdToSafeHash.get(key);
    }
    // The lock is released while hashing, so two threads that both miss on one key may each
    // compute it; the later put simply overwrites the earlier one.
    if (safeKey == null) {
      try {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(messageDigest);
        // SHA-256 gives 32 bytes, which become a 64-character hex string.
        safeKey = Util.sha256BytesToHex(messageDigest.digest());
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      synchronized (loadIdToSafeHash) {
        loadIdToSafeHash.put(key, safeKey);
      }
    }
    AppMethodBeat.o(105785);
    return safeKey;
  }
}
