/*
 * Runs a peer-to-peer receive test on a background thread. It initialises the P2P layer, connects
 * to a device ID, directly or through the server, and waits for a one-byte request on channel 0.
 * It answers with an ACK that packs the chosen test settings, then runs the receive test picked by
 * didModel.mode on channel 1: a file stream, readWriteTester, or sequenced packets. The
 * isTesterRun and isReadWriteDate flags are shared with stopTester. Every run that gets past
 * initialisation closes the session, deinitialises and sends message 2 to the handler.
 */
package com.p2p.tester;

import android.content.Context;
import android.os.Handler;

import com.p2p.P2PSDK;
import com.p2p.Util.LogUtil;
import com.p2p.Util.P2PUtil;
import com.p2p.model.DIDModel;
import com.p2p.model.SessionModel;
import com.p2p.pppp_api.PPCS_APIs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadWriteTester extends BaseTester{

	public ReadWriteTester(Context mContext, Handler mHandle) {
		super(mContext, mHandle);
	}

	@Override
	public boolean checkDID(DIDModel didModel) {
		// Accepts 1 through 8; any other value is rejected here before the base checks run.
		if(didModel.threadNum > 8 || didModel.threadNum < 1){
			showInfo("ThreadNum 必须是 1~8 的数值！");
			return false;
		}
		return super.checkDID(didModel);
	}
	
	/**
	 * Wraps the init string in JSON with a 30-second timeout and RP2P enabled only when the SDK
	 * reports 0x7X timeout support; otherwise the string is returned unchanged, and a
	 * JSONException yields an empty string.
	 */
	public String getServerString(String initstring){
		if(P2PSDK.AVAILABLE_0x7X_Timeout){
			JSONObject json = new JSONObject();
			try {
				json.put("InitString", initstring);
				json.put("0x7X_Timeout", 30); 	//set timeout:30 sec
				json.put("AllowRP2P", 1);		//set rp2p 1:enable
		        return json.toString().trim();
			} catch (JSONException e) {
				LogUtil.e("getInitString error: "+e.getMessage());
				return "";
			}
		}
        return initstring;
	}
	
	@Override
	public void startTester(final DIDModel didModel) {
		LogUtil.d("startTester...");
		// All blocking SDK calls run on this thread, so the caller's thread is never held by
		// connect or read.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("didModel:"+didModel.toString());
				isTesterRun = true;
				mP2PSDK.mIsReadWriteTesterRun = true;
				boolean forceInitByServer = P2PSDK.AVAILABLE_RP2P;
				// The flag is 126 by default, 122 with TCP relay, or 94 when connecting by server
				// with RP2P; the log prints these as 0x7E, 0x7A and 0x5E.
				byte connectFlag = 126;
				if(P2PSDK.AVAILABLE_TCP_RELAY){
					connectFlag = 122;
				}

				mP2PSDK.updateDIDModel(didModel);
				int ret = mP2PSDK.initializeP2P(didModel.initString);
				// A result of -2 is not fatal: it switches to connect-by-server. Any other nonzero
				// result stops here without deinitialising, but still clears both run flags and
				// sends message 2.
				if(ret == -2){
					forceInitByServer = true;
				}else if(ret != 0){
					updateLog(mP2PSDK.mLastResultString);
					isTesterRun = false;
					mP2PSDK.mIsReadWriteTesterRun = false;
					mHandle.sendEmptyMessage(2);
					return;
				}
				updateLog(mP2PSDK.mLastResultString);
				
				LogUtil.d("start p2p network...");
				// The init string is passed to network detection only when connecting by server;
				// otherwise null is passed.
				mP2PSDK.networkDetect(forceInitByServer?didModel.initString:null);
				updateLog(mP2PSDK.mLastResultString);
				LogUtil.d(mP2PSDK.mLastResultString);
				
				if(forceInitByServer && P2PSDK.AVAILABLE_RP2P){
					didModel.initString = getServerString(didModel.initString);
					connectFlag = 94;
				}
				
				String outStr = String.format("PPCS_Connect%s(%s, 0x%02X, 0%s%s)...\n", 
						forceInitByServer?"ByServer":"", 
								didModel.did, connectFlag, forceInitByServer?", ":"",
										forceInitByServer?didModel.initString:"");
				updateLog(outStr);
				LogUtil.d(outStr);
				
				SessionModel sInfo = null;
				int timeOut = 1;
				// Makes at most three attempts and stops early once stopTester clears isTesterRun.
				// Each failure waits 300 ms, and if all attempts fail sInfo stays null, so the
				// read loop below is skipped.
				for(int i=0;i<3 && isTesterRun;i++){
					long t1 = System.currentTimeMillis();
					if(forceInitByServer){
						mSession = PPCS_APIs.PPCS_ConnectByServer(didModel.did, connectFlag, 0, didModel.initString);
					}else{
						mSession = PPCS_APIs.PPCS_Connect(didModel.did, connectFlag, 0);
					}
					long t2 = System.currentTimeMillis();
					if(mSession < 0){
						outStr = String.format("%02d-Connect failed Time=%.2f sec ret=%d[%s]\n", i, ((t2-t1)/(1000.0)), mSession, P2PSDK.getP2PErrorMessage(mSession));
						updateLog(String.format("[%s] %s", P2PUtil.getTimeString(), outStr));
						LogUtil.d(outStr);
						P2PUtil.mSleep(300);
						continue;
					}else{
						outStr = String.format("Connect Success!! %.3f sec, Session=%d.\n", ((t2-t1)/(1000.0)), mSession);
						updateLog(String.format("[%s] %s", P2PUtil.getTimeString(), outStr));
						LogUtil.d(outStr);
						sInfo = mP2PSDK.checkSession(mSession);
						// Only relay sessions, when RP2P is available, start the RP2P detection.
						if(sInfo.mode.contains("RLY") && P2PSDK.AVAILABLE_RP2P){
							startDetectRP2PWithSessionModel(sInfo);
						}
						updateLog(sInfo.toString());
						LogUtil.d(sInfo.toString());
						break;
					}
				}
				// The read timeout is 3500 for TCP sessions and 1000 for others. The value 1 only
				// applies when there is no session, which the read loop then skips.
				if(sInfo == null){
					timeOut = 1;
				}else if(sInfo.mode.equals("TCP")){
					timeOut = 3500;
				}else{
					timeOut = 1000;
				}

				// Makes at most two passes. A -3 timeout, a -5 or -11 result, or an empty read
				// uses up a pass; once a test has run, the break at the end of the body ends the
				// loop.
				for(int i=0;i<2 && sInfo != null && isTesterRun;i++){
					// While this is true, stopTester force-closes the session instead of only
					// breaking a pending connect.
					isReadWriteDate = true;
					byte[] data = new byte[1];
					byte chID = 0;
					int[] datasize = new int[1];
					datasize[0] = data.length;
					long t1 = System.currentTimeMillis();
					int ret_read = PPCS_APIs.PPCS_Read(sInfo.session, chID, data, datasize, timeOut);
					// A negative result with no data is a real failure, and only -3 is retried. A
					// result that still delivered bytes falls through to the next check.
					if(ret_read < 0 && datasize[0] == 0){
						if(ret_read == -3){
							// read timed out without data, try again
							continue;
						} else if(ret_read == -13){
							LogUtil.e(String.format("%02d-Session Close TimeOut!!", i));
							isReadWriteDate = false;
							break;
						}else if(ret_read == -12){
							LogUtil.e(String.format("%02d-Session Remote Close!!", i));
							isReadWriteDate = false;
							break;
						}else{
							LogUtil.e(String.format("%02d-PPCS_Read failed ret=%d[%s]", i, ret_read, P2PSDK.getP2PErrorMessage(ret_read)));
							isReadWriteDate = false;
							break;
						}
					}else if(ret_read == -5 || ret_read == -11 || datasize[0] <= 0){
						LogUtil.d(String.format("%02d-PPCS_Read: Session=%d,CH=%d,ReadSize=%d,ret=%d [%s]", i, mSession, chID, datasize[0], ret_read, P2PSDK.getP2PErrorMessage(ret_read)));
						continue;
					}
					
					// Pings only LAN sessions whose remote IP differs from the local LAN IP.
					if(sInfo.mode.contains("LAN") && !sInfo.my_lan_ip.equals(sInfo.remote_ip)){
						startUDPPing(sInfo.remote_ip);
					}
					LogUtil.d(String.format("%02d-PPCS_Read: ret=%d,Session=%d,CH=%d,ReadSize=%d => [%d]", i, ret_read, sInfo.session, chID, datasize[0], data[0]));
					
					// Send ACK carrying the test settings
					int responsePattern = 
							1 //readPattern
							| (didModel.mode << 1)
							| ((byte)(didModel.threadNum & 0xFF) << 3)
							| ((byte)(didModel.sizeOption & 0xFF) << 7)
							| ((byte)(didModel.direction & 0xFF) << 9);
					// Bit 0 is always 1, mode starts at bit 1, threadNum at bit 3, sizeOption at
					// bit 7 and direction at bit 9. For example, mode 1, threadNum 4, sizeOption 0
					// and direction 0 give 1|2|32 = 35.
					byte[] ACK = P2PUtil.intToByteArray(responsePattern);
					int ret_write = PPCS_APIs.PPCS_Write(sInfo.session, chID, ACK, ACK.length);
					if(ret_write < 0){
						LogUtil.d(String.format("PPCS_Write: Session=%d,CH=%d,SendSize=%d,Data:[%d],ret=%d [%s]", sInfo.session, chID, ACK.length, responsePattern, ret_write, P2PSDK.getP2PErrorMessage(ret_write)));
						break;
					}
					long t2 = System.currentTimeMillis();
					LogUtil.d("ReadWrite ACK done, time="+(t2-t1)+"ms.");
					outStr = String.format("PPCS_Write: ret=%d,Session=%d,CH=%d,SendSize=%d => [%d]", ret_write, sInfo.session, chID, ACK.length, responsePattern);
					LogUtil.d(outStr);
					
					LogUtil.d("read write tester mode: "+didModel.mode);
					// Mode 0 receives a file, 1 runs readWriteTester with the thread, size and
					// direction settings, and 2 receives packets. Any other mode runs nothing.
					switch(didModel.mode){
					case 0:
						fileTransferTest(sInfo);
						break;
					case 1:
						readWriteTester(sInfo, didModel.threadNum, didModel.sizeOption, didModel.direction);
						break;
					case 2:
						pktTransferTest(sInfo);
						break;
					default:
						break;
					}
					// Only one test runs per connection.
					break;
				}
				isReadWriteDate = false;
				
				// The session is closed and given 300 ms before the SDK is deinitialised.
				PPCS_APIs.PPCS_Close(mSession);
				P2PUtil.mSleep(300);
				
				mP2PSDK.mIsReadWriteTesterRun = false;
				ret = mP2PSDK.deInitializeP2P();
				if(ret == 0){
					updateLog(mP2PSDK.mLastResultString);
					LogUtil.d(mP2PSDK.mLastResultString);
				}
				isTesterRun = false;
				mHandle.sendEmptyMessage(2);
			}
		}).start();
	}
	
	@Override
	public void stopTester() {
		// Clearing isTesterRun stops the connect retries and read passes; PPCS_Connect_Break
		// interrupts a connect that is in progress.
		LogUtil.d("stopTester...");
		isTesterRun = false;
		PPCS_APIs.PPCS_Connect_Break();
		
		// A force close is needed only once the read/write phase has begun, since the test loops
		// block on reads of the session.
		if(isReadWriteDate){
			PPCS_APIs.PPCS_ForceClose(mSession);
		}
	}

	/**
	 * Receives data on channel 1 into a cache file and reports size and speed.
	 */
	private void fileTransferTest(SessionModel sInfo){
		updateLog(String.format("[%s] FileTransferTest start..\n", P2PUtil.getTimeString()));
		// Uses a fixed file name in the external cache directory and deletes any earlier copy, so
		// each run appends into an empty file.
		final File f = new File(mContext.getExternalCacheDir(), "2.7z");
		if (f.exists()) {
			if(f.delete()){
				LogUtil.d(f + "delete!");
			}
		}
		FileOutputStream fileOutputStream = null;

		//type:byte[]{0x01}
		startCheckBuffer(sInfo.session,new byte[]{0x01});
		try {
			// If the file cannot be created, nothing is read and the method just logs its exit.
			if (f.createNewFile()) {
				fileOutputStream = new FileOutputStream(f,true);
				long t1 = System.currentTimeMillis();
				int nTotalReceiveSize = 0;
				while(true)
				{
					// A fresh 256 KiB buffer is allocated each pass. nReceiveSize goes in as the
					// capacity and comes back as the bytes read.
					byte[] pDataBuf=new byte[256*1024];
					int[] nReceiveSize=new int[]{pDataBuf.length};
					int ret_read = PPCS_APIs.PPCS_Read(sInfo.session, (byte)0x01, pDataBuf, nReceiveSize, -1);
					// Bytes are written whenever some arrived and the result is not -5 or -11,
					// even when the result is negative.
					if(ret_read != -5 && ret_read != -11 && nReceiveSize[0] > 0){
						nTotalReceiveSize += nReceiveSize[0];
						fileOutputStream.write(pDataBuf, 0, nReceiveSize[0]);
					}
					// Any negative result except -3 ends the transfer and reports totals.
					if(ret_read < 0 && ret_read != -3)
					{
						if(ret_read == -13)
						{
							updateLog("\nSession Close TimeOut!!\n");
						}else if(ret_read == -12){
							LogUtil.e("\nSession Remote Close!!\n");
						}else{
							updateLog(String.format("\nPPCS_Read failed(%d) [%s]\n", ret_read, P2PSDK.getP2PErrorMessage(ret_read)));
						}
						long t2 = System.currentTimeMillis();
						double ms = t2-t1;
						double Mbytes = nTotalReceiveSize/(1024.0*1024.0);
						// Bytes per millisecond is treated as KByte/sec. For example, 10485760
						// bytes in 5000 ms gives 2097.15, which is above 1024, so it is printed as
						// 2.05 MByte/sec.
						double speed = 1.0*nTotalReceiveSize/ms;

						SessionModel model = sInfo;
						// If the sessionModel field is set, the report uses its address and mode
						// instead of the session first connected.
						if(sessionModel != null){
							model = sessionModel;
						}
						updateLog(String.format("\n[%s] File Transfer done!! RemoteAddr=%s:%d, Mode=%s ReadSize=%d Byte(%.2f MByte), Time:%.3f sec",
								P2PUtil.getTimeString(), model.remote_ip, model.remote_port, model.mode, nTotalReceiveSize, Mbytes, ms/1000.0));
						if(speed > 1024.0)
						{
							updateLog(String.format("(%.2f MByte/sec)\n", speed/1024.0));
						}else{
							updateLog(String.format("(%.2f KByte/sec)\n", speed));
						}
						break;
					}
					// A timeout with no data loops again without printing a progress dot.
					if(ret_read == -3 && nReceiveSize[0] == 0 ){
						continue;//don't care!
					}
					// A dot is printed whenever the total is an exact multiple of 1 MiB. With 256
					// KiB reads this happens after every four full buffers.
					if(nTotalReceiveSize%(1024*1024) == 0)
					{
						updateLog(". ");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LogUtil.d("fileTransferTest exit ...");
	}

	/**
	 * Receives 1024-byte packets on channel 1 and checks their size and sequence.
	 */
	private void pktTransferTest(SessionModel sInfo) {
		// Sessions flagged as not supporting packets skip the test entirely.
		if(!sInfo.supportPkt){
			updateLog("TCP Relay and LAN TCP connection mode does not support PPCS_PktSend()/PPCS_PktRecv()!!\n");
			return;
		}
		updateLog(String.format("[%s] pktTransferTest start ...\n", P2PUtil.getTimeString()));
		
		// The timeout of -1 is passed on to PPCS_PktRecv unchanged, and the loop ends only when it
		// returns a negative result.
		int timeOut = -1;
		int readValue = 0;
		int packetCount = 0;
		
		while(true){
			byte data[]=new byte[1024];
			byte chID=1;
			int[] datasize=new int[1];
			datasize[0]=data.length;
			int ret = PPCS_APIs.PPCS_PktRecv(sInfo.session, chID, data, datasize, timeOut);
			if(ret < 0){
				if(ret == -13)
				{
					LogUtil.d("Session Close TimeOut!!");
				}else if(ret == -12){
					LogUtil.d("Session Remote Close!!");
				}else{
					LogUtil.d(String.format("PPCS_PktRecv failed ret=%d[%s]", ret, P2PSDK.getP2PErrorMessage(ret)));
				}
				updateLog(String.format("[%s] PktTransferTest done!\n", P2PUtil.getTimeString()));
				break;
			}
			if(datasize[0] != 1024){
				updateLog(String.format("Packet size error!! PktSize=%d, should be 1024\n", datasize[0]));
			}
			// A mismatch is reported once, and the expected value then resyncs to the packet just
			// received.
			if(readValue != data[0]){
				updateLog(String.format("Packet lost detect!! value=%d(should be: %d)\n", data[0], readValue));
			}
			// The first byte is taken as unsigned and wraps at 100. For example, 99 gives 0 and -1
			// gives 0.
			readValue = (data[0]+1)&0xff;
			readValue %= 100; // sequence values wrap at 100
			
			// Prints the running total after every hundredth packet: 100, 200 and so on.
			if((packetCount%100) == 99){
				updateLog(String.format("----->Recv %d packets. (1 packets=%d byte)\n", packetCount+1, 1024));
			}
			packetCount++;
		}
	}
}
