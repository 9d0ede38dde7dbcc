/*
 * Static helpers shared by the SDK: the global debug flag and version number, dp to pixel
 * conversion, reading streams and assets into strings, emptiness tests based on toString, setting
 * an ImageView from an asset, and running a task on the main thread after a delay.
 */
package ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Util {
    /**
     * Set by Config.init and read throughout the SDK to gate logging and test settings.
     */
    public static boolean DEBUG = false;
    public static final int VERSION = 13;
    /**
     * The result is truncated: 15 dp at density 1.5 gives 22.5, returned as 22.
     */
    static public int dpiToPixels(Context context,int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }
    /**
     * Reads in chunks until -1 and decodes all bytes at the end, so a multi-byte character split
     * across reads still decodes correctly. The stream is left open for the caller.
     */
    static public String inputStreamToString(InputStream is,String charsetName) throws IOException{
        final int BUFFER_SIZE = 81960;
        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        while (true) {
            int read = is.read(buffer, 0, BUFFER_SIZE);
            if (read == -1) {
                break;
            }
            builder.write(buffer,0,read);
        }
        return builder.toString(charsetName);
    }
    /**
     * True for null or an object whose toString is ""; a string of spaces counts as not empty.
     */
    static public boolean isEmpty(Object obj){
        if(obj == null){
            return true;
        }else{
            String str = obj.toString();
            return "".equalsIgnoreCase(str);
        }
    }
    static public boolean isNotEmpty(Object obj){
        if(obj == null){
            return false;
        }else{
            String str = obj.toString();
            return !"".equalsIgnoreCase(str);
        }
    }
    /**
     * Returns null when the asset is missing or can't be read, which is why callers test the
     * result with isEmpty.
     */
    static public String readAssetAsString(Context context,String assetPath,String charsetName){
        String content = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            content = inputStreamToString(is,charsetName);
        } catch (IOException e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
        return content;
    }
    /**
     * A missing asset leaves the ImageView unchanged and only prints the error.
     */
    static public void setImageViewDrawableFromAsset(Context context,ImageView imageView,String assetPath){
        try {
            InputStream is = context.getAssets().open(assetPath);
            Drawable drawable = Drawable.createFromStream(is,null);
            imageView.setImageDrawable(drawable);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs task on the main thread after delay milliseconds. Any Throwable it throws is caught and
     * printed only in debug mode. The returned Handler can cancel the task before it runs, e.g.
     * with removeMessages(0).
     */
    static public Handler setTimeout(final long delay,final Runnable task) {
        Handler handler = new Handler(Looper.getMainLooper(),new Handler.Callback(){
           @Override
                public boolean handleMessage(Message msg){
                    try {
                        task.run();
                    } catch (Throwable e) {
                        if (Util.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } 
        });
        handler.sendEmptyMessageDelayed(0, delay);
        return handler;
    }
}
