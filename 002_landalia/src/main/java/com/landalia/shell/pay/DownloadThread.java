/*
 * Runs one HTTP transfer on its own thread and reports the outcome through the task's handler. run
 * builds a fresh client with createHttpClient and asks getProxyHost whether to route through the
 * system default proxy. It then sends a POST when the task carries an entity and a GET otherwise,
 * and streams a 200 or 206 body into task.path when one is set. Message what 0 is sent once the
 * body has been fully read; any early return or exception leaves the success flag false, so the
 * finally block sends what -1 instead.
 */
package com.landalia.shell.pay;

import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.landalia.shell.sdk.LandaliaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

final class DownloadThread extends Thread
{

		/**
		 * Read by run for its context, entity, url, path and handler; handler must be non-null
		 * because both the success and the failure paths send to it.
		 */
		final HttpRequest task;

		DownloadThread(HttpRequest task)
		{
				this.task = task;
		}

		/**
		 * Builds a new client on every call, with redirects followed and http and https registered
		 * on ports 80 and 443 behind a single-connection manager; if that setup throws, a client
		 * with default connection handling and the same params is returned instead.
		 */
		private static HttpClient createHttpClient()
		{
				BasicHttpParams params = new BasicHttpParams();
				// Connection and socket timeout of 15 seconds.
				HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
				HttpConnectionParams.setSoTimeout(params, 15 * 1000);
				HttpClientParams.setRedirecting(params, true);
				HttpClient client = null;
				try
				{
						// Protocol registry for plain HTTP and HTTPS
						SchemeRegistry secondarySchemeRegistry = new SchemeRegistry();
						secondarySchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
						secondarySchemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
						SingleClientConnManager ccm = new SingleClientConnManager(params, secondarySchemeRegistry);
						client = new DefaultHttpClient(ccm, params);
				}
				catch (Exception e)
				{
						client = new DefaultHttpClient(params);
				}
				return client;
		}

		/**
		 * Returns the system default proxy only when the device is not on a usable wifi link,
		 * meaning wifi is enabled and reports a nonzero IP address. A null context, a missing
		 * WifiManager or an exception leaves the flag false, so a default host, if one exists, is
		 * used; with no default host the result is null.
		 */
		private HttpHost getProxyHost()
		{
				String proxyHost = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();

				boolean isWifiNetwork = false;
				try
				{
						if (task.context != null)
						{
								WifiManager manager = (WifiManager) task.context.getSystemService("wifi");
								if (manager != null)
								{
										isWifiNetwork = manager.isWifiEnabled();
										if (isWifiNetwork)
										{
												try
												{
														WifiInfo wifiinfo = manager.getConnectionInfo();
														// An address of 0 is treated as not connected, so
														// the proxy route applies as on a mobile link.
														if (wifiinfo.getIpAddress() == 0)
														{
																isWifiNetwork = false;
														}
												}
												catch (Exception e)
												{
														// Wifi is enabled but its connection info can't be read: still treat it as wifi
														isWifiNetwork = true;
												}
										}
								}
						}
				}
				catch (Exception e)
				{
				}
				HttpHost proxy = null;
				if (!isWifiNetwork && proxyHost != null)
				{
						proxy = new HttpHost(proxyHost, proxyPort);
				}
				return proxy;
		}

		@Override
		public final void run()
		{
				InputStream in = null;

				OutputStream os = null;

				boolean ret = false;

				HttpClient httpclient = null;

				try
				{
						httpclient = createHttpClient();

						HttpHost proxy = getProxyHost();

						HttpUriRequest request;

						// A non-null entity selects POST with that body; otherwise a bare GET is
						// sent to the same url.
						if (task.entity != null)
						{
								HttpPost post = new HttpPost(task.url);

								post.setEntity(task.entity);

								request = post;
						}
						else
						{
								request = new HttpGet(task.url);
						}

						if (proxy != null)
						{
								httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

								// when using a proxy add header "X-Online-Host" to get the
								// real host address
								request.setHeader("X-Online-Host", request.getURI().getHost());
						}

						HttpResponse httpresponse = httpclient.execute(request);

						StatusLine statusLine = httpresponse.getStatusLine();

						// Stays 0 when the response has no status line, which then falls into the
						// failure branch below.
						int statusCode = 0;
						if (statusLine != null)
						{
								statusCode = statusLine.getStatusCode();
						}

						LandaliaLog.v("HttpUtil statusCode = " + statusCode);

						if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT)
						{
								Header contentType = httpresponse.getFirstHeader(HTTP.CONTENT_TYPE);

								// 需要处理wml//text/vnd.wap.wml
								if (null != contentType && null != contentType.getValue() && contentType.getValue().indexOf("wap.wml") != -1)
								{
										httpresponse = httpclient.execute(request);

										int statusCode1 = httpresponse.getStatusLine().getStatusCode();
										LandaliaLog.v("HttpUtil statusCode1 = " + statusCode1);
										if (statusCode1 != HttpStatus.SC_OK && statusCode1 != HttpStatus.SC_PARTIAL_CONTENT)
										{
												request.abort();
												return;
										}
								}

								HttpEntity httpentity = httpresponse.getEntity();

								if (httpentity != null)
								{
										in = httpentity.getContent();
								}
								else
								{
										// Returning here leaves ret false, so a response without
										// an entity is reported as -1.
										return;
								}
						}
						else
						{
								in = null;

								request.abort();

								return;
						}

						byte[] b = new byte[1024 * 10];

						int i = 0;
						// The parent directory is the text up to the last slash, so path must
						// contain a '/' or substring throws and the run fails. An existing file is
						// deleted and recreated, so each run overwrites rather than appends.
						if (task.path != null)
						{
								String temp = task.path.substring(0, task.path.lastIndexOf('/'));
								File file = new File(temp);
								if (!file.exists())
								{
										file.mkdirs();
								}
								file = new File(task.path);
								if (file.exists())
								{
										file.delete();
								}
								file.createNewFile();
								os = new FileOutputStream(file);
						}
						// With no path the body is still read to the end and discarded, and the
						// run still counts as success; each 10 KB chunk is flushed as soon as it
						// is written.
						while ((i = in.read(b)) != -1)
						{
								if (os != null)
								{
										os.write(b, 0, i);
										os.flush();
								}
						}
						// ret is set only after this send, so a run that reaches it is not also
						// reported as -1 by the finally block.
						task.handler.sendMessage(task.handler.obtainMessage(0));

						ret = true;

						LandaliaLog.v("HttpUtil End");
				}
				catch (Exception e)
				{
						e.printStackTrace();
						LandaliaLog.e("HttpUtil exception = " + e.toString());
				}
				finally
				{
						// Each run creates its own client, so its connection manager is shut down
						// here on both success and failure.
						if (httpclient != null)
						{
								httpclient.getConnectionManager().shutdown();
						}
						if (in != null)
						{
								try
								{
										in.close();
								}
								catch (IOException e)
								{
								}
						}
						if (os != null)
						{
								try
								{
										os.close();
								}
								catch (IOException e)
								{
								}
						}
						// Non-200/206 status, a missing entity, a failed wml retry and any
						// exception all arrive here with ret false.
						if (!ret)
						{
								task.handler.sendMessage(task.handler.obtainMessage(-1));
						}
						LandaliaLog.v("HttpUtil finally");
				}
		}
}
