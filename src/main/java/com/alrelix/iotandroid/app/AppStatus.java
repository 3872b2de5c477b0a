/*
 * Reports whether the device has usable internet. isOnline first asks the system connectivity
 * service for an active, connected network, then confirms reachability by running a shell ping
 * against one of two hosts. The outcome is stored in the shared singleton's connected field.
 * getInstance must run first, because it stores the application context in the static field that
 * isOnline reads; without it the lookup throws, and the previous connected value is returned.
 */
package com.alrelix.iotandroid.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppStatus {

	static Context context;
	private static AppStatus instance = new AppStatus();

	ConnectivityManager connectivityManager;
	boolean connected = false;
	NetworkInfo wifiInfo;
	NetworkInfo mobileInfo;

	public static AppStatus getInstance(Context ctx) {
		context = ctx.getApplicationContext();
		return instance;
	}

	public boolean isOnline() {
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			// The second host is pinged only if the first fails, and neither is pinged when no
			// network is connected.
			connected = connected && (ping("www.baidu.com") || ping("www.alipay.com"));
			return connected;

		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: "
					+ e.getMessage());
			Log.v("connectivity", e.toString());
		}
		// Reached only after an exception, so the value returned is whatever an earlier call left
		// in connected.
		return connected;
	}
	public static final boolean ping(String ip) {
		String result = null;
		Process p = null;
		try {

			// -c 1 sends a single echo request, and -w 100 sets an overall deadline of 100 seconds
			// for the command.
			p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ip);// ping1次
			// 读取ping的内容
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			// The output is drained before waitFor so the child process cannot stall on a full
			// output pipe.
			while ((content = in.readLine()) != null) {
				stringBuffer.append(content);
			}
			Log.d("------ping-----", "result content : " + stringBuffer.toString());

			// PING的状态
			int status = p.waitFor();
			// Exit status 0 means a reply came back; any other status counts as unreachable.
			if (status == 0) {
				result = "success";
				return true;
			} else {
				result = "failed";
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
		} finally {
			// Runs on every path, including the early return true, so the process is always
			// destroyed.
			if (p != null) {
				p.destroy();
			}
			Log.d("----result---", "result = " + result);
		}
		return false;
	}
}
