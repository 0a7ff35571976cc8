/*
 * A Glide cache key that tells entries apart by a request string. Keys with equal strings, or with
 * both strings null, are equal and have the same hash. updateDiskCacheKey feeds the digest the
 * string's bytes.
 */
package cn.com.talletia.image.loader.glide;

import android.util.Log;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ResourceSignature implements Key {

    public String request;

    public ResourceSignature(String request) {
        this.request = request;
     }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof ResourceSignature){
            ResourceSignature resourceSignature = (ResourceSignature)o;
            Log.d("Glide","equals "+request+" == "+resourceSignature);
            result = request == null ? resourceSignature.request == null : request.equals(resourceSignature.request);
            }
        return result;
    }

    @Override
    public int hashCode() {
        return request == null ? 0 : request.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A null request adds zero bytes before the padding below.
        byte[] bytes = request == null ? new byte[0] : request.getBytes();
        // at least 12 bytes, zero-padded, so that short requests keep the same key
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(12, bytes.length)).put(bytes);
        // The buffer is at least 12 bytes long and its unused tail is zeros. For example, a 3-byte
        // request is written as 3 bytes followed by 9 zeros, while a 20-byte request is written as
        // all 20 of its bytes.
        messageDigest.update(buffer.array());
    }
}
