/*
 * Fetches directions between two points from the Google Directions API as XML on a background
 * thread and hands the parsed DOM to a Handler. The constructor fixes the origin, destination,
 * travel mode, API key and handler. doInBackground builds, posts and parses the request, and
 * onPostExecute passes a non-null result on. Any failure during the request or the parse yields
 * null, which is only logged.
 */
package com.syvadex.arsconsumer;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dynatrace.android.callback.Callback;
import com.google.android.m4b.maps.model.LatLng;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;

public class DrawPathAsyncTask extends AsyncTask<String, Void, Document> {

	private LatLng start, end;
	/**
	 * Travel mode, inserted unchanged as the mode query parameter.
	 */
	private String mode;
        private Handler handler;
	private String key;
	private static final String TAG = "DrawPathAsyncTask";

	public DrawPathAsyncTask(Handler handler, LatLng start, LatLng end, String mode,String key) {
      this.start = start;
      this.end = end;
      this.mode = mode;
      this.handler = handler;
		this.key=key;
  	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Document doInBackground(String... values) {
		return fetchDirections(values);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		handleProgress(values);
	}

	@Override
	protected void onPostExecute(Document document) {
		deliverDirections(document);
	}

	protected Document fetchDirections(String... values) {
      String url = "https://maps.googleapis.com/maps/api/directions/xml?" + "origin=" + start.latitude + "," + start.longitude
                      + "&destination=" + end.latitude + "," + end.longitude + "&sensor=false&units=metric&mode=" + mode + "&key=" + key;
      // The API key is left out of the log
      Log.d("url", url.substring(0, url.indexOf("&key=")));

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			// Callback.newInstance and Callback.execute send the request through the Dynatrace
			// wrapper instead of calling httpClient.execute directly.
			Callback.newInstance(httpPost);

			HttpResponse response = Callback.execute(httpClient,
					httpPost, localContext);
			InputStream in = response.getEntity().getContent();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refuse DTDs and entity expansion so the response cannot pull in external entities
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory
					.newDocumentBuilder();
			return builder.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Runs from onPostExecute on the UI thread; a null document sends no message, so the handler
	 * never learns of a failure.
	 */
	protected void deliverDirections(Document document) {
		if (document != null){

			Log.d(TAG , "---- DrawPathAsyncTask OK ----");
			Message message = new Message();
			message.obj = document;
			// dispatchMessage handles the message at once on the calling thread instead of
			// queueing it; the Document travels in message.obj.
			handler.dispatchMessage(message);
		}
		else
			Log.d(TAG , "---- DrawPathAsyncTask ERROR ----");
	}

	protected void handleProgress(Void... values) {
	}
}
