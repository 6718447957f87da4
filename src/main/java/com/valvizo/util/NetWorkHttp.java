/*
 * Sends blocking HTTP GET requests that fail quietly. Each request uses its own connection, which
 * is closed on every path.
 */
package com.valvizo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetWorkHttp
{
	/**
	 * GET of the url (which ends in "?") with the params appended as an encoded query. Returns the
	 * body, or an empty string on any error, never null.
	 */
	public static String HttpReq(String url, Map<String, String> params)
	{
		HttpURLConnection conn = null;
		try
		{
			StringBuilder query = new StringBuilder(url);
			boolean first = true;
			// Parameters follow the map's iteration order, and each pair is URL-encoded as UTF-8.
			// For example, {a=1, b="x y"} appends "a=1&b=x+y". A null map throws here and falls
			// into the catch, which returns "".
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				if (!first)
				{
					query.append('&');
				}
				first = false;
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				query.append('=');
				// A null value is sent as an empty one, for example "b=".
				query.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(query.toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("GET");
			// Any status other than 200, redirects included, gives "" without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the body in 1 KB chunks until read reports no more bytes, then decodes the
			// whole body as UTF-8.
			int amount = in.read(buf);
			while (amount > 0)
			{
				out.write(buf, 0, amount);
				amount = in.read(buf);
			}
			in.close();
			return out.toString("UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
