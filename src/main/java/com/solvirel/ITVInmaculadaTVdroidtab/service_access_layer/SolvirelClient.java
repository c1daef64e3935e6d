/*
 * Static HTTP client for the channel service. Each method fills a URL template with its arguments,
 * sends a GET, and returns the whole response body as a UTF-8 string. Any failure is printed and
 * turns into an empty string, so callers must treat an empty result as failure; this includes a
 * connection error or a status that makes getInputStream throw. The add, remove and keep-alive
 * methods are synchronized on the class, so those three never overlap one another, but they can
 * overlap login, logout, channel and DVR requests.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.service_access_layer;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SolvirelClient {
	// base URL of the REST API
	private static final String serviceBaseURL =
			"http://tv-service.example/xml/"
					+"channel/api/android/";

	/**
	 * The placeholders, in order, are email, password hash and device id; loginUser URL-encodes
	 * all three.
	 */
	private static final String loginRequestURL = serviceBaseURL
			+ "operation=userLogin&"
			+ "loginToken=%s:%s&"
			+ "udid=%s";
	private static final String logoutRequestURL = serviceBaseURL
			+ "operation=logoutUser&"
			+ "sid=%s";
	/**
	 * channelId comes before sid, which is why the callers below pass channelID first to
	 * String.format.
	 */
	private static final String addToFavoritesRequestURL = serviceBaseURL
			+ "operation=addChannelToUserFavorites&"
			+ "channelId=%s&"
			+ "sid=%s";
	private static final String removeFromFavoritesRequestURL = serviceBaseURL
			+ "operation=removeChannelFromUserFavorites&"
			+ "channelId=%s&"
			+ "sid=%s";
	/**
	 * Unlike the other templates, this one names a script path and query rather than an operation
	 * parameter.
	 */
	private static final String getSubscribedChannelsRequestURL = serviceBaseURL
			+ "getcategory.php?"
			+ "sid=%s";
	private static final String keepAliveRequestURL = serviceBaseURL
			+ "operation=keepAlive&"
			+ "sid=%s";	
	
	// sends HTTP GET request to a URL and returns the server's response
	public static String loginUser(String email, String sha1pw, String udid) {
		String serviceResponse = "";
		String requestURL = String.format(loginRequestURL, Uri.encode(email), Uri.encode(sha1pw), Uri.encode(udid));

		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection != null) {
				// The sixty-second read timeout applies to each read. No connect timeout is set.
				urlConnection.setReadTimeout(60000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					// Copies in 1024-byte chunks and writes only bytesRead each time, so a
					// 2500-byte body arrives as 1024 + 1024 + 452.
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					// serviceResponse is set only after the whole body is read, so a failure
					// mid-stream returns an empty string rather than partial text.
					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnect runs on success and on failure alike, releasing the connection.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		Log.d("Login", serviceResponse);
		return serviceResponse;
	}
	
	public static String logoutUser(String sid) {
		String serviceResponse = "";
		// The session id is inserted as given, without encoding.
		String requestURL = String.format(logoutRequestURL, sid);

		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection != null) {
				urlConnection.setReadTimeout(60000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		Log.d("Logout", serviceResponse);
		return serviceResponse;
	}
	
	public static synchronized String addChannelToFavorites(String sid, String channelID) {
		String serviceResponse = "";
		HttpURLConnection urlConnection = null;
		// For example, channelID 42 and sid abc give
		// operation=addChannelToUserFavorites&channelId=42&sid=abc after the base URL.
		String url = String.format(addToFavoritesRequestURL, channelID, sid);
		
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			if (urlConnection != null) {
				urlConnection.setReadTimeout(60000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return serviceResponse;
	}
	
	public static synchronized String removeChannelFromFavorites(String sid, String channelID) {
		String serviceResponse = "";
		HttpURLConnection urlConnection = null;
		// Uses the same argument order as adding: channel id first, then session id.
		String url = String.format(removeFromFavoritesRequestURL, channelID, sid);
		
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			if (urlConnection != null) {
				urlConnection.setReadTimeout(60000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return serviceResponse;
	}
	
	public static String getUserChannels(String sid) {
		String serviceResponse = "";
		String requestURL = String.format(getSubscribedChannelsRequestURL, sid);
		// the session id is kept out of the log
		System.out.println("request url : " + getSubscribedChannelsRequestURL);
		
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection != null) {
				// This request alone uses a three-second read timeout instead of sixty seconds.
				urlConnection.setReadTimeout(3000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return serviceResponse;
	}
	
	// the first argument is not used; the request goes to the given URL
	public static String getDVRListForChannel(String channelID, String requestURL) {
		String serviceResponse = "";
		HttpURLConnection urlConnection = null;
		
		try {
			// requestURL must already be a complete URL, since it is used without formatting or
			// encoding.
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection != null) {
				urlConnection.setReadTimeout(60000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return serviceResponse;
	}
	
	/**
	 * Shares the class lock with the two favorites calls, so a keep-alive waits while either of
	 * them is in flight.
	 */
	public static synchronized String keepAliveUser(String sessionId) {
		String serviceResponse = "";
		String requestURL = String.format(keepAliveRequestURL, sessionId);

		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection != null) {
				urlConnection.setReadTimeout(60000);
				if (urlConnection.getInputStream() != null) {
					InputStream in = urlConnection.getInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int bytesRead = -1;
					while ((bytesRead = in.read(buffer)) != -1) {
						baos.write(buffer, 0, bytesRead);
					}

					serviceResponse = baos.toString("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return serviceResponse;
	}
	
}
