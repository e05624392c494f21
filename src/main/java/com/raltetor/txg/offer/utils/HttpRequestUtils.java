/*
 * Wraps the app's REST calls on the loopj AsyncHttpClient. Each public request method builds a URL
 * from a base address, a method name and optional path segments or query text, then creates a
 * fresh client carrying the ClientId and ClientSecret headers and an optional AccessToken, and
 * sends a GET, POST, PUT or DELETE. The outcome reaches the caller's Handler as a Message whose
 * Bundle holds the method name under "method"; what is Integer.MAX_VALUE with the raw body under
 * "data" when the JSON reply has IsSucc true, otherwise Integer.MIN_VALUE with text under "error".
 * A Code of "Unauthorized" turns that error text into the literal "Unauthorized", and summitPost
 * also opens a dialog through showNonOpen when Code is "NonOpen". goLogin separately clears stored
 * user settings and opens LoginActivity.
 */
package com.raltetor.txg.offer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.views.CustomDialog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * http请求工具类
 */
public class HttpRequestUtils {

	/**
	 * Every request method overwrites this with its own context on entry. The GET, PUT and DELETE
	 * helpers then pass cxt rather than context to the client, so the two refer to the same object
	 * while calls are made one after another.
	 */
	private static Context cxt;
	private static Dialog progDialog;
	/**
	 * The value is in milliseconds, so each new client waits up to 60 seconds before failing; it
	 * is applied through setTimeout in every request method.
	 */
	public static final int TIMEOUT = 60000;// 连接超时时间

