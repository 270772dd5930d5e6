/*
 * Sends POST requests and returns response bodies as strings, in three ways. The instance
 * doRequest(url, content) turns the text into UTF-8 bytes, encrypts them with the SE singleton and
 * gzips them, then reverses those steps on the reply. The map-based instance doRequest posts
 * buildInfo's sorted key=value text and reads the reply as it arrives. The static map variant
 * posts URL-encoded form data over HttpURLConnection. Both instance methods get their client from
 * NetworkImpl with the stored context and try at most twice, two seconds apart, while compress and
 * unzip handle the gzip steps.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class GetDataImpl {

	private Context mContext;
	/**
	 * There is only one shared instance, so the context given to the first getInstance call is
	 * kept and later contexts are ignored.
	 */
	private static GetDataImpl mInstance;

	private GetDataImpl(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot create two
	 * instances.
	 */
	public static synchronized GetDataImpl getInstance(Context ctx) {
		if (null == mInstance) {
			mInstance = new GetDataImpl(ctx);
		}
		return mInstance;
	}

	/**
	 * Returns null if the client, URL or content is missing or blank, if no attempt gets HTTP 200,
	 * if the thread is interrupted while waiting, or if unzipping or decrypting fails.
	 */
	public String doRequest(String url, String content) {
		HttpClient client = NetworkImpl.getHttpClient(mContext);
		if (null == client) {
			return null;
		}
		if (null == url || url.trim().equals("")) {
			return null;
		}
		if (null == content || content.trim().equals("")) {
			return null;
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("content-type", "application/octet-stream");
		httpPost.setHeader("csd-g", "1");
		httpPost.setHeader("csd-ae", "1");
		try {
			// The body is encrypted first and gzipped second, so the reply is handled in the
			// opposite order: unzip, then decrypt.
			byte[] plain_bytes = content.getBytes("utf-8");
			byte[] secret = SE.getInstance().encrypt(plain_bytes);
			HttpEntity entity = new ByteArrayEntity(compress(secret));
			httpPost.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponse response = null;
		InputStream res_InputStream = null;
		int reconnectCount = 0;
		// There are at most two attempts. After the first failure reconnectCount is 1, the thread
		// sleeps 2000 ms and tries again. After the second failure it is 2, the loop ends and
		// res_InputStream is still null.
		while (true) {
			try {
				response = client.execute(httpPost);
				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					res_InputStream = response.getEntity().getContent();
					break;
				}
				// Releases the body of a non-200 response before the next attempt.
				response.getEntity().consumeContent();
			} catch (Exception e) {

			}
			// Exceptions from execute are swallowed and count as a failed attempt, the same as a
			// non-200 status.
			reconnectCount++;
			if (reconnectCount == 2) {
				break;
			} else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt during the wait ends the request at once with null and does not
					// retry.
					return null;
				}
			}
		}
		if (null == res_InputStream) {
			return null;
		}
		// unzip returns null for a body that is not valid gzip, which skips decryption and makes
		// the result null.
		byte[] secret = unzip(res_InputStream);
		byte[] plain = null;
		String plainStr = null;
		if (null != secret) {
			// Decrypts the whole unzipped array; decrypt returns null when it fails.
			plain = SE.getInstance().decrypt(secret, 0, secret.length);
		}
		if (null != plain) {
			try {
				plainStr = new String(plain, "utf-8");// 得到结果
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return plainStr;
	}

	/**
	 * Static, so it needs no instance or context. It posts params as form data with 30-second
	 * connect and read timeouts and skips entries with a null key or value. Any failure, including
	 * a non-200 status, is rethrown wrapped in a new Exception. For example, {a=1, b=x y} is sent
	 * as a=1&b=x+y, in the map's iteration order.
	 */
	public static String doRequest(String getUrl, Map<String,String> params) throws Exception {

		HttpURLConnection httpConn = null;
		String ret = "";
		try {
			URL url = new URL(getUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setConnectTimeout(30 * 1000); 
			httpConn.setReadTimeout(30 * 1000);
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			Iterator<?> iter = params.entrySet().iterator();
			Map.Entry<?, ?> element;
			while (iter.hasNext()) {
				element = (Map.Entry<?, ?>) iter.next();
				if(element.getValue()==null || element.getKey()==null) {
					Logger.e("tag", "elenment is null");
					continue;
				}
				buffer.append(URLEncoder.encode(element.getKey().toString(),"UTF-8"));
				buffer.append("=");
				buffer.append(URLEncoder.encode(element.getValue().toString(),"UTF-8"));
				buffer.append("&");
			}
			Logger.e("doRoleMessageRequest", "============="+buffer);
			// Removes the '&' added after the last pair; an empty map leaves an empty body.
			if (buffer.length() > 0) {
				buffer = buffer.deleteCharAt(buffer.length() - 1);
			}
			// URL-encoded text holds only ASCII characters, so the default charset here gives the
			// same bytes as UTF-8.
			byte[] b = buffer.toString().getBytes();
			OutputStream os = httpConn.getOutputStream();
			os.write(b);
			os.flush();
			os.close();
			
			int statusCode = httpConn.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream is = httpConn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
				String line;
				StringBuffer reBuf = new StringBuffer();
				// readLine strips line breaks, so a reply spread over several lines comes back
				// joined into one line.
				while ((line = reader.readLine()) != null) {
					reBuf.append(line);
				}
				ret = reBuf.toString();
				reader.close();
				is.close();
			} else {
				throw new Exception("Error occur when try to visit the url:"
						+ url.getPath() + " using HttpURLConnection");
			}
		} catch (Exception ex) {
			throw new Exception("Error occur execute HttpRemoteProxy.performImpl(), the caused by "
					+ ex);
		} finally {
			// Runs on success and on failure, so the connection is always disconnected.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return ret;
	}

	/**
	 * Uses the same checks and two-attempt loop as the encrypted variant. The body is buildInfo's
	 * plain text, and the reply is read as it is, with no unzip or decrypt.
	 */
	public String doRequest(String url, Map<String,String> params,
			String sign_key) {
		HttpClient client = NetworkImpl.getHttpClient(mContext);
		if (null == client) {
			return null;
		}
		if (null == url || url.trim().equals("")) {
			return null;
		}
		if (null == params) {
			return null;
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("content-type", "application/octet-stream");
		try {
			byte[] plain_bytes = buildInfo(params).getBytes(
					"utf-8");
			HttpEntity entity = new ByteArrayEntity(plain_bytes);
			httpPost.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponse response = null;
		InputStream res_InputStream = null;
		int reconnectCount = 0;
		while (true) {
			try {
				response = client.execute(httpPost);
				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					res_InputStream = response.getEntity().getContent();
					break;
				}
				response.getEntity().consumeContent();
			} catch (Exception e) {

			}
			reconnectCount++;
			if (reconnectCount == 2) {
				break;
			} else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		if (null == res_InputStream) {
			return null;
		}
		byte[] plain = null;
		String plainStr = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int len;
			// Copies the reply into memory. On an IOException the post is aborted, plain stays
			// null and the method returns null.
			while ((len = res_InputStream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			plain = out.toByteArray();
			res_InputStream.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
		}
		if (null != plain) {
			try {
				plainStr = new String(plain, "utf-8");// 得到结果
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return plainStr;
	}

	/**
	 * Joins entries as key=value pairs separated by '&', with keys in sorted order and values not
	 * encoded. A null map gives null and an empty map gives "". For example, {b=2, a=1} gives
	 * "a=1&b=2", and a null value is written as the text "null".
	 */
	public static String buildInfo(Map<String,String> params) {
		if (null == params) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		Object[] key_arr = params.keySet().toArray();
		if (key_arr.length == 0) {
			return "";
		}
		// Sorts the keys by natural String order. With a single key the loop does not run, and
		// only the final pair is appended.
		Arrays.sort(key_arr);
		for (int i = 0; i < key_arr.length - 1; i++) {
			sb.append(key_arr[i].toString());
			sb.append("=");
			sb.append(params.get(key_arr[i].toString()));
			sb.append("&");
		}
		sb.append(key_arr[key_arr.length - 1].toString());
		sb.append("=");
		sb.append(
				params.get(key_arr[key_arr.length - 1].toString()));
		return sb.toString();
	}

	/**
	 * Reads the stream to the end and decodes it with the platform default charset; a null stream
	 * or any exception gives null.
	 */
	public String convertInputStreamToString(InputStream in) {
		try {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
			return new String(output.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gzips an in-memory array. The output is read only after the stream overload has written the
	 * gzip trailer.
	 */
	public static byte[] compress(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩
		compress(bais, baos);
		byte[] output = baos.toByteArray();
		baos.flush();
		baos.close();
		bais.close();
		return output;
	}

	public static void compress(InputStream is, OutputStream os)
			throws Exception {
		// finish writes the gzip trailer, and close also closes the given output stream.
		GZIPOutputStream gos = new GZIPOutputStream(os);
		byte[] data = new byte[1024];
		int count;
		while ((count = is.read(data, 0, data.length)) != -1) {
			gos.write(data, 0, count);
		}
		gos.finish();
		gos.close();
	}

	/**
	 * Decompresses a whole gzip stream into memory. A null stream or an IOException gives null,
	 * and in the error case the input is closed; on success, closing gin closes it too.
	 */
	public static byte[] unzip(InputStream in) {
		try {
			if (in == null) {
				return null;
			}
			GZIPInputStream gin = new GZIPInputStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = gin.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			gin.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			Logger.print_red("unzip_error", e.getLocalizedMessage());
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return null;
	}

}
