/*
 * Parses a notification config XML with SAX into a list of notifications and a server URL.
 * startElement raises the in_* flag for the element and resets that element's value. characters()
 * stores text into every value whose flag is up, parsing numbers and joining strings. endElement
 * lowers the flag and trims strings; when a notification element closes, initNotificationByType
 * builds an entry from the current values. The value fields work as one shared record, so a
 * notification without its own id, title, text, interval or action element keeps the previous
 * notification's value.
 */
package com.valvizo.util;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ValviZoConfigHandler implements ContentHandler
{
	/**
	 * Each flag is true between its element's opening and closing tag, and characters() uses the
	 * flags to route text to the matching value.
	 */
	private boolean in_server_url = false;
	private boolean in_notification = false;
	private boolean in_id = false;
	private boolean in_type = false;
	private boolean in_action = false;
	private boolean in_title = false;
	private boolean in_text = false;
	private boolean in_interval = false;
	private boolean in_lastTimeSend= false;
	//for coin push
	private boolean in_coin_remains = false;
	private boolean in_coin_max = false;
	private boolean in_coin_rate = false;
	
	/**
	 * Values of the notification being read; -1 or null means not given yet.
	 */
	private String server_url = null;
	private int notification_id = -1;
	private int notification_type = -1;
	private int notification_action = -1;
	private String notification_title = null;
	private String notification_text = null;
	private long notification_interval = -1;
	private long lastTimeSend = -1;
	//for coin push
	private int coin_remains = -1;	
	private int coin_max = -1;
	private int coin_rate = -1;
	
	/**
	 * Gets one entry per closed notification of a supported type, in document order.
	 */
	private ArrayList<ValviZoNotificationAbstract> notification_list;
	
	public ValviZoConfigHandler()
	{
		notification_list = new ArrayList<ValviZoNotificationAbstract>();
	}
	
	@Override
	public void startElement(String namespaceUri, String localName, String qName,
			Attributes atts) throws SAXException {
		// Without namespace processing the parser may pass an empty localName, so the qualified
		// name is used instead.
		String elementName = (localName.length() != 0)?   localName : qName;
		// Lowercased so that, for example, <Title> and <TITLE> match the same branch as <title>.
		elementName = elementName.toLowerCase().trim();
		if (elementName.equals("server_url"))
		{
			in_server_url = true;
			// characters() appends to server_url, so it must restart from null at each opening tag
			// or an earlier URL would be prepended.
			server_url = null;
		}
		// Only the type is cleared when a notification opens; id, title, text, interval, action
		// and last_send_time keep the previous values until their own elements reset them.
		if (elementName.equals("notification"))
		{
			in_notification = true;
			notification_type = -1;
		}
		if (elementName.equals("id"))
		{
			in_id = true;
			notification_id = -1;
		}
		if (elementName.equals("type"))
		{
			in_type = true;
			notification_type = -1;
		}
		if (elementName.equals("action"))
		{
			in_action = true;
			notification_action = -1;
		}
		if (elementName.equals("title"))
		{
			in_title = true;
			notification_title = null;
		}
		if (elementName.equals("text"))
		{
			in_text = true;
			notification_text = null;
		}
		if (elementName.equals("interval"))
		{
			in_interval = true;
			notification_interval = -1;
		}
		// The element name last_send_time fills lastTimeSend.
		if (elementName.equals("last_send_time"))
		{
			in_lastTimeSend = true;
			lastTimeSend = -1;
		}
		
		if (elementName.equals("coin_remains"))
		{
			in_coin_remains = true;
			coin_remains = -1;
		}
		if (elementName.equals("coin_max"))
		{
			in_coin_max = true;
			coin_max = -1;
		}
		// This element is named coinrate, without the underscore that coin_remains and coin_max
		// have.
		if (elementName.equals("coinrate"))
		{
			in_coin_rate = true;
			coin_rate  = -1;
		}
		
		
	}

	@Override
	public void endElement(String namespaceUri, String localName, String qName)
			throws SAXException {
		String elementName = (localName.length() != 0)?   localName : qName;
		elementName = elementName.toLowerCase().trim();
		if (elementName.equals("server_url"))
		{
			this.in_server_url = false;
			// Trimmed only here, after every piece has been joined.
			if (server_url != null) server_url = server_url.trim();
		}
		if (elementName.equals("notification"))
		{
			this.in_notification = false;
			// Builds the entry before type is cleared; the reset afterwards means a following
			// notification without <type> is logged as undefined instead of reusing this type.
			this.initNotificationByType();
			notification_type = -1;
		}
		if (elementName.equals("id"))
		{
			this.in_id = false;
		}
		if (elementName.equals("type"))
		{
			this.in_type = false;
		}
		if (elementName.equals("action"))
		{
			this.in_action = false;
		}
		if (elementName.equals("title"))
		{
			this.in_title = false;
			if (notification_title != null) notification_title = notification_title.trim();
		}
		if (elementName.equals("text"))
		{
			this.in_text = false;
			if (notification_text != null) notification_text = notification_text.trim();
		}
		if (elementName.equals("interval"))
		{
			this.in_interval = false;
		}
		if (elementName.equals("last_send_time"))
		{
			this.in_lastTimeSend= false;
		}
		if (elementName.equals("coin_remains"))
		{
			in_coin_remains = false;
		}
		if (elementName.equals("coin_max"))
		{
			in_coin_max = false;
		}
		if (elementName.equals("coinrate"))
		{
			this.in_coin_rate = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may hand one text over in several calls (e.g. at an entity reference): the
		// server URL, title and text join their pieces, and are trimmed at their closing tag.
		String piece = new String(ch, start, length);
		String text = piece.trim();
		// Whitespace-only text, such as indentation between elements, never overwrites a value;
		// inside a title or text already begun it is a piece of that text.
		if (text.length() == 0 && !(in_title && notification_title != null) && !(in_text && notification_text != null)) return;
		// The server URL is collected whether or not a notification element encloses it.
		if (in_server_url)
		{
			server_url = (server_url == null) ? piece : server_url + piece;
		}
		// Every other value is read only inside <notification>; for example, an <id> outside one
		// is ignored.
		if (!in_notification) return;
		if (in_id)
		{
			int new_id = -1;
			try
			{
				// A non-numeric value throws SAXException, which stops the whole parse; parseXml
				// in the config manager then reports failure.
				new_id = Integer.parseInt(text);
			}
			catch (Exception e)
			{
				throw new SAXException("notification_id error in parse: " + text);
			}
			notification_id = new_id;
		}
		if (in_type)
		{
			int new_type = -1;
			try
			{
				new_type = Integer.parseInt(text);
			}
			catch (Exception e)
			{
				throw new SAXException("notification_id error in parse: " + text);
			}
			notification_type = new_type;
		}
		if (in_action)
		{
			int new_action = -1;
			try
			{
				new_action = Integer.parseInt(text);
			}
			catch (Exception e)
			{
				throw new SAXException("notification_action error in parse: " + text);
			}
			notification_action = new_action;
		}
		if (in_title)
		{
			// Joins the raw pieces so spaces inside the title survive; trimming happens at
			// </title>.
			notification_title = (notification_title == null) ? piece : notification_title + piece;
		}
		if (in_text)
		{
			notification_text = (notification_text == null) ? piece : notification_text + piece;
		}
		if (in_interval)
		{
			long new_interval = -1;
			try
			{
				// Stored as a long because it is later added to millisecond timestamps in
				// getNextSendTime.
				new_interval = Long.parseLong(text);
			}
			catch (Exception e)
			{
				throw new SAXException("notification_interval error in parse: " + text);
			}
			this.notification_interval = new_interval;
		}
		if (in_lastTimeSend)
		{
			long new_lastTimeSend = -1;
			try
			{
				new_lastTimeSend = Long.parseLong(text);
			}
			catch (Exception e)
			{
				throw new SAXException("lastTimeSend error in parse: " + text);
			}
			this.lastTimeSend = new_lastTimeSend;
		}
		
		if (in_coin_remains)
		{
			int temp = -1;
			try {
				temp = Integer.parseInt(text);
			} 
			catch (Exception e) 
			{
				throw new SAXException("coin_remains error in parse: " + text);
			}
			coin_remains = temp;
		}
		if (in_coin_max)
		{
			int temp = -1;
			try {
				temp = Integer.parseInt(text);
			} 
			catch (Exception e) 
			{
				throw new SAXException("coin_max error in parse: " + text);
			}
			coin_max = temp;
		}
		if (in_coin_rate)
		{
			int temp = -1;
			try {
				temp = Integer.parseInt(text);
			} 
			catch (Exception e) 
			{
				throw new SAXException("coin_rate error in parse: " + text);
			}
			coin_rate = temp;
		}
	}

	/**
	 * The remaining ContentHandler callbacks are required by the interface and ignore their
	 * events.
	 */
	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {

	}

	@Override
	public void setDocumentLocator(Locator locator) {
		
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		
	}

	/**
	 * Builds one notification from the current values; any type other than 16, including -1 when
	 * no <type> was given, is only logged and adds nothing.
	 */
	public void initNotificationByType()
	{
		switch (notification_type)
		{
		// 16: play notification, the only supported type
		case 16:
		{
			ValviZoNotificationForPlay play = new ValviZoNotificationForPlay
			(
					notification_id,
					notification_title,
					notification_text,
					notification_interval,
					notification_action
			);
			// A last_send_time of 0 or below leaves lastSendTime as the constructor set it.
			if( this.lastTimeSend > 0 )
			{
				play.lastSendTime = this.lastTimeSend;
			}
			notification_list.add
			(
					play
			);
		}
			break;
		default:
			Log.e("DEBUG", "Undefined notification type!");
			break;
		}
	}
	public String getServerUrl()
	{
		return this.server_url;
	}
	/**
	 * Returns the handler's own list, so changes made by the caller show up here too.
	 */
	public ArrayList<ValviZoNotificationAbstract> getNotificationList()
	{
		return this.notification_list;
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
