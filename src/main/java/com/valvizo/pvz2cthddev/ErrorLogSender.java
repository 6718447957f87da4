/*
 * Sends a crash report as one pipe-separated line over a new TCP connection. SendErroLog puts a
 * device-details header from GetAppendMsg in front of the error text, ends the line with "|\r\n",
 * and passes it to the inner TcpSocket. TcpSocket connects, writes, flushes and closes again. If
 * the activity, game app or surface view is missing, the header is empty and only the error text
 * is sent.
 */
package com.valvizo.pvz2cthddev;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class ErrorLogSender
{
	public void SendErroLog(String errMsg)
	{
		try 
		{
			String strMsg = GetAppendMsg();
			String finalMsg = strMsg + errMsg;
			// The trailing pipe and CRLF end the record, so the receiver can split records by
			// line.
			finalMsg = finalMsg + "|\r\n";
			
			TcpSocket sock = new TcpSocket();
			sock.SendMsg(finalMsg);
			
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	private String GetAppendMsg() 
	{
		AndroidGameApp app;
		// Filled by Graphics_GetScreenSizeInPixels with width at index 0 and height at index 1.
		int[] resolution = new int[2];
		String finalString;
		
		if(SexyAppFrameworkActivity.instance()==null)
		{
			return "";
		}
		
		app = SexyAppFrameworkActivity.instance().getGameApp();
		
		if (app==null)
		{
			return "";
		}
		
		AndroidSurfaceView surfaceview = SexyAppFrameworkActivity.instance().getSurfaceView();
		if (surfaceview==null)
		{
			return "";
		}
		
		// Field order after this fixed tag: model, OS version, WxH, IMEI, card type,
		// used-available memory, package, product version, and network type-status, each followed
		// by "|".
		finalString = "12crash_1|";
		String hardwareModel = app.Diag_GetHardwareModel();
		finalString += hardwareModel;
		
		finalString += "|";
		String osVersion = app.Diag_GetOSVersion();
		finalString += osVersion;
		
		finalString += "|";
		surfaceview.Graphics_GetScreenSizeInPixels(resolution);
		String strWidth = Integer.toString(resolution[0]);
		String strHeight = Integer.toString(resolution[1]);
		finalString += strWidth;
		// For example, a 1280 by 720 screen gives the field "1280x720".
		finalString += "x";
		finalString += strHeight;
		
		finalString += "|";
		String imei = app.Diag_GetDeviceIMEI();
		finalString += imei;
		
		finalString += "|";
		int type = app.Diag_GetMobileCardType();
		String operator = Integer.toString(type);
		finalString += operator;
		
		finalString += "|";
		long usedMemory = app.Diag_GetUsedMemory();
		String strUsedMemory= Long.toString(usedMemory);
		
		finalString += strUsedMemory;
		// Used and available memory share one field, for example "300-700".
		finalString += "-";

		long availMemory = app.Diag_GetAvailMemory();
		String strAvailMemory= Long.toString(availMemory);
		finalString += strAvailMemory;

		finalString += "|";
		String packageName = app.Util_GetPackageName();
		finalString += packageName;

		finalString += "|";
		String version = app.Info_SysGetProductVersionString();
		finalString += version;

		finalString += "|";
		String netType = app.Diag_GetNetworkType();
		finalString += netType;
		
		AndroidHttpProxy proxy = new AndroidHttpProxy(SexyAppFrameworkActivity.instance());
		
		finalString += "-";
		// Network type and proxy status share one field, joined with "-".
		finalString += Integer.toString(proxy.GetNetworkStatus());
		
		finalString += "|";

		return finalString;
	}

	class TcpSocket
	{
		Socket mSocket = null;
		DataOutputStream mDos = null;
			
		private String logSrvAddr="crashlog.game.example";

		public TcpSocket() 
		{
		}
		
		public boolean keepLive()
        {
            try 
            {
                // Connects only when there is no socket, or the existing one is unconnected or
                // closed; otherwise the current stream is reused.
                if (mSocket==null || !mSocket.isConnected() || mSocket.isClosed()) 
                {
                    InetAddress server = InetAddress.getByName(logSrvAddr);
                    mSocket = new Socket(server, 4346);
                    mSocket.setKeepAlive(true);
                    mDos = new DataOutputStream(mSocket.getOutputStream());
                }
            } 
            catch (IOException e)
            {
                if (mSocket!=null)
                {
                    // Closes any half-open socket so the next attempt starts fresh.
                    NetWorkReset();
                }
                try 
                {
                    // The pause spaces out retries, so each failed attempt costs about five
                    // seconds on the calling thread.
                    Thread.sleep(5000);
                } 
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
                return false;
            }
            return true;
        }
		
		public void NetWorkReset()
		{
			try 
			{
				if (mDos != null)
				{
					mDos.close();
				}
				if (mSocket!=null)
				{
					mSocket.close();
				}
				
				mSocket = null;
				mDos = null;
			} 
			catch (IOException e)
			{
			}
		}

		public void SendMsg(String msg) throws IOException 
		{
			
			byte[] bt = null;
            int count = 0;
            // Try to connect up to three times before giving up
            while (false==keepLive()) 
            {
            	count++;
                if (count>2) 
                {
                 return;
                }
           }
            // Encodes the message with the platform default charset.
            bt = msg.getBytes();
            mDos.write(bt);
            mDos.flush();
            // The connection is closed after every message, so each SendMsg opens its own socket.
            NetWorkReset();
		}
	
	}	


}
