/*
 * Renders barcodes off the UI thread and shows each one on the ImageViews whose tag equals its
 * content. doInBackground encodes every BarcodeRequest with the shared Writer into a black and
 * white ARGB bitmap. onPostExecute, on the UI thread, matches the results to views by tag. A
 * request that fails to encode or draw is dropped, so a view with no matching result is left as it
 * was.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;

public class BarcodeTask extends AsyncTask<BarcodeTask.BarcodeRequest,
	Void, BarcodeTask.BarcodeBitmap[]> {
    public final List<ImageView> imageViews;
    public Writer writer;

    public BarcodeTask(List<ImageView> imageViews) {
        this.imageViews = imageViews;
        writer = new MultiFormatWriter();
    }

    @Override
    public BarcodeBitmap[] doInBackground(
    		BarcodeRequest... requests) {
    	
        List<BarcodeBitmap> result =
        	new ArrayList<BarcodeBitmap>();
        for (BarcodeTask.BarcodeRequest request : requests) {
            try {
                BitMatrix matrix = writer.encode(
                	request.content, request.format, request.width,
                		request.height);
                Bitmap bmp = Bitmap.createBitmap(
                	request.width, request.height, Bitmap.Config.ARGB_8888);
                // Pixels are copied one by one, set bits as black and clear bits as white. If the
                // matrix is larger than the requested bitmap, setPixel throws and the catch drops
                // that request.
                for (int i = 0; i < matrix.getWidth(); i++) {
                    for (int j = 0; j < matrix.getHeight(); j++) {
                        bmp.setPixel(i, j, matrix.get(i, j) ?
                        		Color.BLACK : Color.WHITE);
                    }
                }
                result.add(new BarcodeTask.BarcodeBitmap(request.content, bmp));
            } catch (Exception e) {
                // nếu ko dc thì ko add
            }
        }

        // Failed requests leave no placeholder, so the array can be shorter than the request list.
        // Zero requests give an empty array.
        return result.toArray(new BarcodeBitmap[]{});
    }

    @Override
    public void onPostExecute(BarcodeBitmap[] results) {
        for (BarcodeBitmap barcodeBitmap: results) {
            for (ImageView imageView: imageViews) {
                // Both loops run in full, so one result can fill several views that share a tag. A
                // view whose tag is not an equal String is never matched.
                if (barcodeBitmap.tag.equals(imageView.getTag())) {
                    if (barcodeBitmap.bitmap != null) {
                        imageView.setImageBitmap(barcodeBitmap.bitmap);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }

                }
            }
        }
    }
    
    // class BarcodeRequest
    public class BarcodeRequest{
    	public BarcodeFormat format;
    	public String content;
    	public int width;
    	public int height;
    	
    	/**
    	 * Because this is an inner class, a request needs an enclosing BarcodeTask, as in task.new
    	 * BarcodeRequest(...). The content also serves as the tag that selects the target views.
    	 */
    	public BarcodeRequest(BarcodeFormat format, String content, int width, int height){
    		this.format	 = format;
    		this.content = content;
    		this.width = width;
    		this.height = height;
    	}
    }
    
    public class BarcodeBitmap{
        public String tag;
        public Bitmap bitmap;
        public BarcodeBitmap(String tag, Bitmap bitmap) {
            this.tag = tag;
            this.bitmap = bitmap;
        }
    }
}
