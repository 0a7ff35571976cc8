/*
 * Sends one HTTP POST or GET and reads the whole reply body into a single string. Each public
 * overload ends in the four-argument HttpPostReturn or HttpGetReturn. The two-argument forms pass
 * the static default timeouts, and the String forms return only the body from the resulting
 * HttpReturns. No failure is thrown: each is caught, printed and mapped to an HttpReturns status,
 * so a caller must use the HttpReturns forms to tell an error from an empty reply.
 */
package com.talletia.itp.ssb.framework.commonutil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class HttpHelp {
	/**
	 * http连接超时时间
	 */
	private static int connectTimeout = 15000;
	/**
	 * http读取超时时间
	 */
	private static int readTimeout = 15000;

	/**
	 * @return http连接超时时间
	 */
	public static int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * @param connectTimeout http连接超时时间
	 */
	public static void setConnectTimeout(int connectTimeout) {
		// The field is static, so this changes the default for every later call of the overloads
		// that take no timeout arguments. Values are milliseconds, so the default 15000 is 15
		// seconds.
		HttpHelp.connectTimeout = connectTimeout;
	}

	/**
	 * @return http读取超时时间
	 */
	public static int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * @param readTimeout http读取超时时间
	 */
	public static void setReadTimeout(int readTimeout) {
		HttpHelp.readTimeout = readTimeout;
	}

	/**
	 * @param url  The url
	 * @param query The query
	 * @return String
	 */
	public static String HttpPost(String url, String query) {

		// On failure this is the text read before the error, usually "", so an error looks the
		// same as an empty reply.
		return HttpPostReturn(url, query,connectTimeout,readTimeout).getD();

	}
	
	/**
	 * @param url  The url
	 * @param query The query
	 * @param _connectTimeout http连接超时时间
	 * @param _readTimeout http读取超时时间
	 * 
	 * @return String
	 */
	public static String HttpPost(String url, String query,int _connectTimeout,int _readTimeout) {

		return HttpPostReturn(url, query,_connectTimeout,_readTimeout).getD();

	}

	/**
	 * @param url  The url
	 * @param query The query
	 * @return HttpReturns
	 */
	public static HttpReturns HttpPostReturn(String url, String query) {
		
		return HttpPostReturn( url,  query,connectTimeout,readTimeout);
	}
	
	
	/**
	 * @param url  The url
	 * @param query The query
	 * @param _connectTimeout http连接超时时间
	 * @param _readTimeout http读取超时时间
	 * @return HttpReturns
	 */
	@SuppressWarnings("unused")
	public static HttpReturns HttpPostReturn(String url, String query,int _connectTimeout,int _readTimeout) {
		HttpReturns re = new HttpReturns();
		long starttm = 0;
		long endtm = 0;
		BufferedReader reader = null;
		StringBuffer entity = new StringBuffer();

		HttpURLConnection urlcon = null;
		try {
			starttm = System.currentTimeMillis();
			// A malformed url throws MalformedURLException, an IOException, and gets the
			// IOException status. A non-HTTP scheme fails the cast and ends as ServerErr.
			urlcon = (HttpURLConnection) (new URL(url).openConnection());
			urlcon.setUseCaches(false);
			urlcon.setDoOutput(true);
			urlcon.setRequestMethod("POST");
			urlcon.setRequestProperty("Content-type", "text/html");
			urlcon.setRequestProperty("Accept-Charset", "utf-8");
			urlcon.setRequestProperty("contentType", "utf-8");
			// A negative timeout throws IllegalArgumentException, reported as ServerErr. Zero
			// waits without limit.
			urlcon.setConnectTimeout(_connectTimeout);
			urlcon.setReadTimeout(_readTimeout);
			// The body is encoded as UTF-8, and the reply below is decoded as UTF-8.
			byte[] bypes = query.getBytes("UTF-8");
			// A null query has already thrown NullPointerException in getBytes, giving ServerErr.
			// Opening the output stream connects, so connect refusals and connect timeouts arise
			// here.
			urlcon.getOutputStream().write(bypes, 0, bypes.length);
			urlcon.getOutputStream().flush();
			urlcon.getOutputStream().close();
			// getInputStream waits for the status. For 404 or 410 HttpURLConnection throws
			// FileNotFoundException, and for other error codes a plain IOException.
			reader = new BufferedReader(new InputStreamReader(urlcon.getInputStream(), "UTF-8"));
			String line;
			endtm = System.currentTimeMillis();
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so a reply of a, newline, b is stored as "ab".
				entity.append(line);
			}

			endtm = System.currentTimeMillis();

			re.setS(true);

		} catch (java.net.ConnectException e) {

			// ConnectException and SocketTimeoutException are IOException subclasses, so their
			// catches must come before the IOException catch or they would never be reached.
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.ConnectException);
			e.printStackTrace();
		} catch (java.net.SocketTimeoutException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.SocketTimeoutException);
			e.printStackTrace();
		} catch (java.io.FileNotFoundException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.FileNotFoundException);
			e.printStackTrace();
		} catch (java.io.IOException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.IOException);
			e.printStackTrace();
		} catch (Exception e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.ServerErr);
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
				if (urlcon != null)
					urlcon.disconnect();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// This runs after the finally block on every path, so a failed call carries whatever lines
		// were read before the error.
		re.setD(entity.toString());

		return re;
	}
	
	public static String HttpGet(String url, String query)
	{
		return HttpGetReturn( url,  query,connectTimeout,readTimeout).getD();
	}
	
	public static String HttpGet(String url, String query,int _connectTimeout,int _readTimeout)
	{
	
		return HttpGetReturn( url,  query,_connectTimeout,_readTimeout).getD();
	}
	public static HttpReturns HttpGetReturn(String url, String query)
	{
		
		return HttpGetReturn( url,  query,connectTimeout,readTimeout);
	}
	public static HttpReturns HttpGetReturn(String url, String query,int _connectTimeout,int _readTimeout) {
		HttpReturns re = new HttpReturns();
		String result = "";
		BufferedReader in = null;
		try {
			// The query is appended after "?" without encoding, so it must already be URL-encoded.
			// A null query becomes the text null, and an empty query leaves a trailing "?".
			String urlNameString = url + "?" + query;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			connection.setConnectTimeout(_connectTimeout);
			connection.setReadTimeout(_readTimeout);
			connection.connect();
			// Reading the headers sends the request and parses the response head before the body
			// stream is opened.
			connection.getHeaderFields();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// The reader above has no charset argument, so the body is decoded with the platform
			// default, unlike the UTF-8 used by HttpPostReturn.
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			re.setS(true);
			} catch (java.net.ConnectException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.ConnectException);
			e.printStackTrace();

		} catch (java.io.FileNotFoundException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.FileNotFoundException);
			e.printStackTrace();

		} catch (java.net.SocketTimeoutException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.SocketTimeoutException);
			e.printStackTrace();
		} catch (java.io.IOException e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.IOException);
			e.printStackTrace();
		} catch (Exception e) {
			re.setC(com.talletia.itp.ssb.framework.commonutil.HttpReturns.enumHttpReturnStatue.ServerErr);
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		re.setD(result);
		return re;
	}
	
}
