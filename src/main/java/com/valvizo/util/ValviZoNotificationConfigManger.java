/*
 * Static holder of push constants and loader of the notification config. fillNotificationList
 * reads the XML from the app's private file and parses it with ValviZoConfigHandler. If reading or
 * parsing fails, it falls back to the copy bundled as a jar resource. The resulting list and
 * server URL are kept in static fields. writeConfigToPrivateFile stores a new config, and the next
 * fill reads it first.
 */
package com.valvizo.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ValviZoNotificationConfigManger
{  
	public static final long OneDayTime = 24 * 3600 * 1000; //一天的时长
	/**
	 * Computed in int arithmetic before widening to long; 604,800,000 stays below
	 * Integer.MAX_VALUE, so the product does not overflow.
	 */
	public static final long Get_RewardStrage_DisTime = 7 * 24 * 3600 * 1000;//1周时长
	
	public static final long Release_GetSkuList_DisTime = 24 * 3600 * 1000;
	public static final long Release_GetNtfList_DisTime = 8 * 3600 * 1000;
	/**
	 * 60,000 ms, one minute.
	 */
	public static final int Debug_DisTime = 60 * 1000;
	
	
	/**
	 * The values the service compares with the "version" intent extra.
	 */
	public static final int Release_Version = 1;
	public static final String Release_URL = "http://push.example/index.php?";
	public static final int Debug_Version = 2;
	public static final String Debug_URL="http://test.push.example/index.php?";
	
	/**
	 * Names of stored keys; LastStartTime and LastSendEveryDayRewarTime end in "_" and are
	 * followed by a suffix such as the package name.
	 */
	public static final String MaxNotifIndex = "maxNtfIndex";
	public static final String MaxWeekIndex = "maxWkIndex";
	public static final String WeeklyDate = "wkDate";
	public static final String RewardData = "rwdData";
	public static final String skuList = "skus";
	public static final String NotificationVerion = "2";
	public static final String PacketName = "pckName";
	public static final String LastGetRewardTime = "lstRwdTime";
	public static final String LastSendRewardTime = "lstSendRwdTime";
	public static final String lastGetSkuListTime = "lstSkuTime";
	public static final String lastGetNotificatonTime = "lstNtfcTime";
	public static final String LastStartTime = "lstStartTime_";
	public static final String RwdSkdStrage ="rwdskd";
	public static final String LastSendEveryDayRewarTime = "lstEveryDayReward_";
	public static final String UserLstOpt = "ulstOpt"; 
	public static final String skedulTime = "skedul";
	
	
	/**
	 * Strings saved under the "ver" preference to remember the chosen configuration.
	 */
	public final static String Release = "release";
	public final static String Debug = "debug";
	
	
	/**
	 * Used both as the private config file name and as the shared preferences name; Android stores
	 * these in separate places.
	 */
	public final static String configFileName = "PushService";
	private final static String configPathInJar = "/assets/notification_config.xml";

	private static ArrayList<ValviZoNotificationAbstract> notificationBuffer;
	private static String serverUrl;
	/**
	 * One 1024-byte buffer reused by both read methods; each read copies what it fills into its
	 * own ByteArrayOutputStream.
	 */
	private static byte[] buffer = new byte[1024];
	
	private ValviZoNotificationConfigManger()
	{

	}
	public static ArrayList<ValviZoNotificationAbstract> fillNotificationList(ValviZoDaemonService service)
	{
		// Cleared first, so a failed load returns null rather than the previous list.
		notificationBuffer = null;
		String config = readConfigFromPrivate(service);
		if (config != null)
		{
			ValviZoConfigHandler handler = new ValviZoConfigHandler();
			Log.d("DEBUG", "parseConfigFromPrivate"); 
			if (parseXml(config, handler) == true)
			{
				notificationBuffer = handler.getNotificationList();
				// The server URL changes only on a successful parse and otherwise keeps its
				// earlier value.
				serverUrl = handler.getServerUrl();
			}
			else
			{
				notificationBuffer = null;
			}
		}
		else
		{
			notificationBuffer = null;
		}
		if (notificationBuffer == null)
		{
			Log.d("DEBUG", "error in parseConfigFromPrivate");
		}
		// A private config that parses but holds no supported notification gives an empty list,
		// which is not null, so the jar copy is not tried.
		if (notificationBuffer == null)
		{
			// fall back to the config bundled in the jar
			Log.d("DEBUG", "readConfigFromJar");
			config = readConfigFromJar();
			if (config != null)
			{
				Log.d("DEBUG", "parseConfigFromJar");
				ValviZoConfigHandler	handler = new ValviZoConfigHandler();
				Log.d("DEBUG", "parseConfigFromJar");
				if (parseXml(config, handler) == true)
				{
					notificationBuffer = handler.getNotificationList();
					serverUrl = handler.getServerUrl();
				}
				else
				{
					notificationBuffer = null;
				}
			}
		}
		if (notificationBuffer == null)
		{
			Log.d("DEBUG", "error in parseConfigFromPrivate");
		}
		// Null when both sources fail.
		return notificationBuffer;
		
	}
	/**
	 * Any exception, including the handler's SAXException for a bad number, makes this return
	 * false and logs the whole config text.
	 */
	private static boolean parseXml(String config, ContentHandler handler)
	{
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(config));
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		try {
			parser = factory.newSAXParser();	
			XMLReader reader = parser.getXMLReader();
			// refuse external entities; parsers without these features are left as they are
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException e)
			{
			}

			reader.setContentHandler( handler );
			reader.parse(is);
		} 
		catch (Exception e) 
		{
			Log.d("DEBUG", "error in parserXml : " + config);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String readConfigFromJar()
	{
		
		if (buffer == null)
		{
			buffer = new byte[1024];
		}
	
		try
		{
			ByteArrayOutputStream ss = new ByteArrayOutputStream();
			//获得输入流
			InputStream in = ValviZoNotificationConfigManger.class.getResourceAsStream(configPathInJar);
			// read returns -1 at the end of the stream, which ends the loop; if the resource is
			// missing, getResourceAsStream returns null and the NullPointerException is caught
			// below, returning null.
			int amount = in.read(buffer);
			while(amount > 0)
			{
				ss.write(buffer, 0, amount);
				amount = in.read(buffer);
			}
			in.close();
			// Decoded only after all bytes are collected, so a multi-byte UTF-8 character split
			// between two reads stays intact.
			return ss.toString("UTF-8");
		}
		catch (Exception e)
		{
			Log.d("DEBUG", "error in read jar file: " + configPathInJar);
			e.printStackTrace();
			return null;
		}
	}
	
	public static String readConfigFromPrivate(ValviZoDaemonService service)
	{
		
		
		if (buffer == null)
		{
			buffer = new byte[1024];
		}
		try
		{
			//获得输入流
			ByteArrayOutputStream ss = new ByteArrayOutputStream();
			// Throws FileNotFoundException when no config has been written yet; this returns null
			// and fillNotificationList then uses the jar copy.
			FileInputStream fin = service.openFileInput(configFileName);
			int amount = fin.read(buffer);
			while(amount > 0)
			{
				ss.write(buffer, 0, amount);
				amount = fin.read(buffer);
			}
			fin.close();
			return ss.toString("UTF-8");
		}
		catch (Exception e)
		{
			Log.d("DEBUG", "error in read private file: " + configFileName);
			e.printStackTrace();
			return null;
		}
	}
	
	public static void writeConfigToPrivateFile(String config, ValviZoDaemonService service)
	{
		try
		{
			// Context.MODE_PRIVATE replaces any existing file. Write errors are
			// only printed.
			FileOutputStream fos = service.openFileOutput(configFileName, Context.MODE_PRIVATE);
			fos.write(config.getBytes("UTF-8"));
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static String getServerUrl()
	{
		return serverUrl;
	}
	
	/**
	 * Each entry in from is matched by id against myList; an id not found gives null, which
	 * updateNotification ignores.
	 */
	public static void updateNotificationList( ArrayList<ValviZoNotificationAbstract> myList, 
				ArrayList<ValviZoNotificationAbstract> from )
	{
		if ( (myList == null) || (from == null) )
		{
			return;
		}
		else
		{
			for (ValviZoNotificationAbstract l : from)
			{
				ValviZoNotificationAbstract pcna = findNotificationById(myList, l.getId());
				updateNotification(pcna, l);
			}
		}
	}
	
	/**
	 * Linear search that returns the first entry with the id, or logs and returns null.
	 */
	private static ValviZoNotificationAbstract findNotificationById(ArrayList<ValviZoNotificationAbstract> list, int id)
	{
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			ValviZoNotificationAbstract l = list.get(i);
			if (l.getId() == id)
			{
				return l;
			}
		}
		Log.d("DEBUG", "No such notification id for id : " +id);
		return null;
	}

	public static void updateNotification(ValviZoNotificationAbstract pcna,
			ValviZoNotificationAbstract from) 
	{
		// Returns at once when findNotificationById found no target.
		if (pcna == null)
		{
			return;
		}
		switch(pcna.type)
		{
		case 32:
			break;
		case 16:
			break;
		}
	}
	public static void updateStatusToNotificationList(ArrayList<ValviZoNotificationAbstract> notificationList)
	{
	}
	
	public static void printNotificationList(ArrayList<ValviZoNotificationAbstract> list)
	{
		if (list == null)
		{
			Log.d("DEBUG", "null");
			return;
		}
		if (list.size() == 0 )
		{
			Log.d("DEBUG", "listsize = 0");
		}
		for (ValviZoNotificationAbstract n : list)
		{
			Log.d("DEBUG", n.toString());
		}
	}
		
	
	
}
