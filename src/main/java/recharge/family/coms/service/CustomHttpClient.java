/*
 * Sends blocking GET and POST requests over HttpURLConnection and returns the response body as one
 * string. Failures mostly don't reach the caller as exceptions: the GET returns null and the POST
 * returns an empty string, so callers must check for those values.
 */
package recharge.family.coms.service;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {
	static final String TAG = "CustomHttpClient";

	public static String HTTP_CONTENTTYPE_URLENCODED = "application/x-www-form-urlencoded";
	public static String HTTP_CONTENTTYPE_JSON = "application/json";
	public static String HTTP_CONTENTTYPE_TEXTPLAIN = "text/plain";

	public static String executeHttpGet(Context mContext,String url) throws Exception {

		String result = null;
		StringBuffer sb=new StringBuffer();
		
		// A malformed address throws here, before the try, so it reaches the caller instead of
		// turning into a null result.
		URL getMessageUrl = new URL(url);
		HttpURLConnection urlConnection=(HttpURLConnection)getMessageUrl.openConnection();
		
		try {
			int rescode=urlConnection.getResponseCode();
			// Only status 200 reads the body; any other code is logged and leaves result null.
			if(rescode==HttpURLConnection.HTTP_OK){
				InputStream in= urlConnection.getInputStream();
				BufferedReader reader= new BufferedReader(new InputStreamReader(in));
			
				// readLine drops line terminators, so a multi-line body arrives joined, e.g.
				// "a\nb" becomes "ab".
				while((result=reader.readLine())!=null){
					sb.append(result);
				}
				result=sb.toString();
				
			}else{
				Log.i(TAG, "INCORRECT RETURN CODE: "+rescode);		
			}
			Log.e(TAG, "x-request-id - "+urlConnection.getHeaderField("x-request-id"));
		}catch(IOException e){
			Log.e(TAG	, "Exception while retrived data in get Method ",e);
			result = null;
		}finally{
			urlConnection.disconnect();
		}
		return result;
	
	}

	public static String executeHttpPost(String url,
			String postParameters, String httpcontenttype) throws IOException {
		
		String result = "";
		StringBuilder response = new StringBuilder();
		
		try {
			URL lUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) lUrl.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			// Only the JSON type sets a Content-Type header; urlencoded or plain text callers send
			// none explicitly.
			if (HTTP_CONTENTTYPE_JSON.equalsIgnoreCase(httpcontenttype))
				conn.setRequestProperty("Content-Type", "application/json");

			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(postParameters.trim());
			wr.flush();

			// getInputStream sends the request and throws for 4xx and 5xx statuses, which the
			// catch turns into an empty string, as it also does for a null postParameters.
			InputStream inputStream = conn.getInputStream();
			
			wr.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			while ((result = in.readLine()) != null) {
				response.append(result);
			}
			result = response.toString();
		}

		catch (final Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
}