	/*
	 * post请求
	 */
	public static void post(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			RequestParams params,// 请求参数
			ByteArrayEntity entity,
			String access_token,
			boolean isLoading

	) {
		// Posts the JSON entity to url + methodName and also renders params into the query string.
		// Both parts travel in the same request.
		cxt = context;
		// params is joined as its string form after '?', so it must be non-null; string
		// concatenation would otherwise append the text null to the URL.
		String path = url + methodName + "?" + params;
		// A new client per call keeps the headers added below, above all AccessToken, from
		// carrying over into later requests made with other tokens.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		// With a null token the request carries only the client id and secret headers, which lets
		// calls that need no login go through the same helper.
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {

			// Every transport error or non-2xx status lands here. The server body is only logged,
			// and the handler gets the fixed generic error text whatever the server said.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				// Integer.MIN_VALUE in what marks an error and Integer.MAX_VALUE a success. A
				// handler serving several calls tells them apart by the "method" entry.
				msg.what = Integer.MIN_VALUE;
				bd.putString("error","网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					// getBoolean and getString throw when IsSucc or Message is absent, so a reply
					// missing either field is treated as malformed together with non-JSON text.
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A malformed reply only raises a toast on context; the return means the
					// handler receives no message at all for this request.
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					// Whatever wording the server used, an Unauthorized code gives handlers the
					// one fixed string "Unauthorized" to test in the "error" entry.
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					// The whole JSON body, not a single field of it, is forwarded, so the handler
					// parses it again to read the payload.
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * bodypost请求
	 */
	public static void bodyPost(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			ByteArrayEntity entity,
			String access_token,
			boolean isLoading

	) {
		// Sends a POST whose data is only the JSON entity, with no query part. Unlike post, the
		// failure path forwards the server's own Message when the error body can be read.
		cxt = context;
		String path = url + methodName;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"bodypost请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				// msg stays empty when no body arrived, and sendFailure then substitutes its
				// generic text.
				String msg = "";
				if(responseString!=null){
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						if(jsonObject.has("Message")){
							msg = jsonObject.getString("Message");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// An error body that is not JSON is reported with the timeout text rather
						// than the generic one; summitPost leaves msg empty in the same case.
						msg = "连接超时";
					} 
				}
				sendFailure(serviceHanlder, methodName, msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				// The success path matches post: IsSucc picks between the "data" and "error"
				// entries, and a malformed body only toasts.
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 *  get请求
	 */
	public static void requestGet(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			String access_token,
			boolean isLoading) {
		// A plain GET on url + methodName, so any path values must already be part of methodName.
		// The reply is handled as in post.
		cxt = context;
		String path = url + methodName;

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求连接=====" + path);
		// cxt was set to context just above, so the request is tied to this call's context.
		client.get(cxt, path, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				// Success is not logged here before parsing, and a malformed reply again ends with
				// a toast and no handler message.
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";

					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);

			}
		});
	}

	/*
	 * get请求
	 */
	public static void Get(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			String param,// 拼接在方法名后的参数
			String access_token,
			boolean isLoading) {
		// A GET with an optional suffix after methodName. It is the only helper whose malformed
		// success reply still reaches the handler.
		cxt = context;
		String path;
		// param is appended with no separator, so it carries its own '/' or '?'. For example,
		// methodName "detail/" and param "42" give url + "detail/42", and a null param leaves url
		// + methodName.
		if (param != null) {
			path = url + methodName + param;
		} else {
			path = url + methodName;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"get请求rul====" + path);
		client.get(cxt, path, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error","网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Instead of only toasting, a malformed reply is sent as an error carrying the
					// data-error text, so failure, malformed and normal replies all produce a
					// handler message here.
					bd.putString("method", methodName);
					msg.what = Integer.MIN_VALUE;
					bd.putString("error","数据有误，请联系管理员！");
					msg.setData(bd);
					serviceHanlder.sendMessage(msg);
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * get请求
	 */
	public static void ParamsGet(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		// A GET with params rendered after '?' as in post; params must be non-null for the same
		// reason, and no body is sent.
		cxt = context;

		String path = url + methodName + "?" + params;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"Params参数get===" + path);
		client.get(cxt, path, new TextHttpResponseHandler() {

			// This failure path does not log the server body; it only forwards the generic error
			// text.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error","网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);

				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);

			}
		});
	}

	/*
	 * get请求     带分页
	 */
	public static void getPage(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			int pageIndex,// 页码
			int pageSize,// 每页大小
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		// A paged GET. Page index and size become path segments, and the optional params form the
		// query.
		cxt = context;
		String path;
		if (params != null) {
			// methodName is joined straight to pageIndex, so it must end with a slash. For
			// example, "list/" with page 2, size 10 and params whose string form is a=1 gives url
			// + "list/2/10?a=1".
			path = url + methodName + pageIndex + "/" + pageSize + "?" + params;
		} else {
			path = url + methodName + pageIndex + "/" + pageSize;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		// The paged GET helpers also send a JSON Content-Type header on each request.
		client.addHeader("Content-Type", "application/json");
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		// The request params argument is null because any query is already inside path. This
		// overload takes no context, so cxt is not used here.
		client.get(path, null, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * get请求     带分页
	 */
	public static void getPageTwo(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			int pageIndex,// 页码
			int pageSize,// 每页大小
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		// Pages like getPage, but the slash before the page index is added here.
		cxt = context;
		String path;
		if (params == null) {
			// Since the slash is inserted before pageIndex, methodName has none at its end. For
			// example, "list" with page 2 and size 10 yields url + "list/2/10", with "?" + params
			// added only when params is given.
			path = url + methodName + "/" + pageIndex + "/" + pageSize;
		} else {
			path = url + methodName + "/" + pageIndex + "/" + pageSize + "?" + params;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("Content-Type", "application/json");
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		client.get(path, null, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}


	/*
	 *  bodypost请求     带分页 body参数
	 */
	public static void bodyPostPage(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, 
			int pageIndex,// 页码
			int pageSize,// 每页大小
			ByteArrayEntity entity,
			String access_token,
			boolean isLoading) {
		cxt = context;
		// Page index and size follow methodName as slash-separated segments, while the filter goes
		// in the JSON entity. For example, "orders" with 1 and 20 gives url + "orders/1/20".
		String path = url + methodName + "/" + pageIndex + "/" + pageSize;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"bodypost请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * get请求     带分页
	 */
	public static void getPageSkuid(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			int pageIndex,// 页码
			int pageSize,// 每页大小
			String skuId,
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		cxt = context;
		String path;
		// skuId follows the page size as a third segment, and '?' plus params is always appended,
		// so params must be non-null. As in getPage, methodName must end with a slash.
		path = url + methodName + pageIndex + "/" + pageSize+ "/"+ skuId+"?" + params;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("Content-Type", "application/json");
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		client.get(path, null, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * bodypost请求
	 */
	public static void bodyPostParam(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			String param,
			ByteArrayEntity entity,
			String access_token,
			boolean isLoading

	) {
		cxt = context;
		// param becomes one path segment after a slash. For example, "cart" with "7" gives url +
		// "cart/7", and the entity is posted as the JSON body.
		String path = url + methodName + "/" + param;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"bodypost请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";

					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * bodypost  带查询参数和body的post请求
	 */
	public static void bodyPostRequest(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			String query,
			ByteArrayEntity entity,
			String access_token,
			boolean isLoading

	) {
		cxt = context;
		// query is appended unchanged after '?', so its encoding and any '&' separators come from
		// the caller, for example "a=1&b=2".
		String path = url + methodName +  "?" + query;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"bodypost请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";

					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * bodypost请求，失败时返回完整响应
	 */
	public static void CompareOrderPost(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			boolean compareFlag,
			ByteArrayEntity entity,
			String access_token,
			boolean isLoading

	) {
		cxt = context;
		// The boolean is rendered as "true" or "false". For example, compareFlag true gives url +
		// methodName + "/true".
		String path = url + methodName + "/" + compareFlag;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"bodypost请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					// Message is read only so that a reply without it counts as malformed; its
					// value is not kept.
					jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						responseString = "Unauthorized";
					} 
					// On IsSucc false the entire JSON reply goes under "error" instead of just
					// Message, so the handler can read any field of it. An Unauthorized code still
					// replaces it with the fixed literal.
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", responseString);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}


	/*
	 * DELETE请求
	 */
	public static void DELETE(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		cxt = context;

		// params is required, since it is joined after '?' with no null check.
		String path = url + methodName + "?" + params;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"Params参数get===" + path);
		// The DELETE sends no body; all request data is in the URL.
		client.delete(cxt, path, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/*
	 * PUT请求
	 */
	public static void PUT(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		cxt = context;

		String path;
		// With null params the URL ends at methodName, with no '?' at all.
		if (params != null) {
			path = url + methodName + "?" + params;
		} else {
			path =  url + methodName;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"Params参数get===" + path);
		// The null third argument means no request body is sent, so all data is carried in the
		// URL.
		client.put(cxt, path,null, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	/**
	 * Logs the user out. The stored mobile, password and user data are blanked first, and then
	 * ClearAll is called on the same preferences instance.
	 */
	public static void goLogin(Context ctx) {
		SharedPreferenceUtils.getInstance(ctx).setSettingUserMobile("");
		SharedPreferenceUtils.getInstance(ctx).setSettingUserPassword("");
		SharedPreferenceUtils.getInstance(ctx).setUserData("");
		SharedPreferenceUtils.getInstance(ctx).ClearAll();
		try {
			// Blocks the calling thread for 2000 ms before navigating. An interrupt only cuts the
			// wait short, and the method continues.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}

		// Navigation is skipped when CommonUtils.isForeground reports LoginActivity. Otherwise
		// goHome runs first and then LoginActivity is started from ctx.
		if (!CommonUtils.isForeground(ctx, "LoginActivity")) {
			SystemApplication.getInstance().goHome();
			ctx.startActivity(new Intent(ctx,LoginActivity.class));
		}
	}

	// The failure Message of bodyPost and summitPost: the server's Message, or the generic text when
	// it is empty or "null".
	private static void sendFailure(Handler serviceHanlder, String methodName, String msg) {
		// msg must be non-null because equals is called on it; both callers start it at "" and
		// only replace it with getString results.
		Message msgb = serviceHanlder.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("method", methodName);
		msgb.what = Integer.MIN_VALUE;
		// The text "null" is checked as well because it is what getString returns for a JSON null
		// Message.
		if (!msg.equals("") && !msg.equals("null")) {
			bd.putString("error", msg);
		}else{
			bd.putString("error","网络请求失败或系统异常！");
		}
		msgb.setData(bd);
		serviceHanlder.sendMessage(msgb);
	}

	/*
	 * post请求，可附带sellerIds请求头
	 */
	public static void summitPost(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			ByteArrayEntity entity,
			String access_token,
			String sellerIds, 
			boolean isLoading

	) {
		// Posts the JSON entity like bodyPost and reads a failure body the same way. It also
		// carries an optional sellerIds header and reacts to a NonOpen code.
		cxt = context;
		String path = url + methodName;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		// sellerIds is added as a header only when given, beside the token header.
		if(sellerIds != null) {
			client.addHeader("sellerIds", sellerIds);
		}
		CommonUtils.DebugLog(context,"bodypost请求url====" + path);
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				String msg = "";
				if(responseString!=null){
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						if(jsonObject.has("Message")){
							msg = jsonObject.getString("Message");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A body that cannot be parsed is reported with the generic network error
						// text.
					} 
				}
				sendFailure(serviceHanlder, methodName, msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Here a malformed success reply toasts the generic network text instead of
					// the data-error text, and again no message reaches the handler.
					CommonUtils.showToast(context,"网络请求失败或系统异常！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
						
					} else if (code.equals("NonOpen")) {
						// A NonOpen code opens the dialog on context with the server's message.
						// The error is still forwarded to the handler afterwards with that same
						// message.
						showNonOpen(context,message);
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}

	// 接口返回未开通时弹出提示
	public static void showNonOpen(final Context ctx,String msg) {
		// Builds a two-button CustomDialog on ctx, which must be able to host a dialog, such as an
		// Activity. The negative button only dismisses it.
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
		builder.setMessage(msg);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("去进货单", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button starts MainActivity with shopFlag set to true before
				// dismissing, using the same ctx that hosts the dialog.
				ctx.startActivity(new Intent(ctx,MainActivity.class).putExtra("shopFlag", true));
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/*
	 * get请求     带分页
	 */
	public static void getPageByUserId(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			int pageIndex,// 页码
			int pageSize,// 每页大小
			RequestParams params,// 请求参数
			String access_token,
			String userId) {
		// A paged GET that adds a user id segment and takes no loading flag.
		cxt = context;
		String path;
		if (params != null) {
			// userId follows the page size as a third segment, and methodName must end with a
			// slash as in getPage. For example, "list/" with 1, 10 and "u9" gives url +
			// "list/1/10/u9".
			path =  url + methodName + pageIndex + "/" + pageSize +"/"+userId + "?" + params;
		} else {
			path =  url + methodName + pageIndex + "/" + pageSize +"/" +userId ;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("Content-Type", "application/json");
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		client.get(path, null, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A malformed reply toasts the generic network text here, and the handler gets
					// no message.
					CommonUtils.showToast(context,"网络请求失败或系统异常！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}


	/*
	 * ParamsDELETE请求
	 */
	public static void ParamsDELETE(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, // 方法名
			String param,// 请求参数
			String access_token,
			boolean isLoading) {
		cxt = context;

		// As in Get, param is appended with no separator, but here it must be non-null and include
		// its own leading '/' or '?'.
		String path = url + methodName +param;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		client.delete(cxt, path, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"Params参数get成功===" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";

					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}


	/*
	 * post请求     带分页 body参数  带参数的请求
	 */
	public static void getPageBodyParams(final Context context, final Handler serviceHanlder, String url,// 地址
			final String methodName, 
			int pageIndex,// 页码
			int pageSize,// 每页大小
			ByteArrayEntity entity,
			RequestParams params,// 请求参数
			String access_token,
			boolean isLoading) {
		cxt = context;
		String path;
		if (params != null) {
			// Although the path is built like getPage, this sends a POST. The page index, size and
			// optional query go in the URL, the entity goes in the body, and methodName must end
			// with a slash.
			path = url + methodName + pageIndex + "/" + pageSize + "?" + params;
		} else {
			path = url + methodName + pageIndex + "/" + pageSize ;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.addHeader("Content-Type", "application/json");
		client.addHeader("ClientId", "YOUR_CLIENT_ID");
		client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		if (access_token != null) {
			client.addHeader("AccessToken", access_token);
		}
		CommonUtils.DebugLog(context,"请求url====" + path);
		// The entity is sent with an explicit application/json content type, in addition to the
		// Content-Type header added on the client.
		client.post(context, path, entity, "application/json", new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				CommonUtils.DebugLog(context,"请求失败==result==" + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				msg.what = Integer.MIN_VALUE;
				bd.putString("error", "网络请求失败或系统异常！");
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CommonUtils.DebugLog(context,"请求成功====" + methodName + responseString);
				Message msg = serviceHanlder.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString("method", methodName);
				boolean isSucc = true;
				String message = "";
				String code = "";
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					isSucc = jsonObject.getBoolean("IsSucc");
					message = jsonObject.getString("Message");
					if (jsonObject.has("Code")) {
						code = jsonObject.getString("Code");
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context,"数据有误，请联系管理员！");
					return;
				}
				if (!isSucc) {
					if (code.equals("Unauthorized")) {
						message = "Unauthorized";
					}
					msg.what = Integer.MIN_VALUE;
					bd.putString("error", message);
				} else {
					msg.what = Integer.MAX_VALUE;
					bd.putString("data", responseString);
				}
				msg.setData(bd);
				serviceHanlder.sendMessage(msg);
			}
		});
	}
}
