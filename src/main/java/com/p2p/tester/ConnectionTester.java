/*
 * Runs a repeated connection test against one device ID on a background thread and reports each
 * attempt and a final summary to a log and a Handler. checkDID validates the form input first.
 * startTester then initialises the P2P library and optionally runs a wake-up query before each
 * connect. It connects, exchanges one read/write acknowledgement, closes the session and waits
 * before the next round. stopTester shares the isTesterRun, isReadWriteDate and mSession fields
 * with that thread so it can cut a running test short. Both normal exits of the thread clear the
 * running flags and send message 2 to the Handler.
 */
package com.p2p.tester;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.p2p.P2PSDK;
import com.p2p.Util.LogUtil;
import com.p2p.Util.P2PUtil;
import com.p2p.model.DIDModel;
import com.p2p.model.SessionModel;
import com.p2p.model.WakeupQuery;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds field checks to the base validation and drives the whole test run from startTester.
 */
public class ConnectionTester extends BaseTester {
	public ConnectionTester(Context context, Handler handle) {
		super(context, handle);
	}

	/**
	 * Rejects the model at the first bad field, showing a message. A non-empty wakeupKey must be
	 * exactly 16 characters, and each non-empty IP must pass P2PUtil.ipCheck. Empty fields are
	 * skipped, and only then does the base class check run.
	 */
	@Override
	public boolean checkDID(DIDModel didModel) {
		if (!TextUtils.isEmpty(didModel.wakeupKey)) {
			if (didModel.wakeupKey.length() != 16) {
				showInfo("WakeupKey 长度错误！");
				return false;
			}
		}
		if (!TextUtils.isEmpty(didModel.ip1)) {
			if (!P2PUtil.ipCheck(didModel.ip1)) {
				showInfo("请填写正确的 IP 地址！");
				return false;
			}
		}
		if (!TextUtils.isEmpty(didModel.ip2)) {
			if (!P2PUtil.ipCheck(didModel.ip2)) {
				showInfo("请填写正确的 IP 地址！");
				return false;
			}
		}
		if (!TextUtils.isEmpty(didModel.ip3)) {
			if (!P2PUtil.ipCheck(didModel.ip3)) {
				showInfo("请填写正确的 IP 地址！");
				return false;
			}
		}
		return super.checkDID(didModel);
	}

	static final String Default_WakeupInfo = "PPCS_Wakeup_Info0";
	static final int Default_0x7X_Timeout = 15;
	final int Allow_Check_0x7F = 1;

	/**
	 * When AVAILABLE_0x7X_Timeout is set, wraps the init string and timeout in a JSON object and
	 * adds WakeupInfo only when it is non-empty. It returns an empty string if JSON building
	 * throws. Without the flag it returns initString unchanged.
	 */
	public String getServerString(String initString, int timeout, String wakeupInfo) {
		if (P2PSDK.AVAILABLE_0x7X_Timeout) {
			JSONObject json = new JSONObject();
			try {
				json.put("InitString", initString);
				json.put("0x7X_Timeout", timeout);

				if (!"".equals(wakeupInfo)) {
					json.put("WakeupInfo", wakeupInfo);
				}
				return json.toString().trim();
			} catch (JSONException e) {
				LogUtil.e("getInitString error: " + e.getMessage());
			}
			return "";
		} else {
			return initString;
		}
	}

