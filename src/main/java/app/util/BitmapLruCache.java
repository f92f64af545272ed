/*
 * Volley image cache that keeps bitmaps in an LRU map limited by memory in kilobytes rather than
 * by entry count.
 */
package app.util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import android.util.LruCache;

public class BitmapLruCache extends LruCache<Object, Object> implements ImageLoader.ImageCache {


    /**
    Maximum cache size
    
     - an eighth of the maximum heap
     - The cache size will be measured in kilobytes rather than number of items.
    */
    public BitmapLruCache() {
    	
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }
    
    @Override
    public int sizeOf(Object imageUri, Object value) {
    	
        Bitmap bitmap = (Bitmap) value;
        // Integer division rounds down. For example, a 1000 by 1000 ARGB_8888 bitmap has 4000 row
        // bytes, or 4,000,000 bytes, which counts as 3906 KB. A bitmap under 1 KB counts as 0.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

    @Override
    public Bitmap getBitmap(String imageUri) {
    	
        return (Bitmap) get(imageUri);
    }

    @Override
    public void putBitmap(String imageUri, Bitmap bitmap) {
    	
        put(imageUri, bitmap);
    }
    
}
