/*
 * Downloads a URL on a background thread into a fixed file under external storage and reports
 * progress to a CallBack. AsyncTask runs onPreExecute first, then doInBackground with the first
 * URL parameter, sending percentages through onProgressUpdate. Finally onPostExecute receives the
 * saved absolute path, or null on failure. Each hook skips the callback when it is null.
 */
package com.daltevo.askwind.util;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class downloadapk extends AsyncTask<String, Integer,String> {


	 /**
	  * May be null, in which case start, progress and completion events are dropped.
	  */
	 CallBack cb=null;
	 

	 public interface CallBack {
	   
	     void updataProgress(int progress);
	     void finish(String path);
	     void start();
	     
	 }
	       public downloadapk(CallBack cb) {
	        this.cb=cb;
	     }
	       
	    
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		
			
			if(cb!=null)cb.start();
		}

    @Override
    protected String doInBackground(String... urlParam) {
        HttpURLConnection urlConnection = null;
        String target = null;
        try {
            URL url = new URL(urlParam[0]);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            InputStream inputStream = urlConnection
                    .getInputStream();

            // getContentLength returns -1 when the server gives no length, so progress is
            // published only when a positive total is known.
            int totalSize = urlConnection.getContentLength();
            int downloadCount = 0;

            String targetPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/abcdefg";
            File targetDir = new File(targetPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // Every run writes the same tmp.apk, replacing any earlier download.
            File apkFile = new File(targetPath, "tmp.apk");
            target = apkFile.getAbsolutePath();
            OutputStream outputStream = new FileOutputStream(apkFile);
            try {
            byte[] buf = new byte[4096];
            int count = 0;
            while ((count = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, count);
                downloadCount += count;
                if (totalSize > 0) {
                    // Computes the percentage in float so downloadCount * 100 cannot overflow an
                    // int; for example, 2048 of 4096 bytes gives 50.
                    publishProgress((int) (downloadCount * 100f / totalSize));
                }
            }
            outputStream.flush();
            } finally {
                outputStream.close();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure passes null to finish, even if part of the file was already written.
            target = null;
        } finally {
            if (urlConnection != null) {

                urlConnection.disconnect();
            }
        }
        return target;
    }

 

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			super.onProgressUpdate(progresses);
			if(cb!=null)cb.updataProgress(progresses[0]);
		}
		@Override
	    protected void onPostExecute(String path) {
	        super.onPostExecute(path);
	        if(cb!=null)cb.finish(path);
	    }
}