	/**
	 * Returns at once; all the work, including blocking PPCS calls, runs on a new thread.
	 */
	@Override
	public void startTester(final DIDModel didModel) {
		LogUtil.d("startTester...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("didModel:" + didModel.toString());
				String init = didModel.initString;
				isTesterRun = true;
				mP2PSDK.mIsConnectionTesterRun = true;
				// Starts from the SDK flag, but initializeP2P returning -2 also switches the run
				// to the ByServer connect call.
				boolean isByServer = P2PSDK.AVAILABLE_0x7X_Timeout;

				int mRepeat;
				// Mode 4 makes at most two passes, the second only when AVAILABLE_CHECK_0x79 is
				// set. Every other mode uses the user's repeat count.
				if (didModel.mode == 4) {
					mRepeat = P2PSDK.AVAILABLE_CHECK_0x79 ? 2 : 1;
				} else {
					mRepeat = didModel.repeat;
				}
				int connectMode;
				switch (didModel.mode) {
					case 0:
						connectMode = 0;
						break;
					case 1:
						connectMode = 1;
						break;
					case 2:
						connectMode = 30;
						break;
					case 3:
						connectMode = 31;
						break;
					case 4:
						connectMode = 127;
						break;
					case 5:
						connectMode = P2PSDK.AVAILABLE_TCP_RELAY ? 122 : 126;
						break;
					case 7:
						connectMode = P2PSDK.AVAILABLE_TCP_RELAY ? 123 : 126;
						break;
					// Without TCP relay, mode 8 falls through into case 6 and gets 94, like mode
					// 6.
					case 8:
						if (P2PSDK.AVAILABLE_TCP_RELAY) {
							connectMode = 124;
							break;
						}
					case 6:
						connectMode = 94;
						break;
					case 9:
						connectMode = 122;
						break;
					default:
						connectMode = ((byte) -99);
						break;
				}

				LogUtil.d("bEnableLanSearch: " + connectMode); // 是否允许 LanSearch

				// Only modes above 8 pass a WakeupInfo value into the JSON; lower modes send just
				// the init string and timeout.
				if (isByServer) {
					/** build for PPCS_Server **/
					if (didModel.mode > 8) {
						//wakeUp
						init = getServerString(didModel.initString, Default_0x7X_Timeout, "PPCS_Wakeup_Info");
					} else {
						//check connection timeout only. Not need WakeupInfo for it.
						init = getServerString(didModel.initString, Default_0x7X_Timeout, "");
					}
				}

				// Query IPs are collected only when a wakeup key is set, so the list holds at most
				// three entries, matching the size of the sleeps array below.
				List<String> query_ips = new ArrayList<String>();
				if (!TextUtils.isEmpty(didModel.wakeupKey)) {
					if (!TextUtils.isEmpty(didModel.ip1)) {
						query_ips.add(didModel.ip1);
					}
					if (!TextUtils.isEmpty(didModel.ip2)) {
						query_ips.add(didModel.ip2);
					}
					if (!TextUtils.isEmpty(didModel.ip3)) {
						query_ips.add(didModel.ip3);
					}
				}

				mP2PSDK.updateDIDModel(didModel);
				// Any result other than 0 or -2 ends the thread here after logging, clearing both
				// running flags and notifying the Handler.
				switch (mP2PSDK.initializeP2P(didModel.initString)) {
					case 0:
						break;
					case -2:
						isByServer = true;
						break;
					default:
						updateLog(mP2PSDK.mLastResultString);
						isTesterRun = false;
						mP2PSDK.mIsConnectionTesterRun = false;
						mHandle.sendEmptyMessage(2);
						return;
				}

				updateLog(mP2PSDK.mLastResultString);
				LogUtil.d("start p2p network...");
				mP2PSDK.networkDetect(isByServer ? didModel.initString : null);
				updateLog(mP2PSDK.mLastResultString);
				LogUtil.d(mP2PSDK.mLastResultString);
				long success_count = 0;
				long min_time = 0;
				long max_time = 0;
				long total_time = 0;
				long LAN = 0;
				long P2P = 0;
				long RLY_1024 = 0;
				long TCP = 0;
				int connect_time = 0;
				String wakeupTime = "";

				// stopTester clears isTesterRun, so the loop ends after the current attempt at the
				// latest.
				while (isTesterRun && connect_time < mRepeat) {
					LogUtil.d("mRepeat:" + mRepeat + " connect_time:" + connect_time);
					connect_time += 1;
					int sleep_time = didModel.delaySec;

					//*******************************
					// Wake By Internet module
					//*******************************
					if (!TextUtils.isEmpty(didModel.wakeupKey)) {
						// The wake-up query uses only the part of the DID before the first colon.
						String serial = didModel.did.split(":")[0];
						LogUtil.d(String.format("%02d-Wakeup_Query(DID=%s)...\n", connect_time, serial));
						long time_start = System.currentTimeMillis();
						int ret = mWakeupQuery.query(serial, didModel.wakeupKey, query_ips);
						long time_end = System.currentTimeMillis();
						LogUtil.d(String.format("%02d-Wakeup_Query(DID=%s) done, time=%d.\n", connect_time, serial, (time_end - time_start)));

						// Slots for IPs that were not queried stay at -99, so the log below always
						// prints three values.
						int[] sleeps = new int[3];
						Arrays.fill(sleeps, -99);
						for (int i = 0; i < query_ips.size(); i++) {
							Object obj = mWakeupQuery.lastLoginMap.get(query_ips.get(i));
							sleeps[i] = Integer.parseInt(String.valueOf(obj));
						}
						// Results -99 and -1 are shown as text. Other non-negative results are
						// printed with the per-IP values, and any other negative result is
						// reported as a failure code.
						if (ret >= 0 || ret == -1 || ret == -99) {
							if (ret == -99) {
								wakeupTime = "LastSleepLogin=(NoRespFromServer), ";
							} else if (ret == -1) {
								wakeupTime = "LastSleepLogin=(NoSleepLogin), ";
							} else {
								wakeupTime = String.format("LastSleepLogin=%d(%d, %d, %d), ", ret, sleeps[0], sleeps[1], sleeps[2]);
							}
						} else {
							// If error.
							wakeupTime = String.format("WakeUp_Query failed: %d, ", ret);
						}
					}

					// The attempt was counted before the wake-up query, so it is taken back when a
					// stop arrives at this point.
					if (!isTesterRun) {
						updateLog(String.format("[%s] %s\nThe test was interrupted!\n", P2PUtil.getTimeString(), wakeupTime));
						connect_time--;
						break;
					}
					String msg = String.format("PPCS_Connect%s(%s, 0x%02X, 0%s%s)...\n",
							isByServer ? "ByServer" : "",
							didModel.did,
							(byte) connectMode,
							isByServer ? ", " : "",
							isByServer ? init : "");
					// The connect call line is written to the visible log only on the first
					// attempt; later attempts go only to LogUtil.
					if (connect_time == 1) {
						updateLog(msg);
					}
					LogUtil.d(String.format("%02d-%s", connect_time, msg));
					long total_connect_time = System.currentTimeMillis();
					if (isByServer) {
						mSession = PPCS_APIs.PPCS_ConnectByServer(didModel.did, (byte) connectMode, 0, init);
					} else {
						mSession = PPCS_APIs.PPCS_Connect(didModel.did, (byte) connectMode, 0);
					}
					long connect_time_cost = System.currentTimeMillis() - total_connect_time;
					float connect_time_cost_sec = connect_time_cost / 1000.0F;

					// In every mode except 4, a non-negative session counts as a success and feeds
					// the min, max and total timings and the per-mode counters.
					if (didModel.mode != 4) {
						if (mSession >= 0) {
							// min_time is seeded from the first successful attempt so that
							// Math.min has a real starting value.
							if (success_count == 0) {
								min_time = connect_time_cost;
							}
							success_count++;
							total_time += connect_time_cost;
							max_time = Math.max(connect_time_cost, max_time);
							min_time = Math.min(connect_time_cost, min_time);


							SessionModel sm = mP2PSDK.checkSession(mSession);
							if (sm.mode.contains("LAN")) {
								LAN++;
							} else if (sm.mode.contentEquals("P2P")) {
								P2P++;
							} else if (sm.mode.contentEquals("RLY")) {
								RLY_1024++;
							} else {
								// Any mode not matched above counts as TCP and forces at least 3
								// seconds between attempts.
								TCP++;
								sleep_time = Math.max(3, didModel.delaySec);
							}

							String mode = String.format("%02d-%sSession=%d, Mode=%s, Skt=%d, " +
											"RemoteAddr=%s:%d, Time=%.2f sec",
									connect_time, wakeupTime,
									mSession, sm.mode, sm.skt,
									sm.remote_ip, sm.remote_port, connect_time_cost / 1000.0);
							updateLog("[" + P2PUtil.getTimeString() + "] " + mode);
							LogUtil.d(mode);

							byte[] data = new byte[1];
							int[] ReadSize = new int[1];

							// TCP sessions wait 3500 ms per read instead of 1000 ms.
							int mTimeout = 1 * 1000;
							if (sm.mode.equals("TCP")) {
								mTimeout += 2500;
							}
							long temp_time = System.currentTimeMillis();
							// At most two reads are tried. A -3 timeout moves on to the second
							// read, and any other failure with nothing read ends the loop.
							for (int i = 0; i < 2; i++) {
								isReadWriteDate = true;
								ReadSize[0] = 1;
								int ret = PPCS_APIs.PPCS_Read(mSession, (byte) 0, data, ReadSize, mTimeout);
								if (ret < 0 && ReadSize[0] == 0) {
									switch (ret) {
										case -3:
											// No data received within mTimeout, try again.
											continue;
										default:
											LogUtil.d(String.format("%02d-PPCS_Read failed ret=%d[%s]", connect_time, ret, P2PSDK.getP2PErrorMessage(ret)));
											break;
										case -13:
											LogUtil.d(String.format("%02d-Session Close TimeOut!!", connect_time));
											break;
										case -12:
											LogUtil.d(String.format("%02d-Session Remote Close!!", connect_time));
									}
									break;
								}

								if (ret != -5 && ret != -11 && ReadSize[0] > 0) {
									updateLog(".");
									LogUtil.d(String.format("%02d PPCS_Read: ret=%d,Session=%d,CH=%d,ReadSize=%d => [%d]", connect_time, ret, mSession, (byte) 0, ReadSize[0], data[0]));
									// Echoes the received byte with its lowest bit cleared. For
									// example, 5 is sent back as 4, and -1 (0xFF) becomes 254.
									int send_value = data[0] & 0xfe;
									byte[] writes = P2PUtil.intToByteArray(send_value);
									ret = PPCS_APIs.PPCS_Write(mSession, (byte) 0, writes, writes.length);
									if (ret >= 0) {
										LogUtil.d(String.format("%02d PPCS_Write: ret=%d,session=%d,ch=%d, sendSize=%d ==>[%d]", connect_time, ret, mSession, (byte) 0, writes.length, send_value));
										break;
									}
									LogUtil.e("PPCS_Write failed ret=" + ret + " " + P2PSDK.getP2PErrorMessage(ret));
									break;
								}
								LogUtil.d(String.format("%02d PPCS_Read: Session=%d,CH=%d,ReadSize=%d,ret=%d [%s]", connect_time, mSession, (byte) 0, ReadSize[0], ret, P2PSDK.getP2PErrorMessage(ret)));

							}
							temp_time = System.currentTimeMillis() - temp_time;
							LogUtil.d(String.format("%02d-read/write ack done. time = %d ms.", connect_time, temp_time));
							updateLog("\n");
							isReadWriteDate = false;
							int ret = PPCS_APIs.PPCS_Close(mSession);
							LogUtil.d(String.format("%02d-PPCS_Close(%d) done, ret=%d[%s]", connect_time, mSession, ret, P2PSDK.getP2PErrorMessage(ret)));
							// No wait follows the last requested attempt.
							if (connect_time < didModel.repeat) {
								// The read/write time is subtracted from the delay. With delaySec
								// 5 and 1200 ms spent, 3800 ms remain, slept in 100 ms slices so a
								// stop takes effect within about 100 ms.
								long last_time = sleep_time * 1000L - temp_time;
								LogUtil.d(String.format("%02d-sleep time(ms): %d", connect_time, last_time));
								while (last_time > 0 && isTesterRun) {
									P2PUtil.mSleep(last_time > 100 ? 100 : last_time);
									last_time -= 100;
								}
								LogUtil.d(String.format("%02d-sleep done.", connect_time));
							}
						} else {
							updateLog(String.format("[%s] %02d-%sConnect failed Time=%.2f sec ret=%d[%s]\n",
									P2PUtil.getTimeString(), connect_time, wakeupTime,
									connect_time_cost / 1000.0, mSession,
									P2PSDK.getP2PErrorMessage(mSession)));
							// A failed connect waits only 300 ms before the next attempt, not
							// delaySec.
							P2PUtil.mSleep(300);
							continue;
						}
					} else {
						String details = "";
						// For 127, the session value is mapped to an online status text. For 121,
						// the same value is printed as seconds since the device's last login.
						if (connectMode == 127) {
							String online;
							switch (mSession) {
								case -8:
									online = "Invalid Prefix!";
									break;
								case -6:
									online = "The device is offline.";
									break;
								case -4:
									online = "Something wrong with DID!";
									break;
								case -3:
									online = "No server response!";
									break;
								default:
									online = "";
									break;
								case 0:
									online = "The device is online.";
							}

							details = String.format("[%s]%sConnect(0x%X) done, time=%.2f s, %s\n",
									P2PUtil.getTimeString(), wakeupTime, (byte) connectMode, connect_time_cost_sec, online);
						} else if (connectMode == 121) {
							details = String.format("[%s]%sConnect(0x%X) done, time=%.2f s, Device LastLogin: %d sec before.\n",
									P2PUtil.getTimeString(), wakeupTime,
									(byte) connectMode, connect_time_cost_sec,
									mSession);
						}

						updateLog(details);
						LogUtil.d(details);
						// The loop ends here unless the first pass used 127 and
						// AVAILABLE_CHECK_0x79 is set. In that case the second pass uses 121.
						if (!(connectMode == 127 && P2PSDK.AVAILABLE_CHECK_0x79)) {
							break;
						}
						connectMode = 121;
					}
					LogUtil.d("connect_time:" + connect_time + " done.");
				}
				// In mode 4, success_count stays 0, so only the zero-count summary is printed.
				String msg = String.format("%sTotal Connection times: %d, Success: %d",
						"----------------------------------------\n",
						connect_time, success_count);

				// Rates are taken over attempts and the mode shares over successes. For example, 8
				// of 10 attempts totalling 12000 ms give 80.00% and an average of 1.50 sec.
				if (success_count > 0) {
					msg = String.format("%s%sLAN: %d (%.2f%%), P2P: %d (%.2f%%), RLY: %d (%.2f%%), TCP: %d (%.2f%%)\n",
							msg,
							String.format("(%.2f%%, max=%.2f sec average=%.2f sec min=%.2f sec)\n",
									success_count * 100.0 / connect_time,
									max_time / 1000.0,
									total_time / 1000.0 / success_count,
									min_time / 1000.0
							),
							LAN, LAN * 100.0 / success_count,
							P2P, P2P * 100.0 / success_count,
							RLY_1024, RLY_1024 * 100.0 / success_count,
							TCP, TCP * 100.0 / success_count);
				} else {
					msg += "\nLAN: 0 (0.00%), P2P: 0 (0.00%), RLY: 0 (0.00%), TCP: 0 (0.00%)\n";
				}

				updateLog(msg);
				LogUtil.d(msg);
				P2PUtil.mSleep(300);
				// The running flag is cleared before deInitializeP2P, and the result is logged
				// only when deinitialisation returns 0.
				mP2PSDK.mIsConnectionTesterRun = false;
				if (mP2PSDK.deInitializeP2P() == 0) {
					updateLog(mP2PSDK.mLastResultString);
					LogUtil.d(mP2PSDK.mLastResultString);
				}
				isTesterRun = false;
				mHandle.sendEmptyMessage(2);
				return;
			}

		}).start();
	}

	/**
	 * Shared with stopTester, which sets its stopQuery flag to end a running query.
	 */
	private final WakeupQuery mWakeupQuery;

	{
		mWakeupQuery = new WakeupQuery();
	}

	/**
	 * Sets the stop flags first so the test loop sees them once the blocking connect is broken. It
	 * force-closes the session only while the read/write exchange is running.
	 */
	@Override
	public void stopTester() {
		LogUtil.d("stopTester...");
		mWakeupQuery.stopQuery = true;
		isTesterRun = false;
		PPCS_APIs.PPCS_Connect_Break();
		if (isReadWriteDate) {
			PPCS_APIs.PPCS_ForceClose(mSession);
		}
	}
}
