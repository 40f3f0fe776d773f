/* Stand-in for the Facebook Android SDK 3.x (com.facebook.Response): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The answer to a Request: the connection only carries the HTTP status answered
 * (200, or an error status with its error); when nothing was answered (a network failure)
 * asking it for the status throws, as a connection that could not connect does.
 */
public class Response {

	private final int responseCode;
	private final HttpURLConnection connection;
	private final FacebookRequestError error;

	Response(String graphPath, int responseCode, FacebookRequestError error) {
		this.responseCode = responseCode;
		this.connection = new AnsweredConnection(graphPath, responseCode);
		this.error = error;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "Response{responseCode=" + responseCode + ", error=" + error + "}";
	}

	/** A connection that was never opened, holding the status code answered. */
	private static class AnsweredConnection extends HttpURLConnection {

		AnsweredConnection(String graphPath, int responseCode) {
			super(url(graphPath));
			this.responseCode = responseCode;
		}

		private static URL url(String graphPath) {
			try {
				return new URL("https://graph.facebook.com/" + graphPath);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public int getResponseCode() throws IOException {
			if (responseCode < 0) {
				throw new IOException("no answer from " + url);
			}
			return responseCode;
		}

		@Override
		public void connect() {
		}

		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
