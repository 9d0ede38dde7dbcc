/*
 * Shows remote images in ImageViews without blocking the UI thread. loadImage tags the view with
 * the url and starts a task that shows the placeholder, downloads and decodes the image in the
 * background, and keeps it in a map and as a JPEG file under the app's external files folder. On
 * completion the bitmap, or the error drawable on failure, is applied only if the view is still
 * tagged with the same url, so a recycled view doesn't show a stale image.
 */
package ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	private Context context;
		/**
		 * Filled with each successfully decoded bitmap, keyed by url, from the background thread.
		 */
		private Map<String,Bitmap> cache = new HashMap<String,Bitmap>();
		
		private Drawable placeholderDrawable;
		private Drawable errorDrawable;
		public ImageLoader(Context context,Drawable placeholderDrawable,Drawable errorDrawable){
			this.context = context;
			this.placeholderDrawable = placeholderDrawable;
			this.errorDrawable = errorDrawable;
		}
		
		
		/**
		 * The url and view are captured by the task, so the tag check covers both the background
		 * and the UI-thread steps.
		 */
		private void fetchInto(final String url,final ImageView view){
			
			new AsyncTask<Void,Void,Bitmap>(){
					@Override
					protected void onPreExecute(){
							view.setImageDrawable(placeholderDrawable);
					}
					@Override
					protected Bitmap doInBackground(Void... args){
							return loadBitmap(args);
					}
					protected Bitmap loadBitmap(Void... args){
							Bitmap bitmap = null;
							try{
									// skip if the view has been reassigned to another url
									if( view.getTag() != url){
											return null;
									}
									HttpURLConnection connection = (HttpURLConnection)(new URL(url).openConnection());
									// Connecting and reading each give up after 5000 ms; a timeout
									// lands in the catch and leaves bitmap null, which shows the
									// error drawable.
									connection.setConnectTimeout(5000);//设置五秒
									connection.setReadTimeout(5000);
									connection.connect();
									if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
											InputStream is = connection.getInputStream();
											bitmap = BitmapFactory.decodeStream(is);
											is.close();
											if(bitmap != null){
													cache.put(url,bitmap);
													// The file name is the text after the last '/', so
													// ".../img/a.png" is saved as a.png, even though it
													// is always written as JPEG at quality 100.
													FileOutputStream out = new FileOutputStream(context.getExternalFilesDir(null).getAbsolutePath()+"/"+url.substring(url.lastIndexOf("/")+1));
													bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
													out.close();
											}
									}
									connection.disconnect();
							}catch(Exception e){
								e.printStackTrace();
							}
							return bitmap;
					}
					@Override
					protected void onPostExecute(Bitmap bitmap){
						// The view may have been given another url while this download ran;
						// returning here drops the stale result.
						if( view.getTag() != url){
							return;
						}
						if(bitmap == null){
								view.setImageDrawable(errorDrawable);
						}else{
								view.setImageBitmap(bitmap);
						}
					}
			}.execute();
		}
		public void loadImage(String url,ImageView view){
				// The tag must be set before fetchInto, because both the download and the UI
				// update compare against it.
				view.setTag(url);
				fetchInto(url,view);
		}
}
