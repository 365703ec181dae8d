/*
 * Holds one payment item parsed from an XML fragment with short tag names. parseItems prepends an
 * XML declaration and walks the pull-parser events. Each c2 tag starts a new item, and the tags
 * after it fill the most recent item. k99, k98 and k97 are read once for the whole fragment and
 * copied onto every item at the end. A parse failure is printed, and the items built so far are
 * still returned.
 */
package com.landalia.android.parse;

import android.util.Xml;

import com.landalia.android.log.Logger;

import java.io.StringReader;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;

public final class PayItem
{
	// shared values, copied onto every item after parsing
	private String channel;
	private String whiteList;
	private String extData;
	
	private String productId;
	private String productName;
	private String productCode;
	private String price;
	private String title;
	private String subtitle;
	private String desc;
	private String currency;
	private String category;
	private String region;
	private String icon;
	private String image;
	
	private String orderNo;
	private String payload;
	/**
	 * Parsed from k6 with Integer.parseInt; stays 0 when the tag is absent, and likewise for
	 * quantity (k7) and count (f08).
	 */
	private int amount;
	private int quantity;
	private int count;
	
	private String result;
	private String orderTitle;
	private String subject;
	private String extra; 
	private String pay;
	private String returnUrl;
	private String notifyUrl;
	private String signUrl;
	private String signKey;
	private String ext;
	
	/**
	 * Not filled by parseItems; only setState changes it.
	 */
	private int state;
	
	
	public String getCategory(){
		return category;
	}
	
	public String getRegion(){
		return region;
	}
	
	public String getImage(){
		return image;
	}
	
	public String getIcon(){
		return icon;
	}
	
	
	public int getAmount(){
		return amount;
	}
	public int getQuantity(){
		return quantity;
	}
	public int getCount(){
		return count;
	}
	
	
	public String getExtData(){
		return extData;
	}
	
	public void setState(int v){
		state = v;
	}
	
	public String getWhiteList(){
		return whiteList;
	}
	
	public String getProductId(){
		return productId;
	}
	
	public String getProductName(){
		return productName;
	}
	
	public String getProductCode(){
		return productCode;
	}
	
	public String getPrice(){
		return price;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getSubtitle(){
		return subtitle;
	}
	
	public String getDesc(){
		return desc;
	}
	
	/**
	 * Replaces a null orderTitle, subject or channel with an empty string in place, then joins the
	 * fields with "*". Example: orderTitle "A", subject null, amount 5 and channel "x" give
	 * "A**5*x".
	 */
	public String toKey(){
		if(orderTitle == null){
			orderTitle = "";
		}
		if(subject == null){
			subject = "";
		}
		if(channel == null){
			channel = "";
		}
		
		return orderTitle + "*" + subject + "*" + amount + "*" + channel;
	}
	
    /**
     * A null or empty input returns an empty list without parsing.
     */
    public static LinkedList parseItems(String xml){
    	String channel = "";
    	String extData = "";
    	String whiteL = "";
		LinkedList linkedlist = new LinkedList();
		if (xml != null && xml.length() > 0)
		{
			try
			{
				XmlPullParser xmlPullParser = Xml.newPullParser();
				// Trimming keeps leading whitespace from coming before the prepended declaration,
				// which must open the document.
				xmlPullParser.setInput(new StringReader("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml.trim()));
				// Each START_TAG is dispatched on its name; all other events except START_DOCUMENT
				// are skipped.
				for (int evn = xmlPullParser.getEventType(); evn != XmlPullParser.END_DOCUMENT; evn = xmlPullParser.next()){
					switch (evn)
					{
					case XmlPullParser.START_DOCUMENT:
						Logger.debug("parserChange2 START_DOCUMENT");
						break;
					case XmlPullParser.START_TAG:
						if (xmlPullParser.getName().equals("k99"))
						{
							// A later k99 overwrites an earlier one; only the last value reaches
							// the items.
							channel = xmlPullParser.nextText();
							if(channel == null){
								channel = "";
							}
							Logger.debug("c2 orn=" + channel);
						}else if (xmlPullParser.getName().equals("k98"))
						{
							extData = xmlPullParser.nextText();
							if(extData == null){
								extData = "";
							}
							Logger.debug("c2 extData=" + extData);
						}else if (xmlPullParser.getName().equals("k97"))
						{
							whiteL = xmlPullParser.nextText();
							if(whiteL == null){
								whiteL = "";
							}
							Logger.debug("c2 whiteL=" + whiteL);
						}else if (xmlPullParser.getName().equals("c2")){
							// Tags before the first c2 are dropped by the size checks below, since
							// there is no item to fill yet.
							PayItem item = new PayItem();
							linkedlist.add(item);
						}else if(xmlPullParser.getName().equals("k51") || xmlPullParser.getName().equals("k71")){
							// k51 and k71 both set result, so whichever comes last wins.
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).result = xmlPullParser.nextText();
								Logger.debug("res=" + ((PayItem)linkedlist.getLast()).result );
							}
						}else if (xmlPullParser.getName().equals("k52")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).productId = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k53")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).productName = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k54")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).productCode = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k57")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).price = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k58")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).title = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k59")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).subtitle = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k60")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).desc = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k72")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).currency = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k73")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).category = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k74")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).region = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k75")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).icon = xmlPullParser.nextText();
							}
						}else if (xmlPullParser.getName().equals("k76")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).image = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k1")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).orderNo = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k2")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).payload = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k4")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).subject = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("k5")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).orderTitle = xmlPullParser.nextText();
							}

						}else if(xmlPullParser.getName().equals("k6")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).amount = Integer.parseInt(xmlPullParser.nextText());
							}
						}else if(xmlPullParser.getName().equals("k7")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).quantity = Integer.parseInt(xmlPullParser.nextText());
							}
						}else if(xmlPullParser.getName().equals("f08")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).count = Integer.parseInt(xmlPullParser.nextText());
							}
						}else if(xmlPullParser.getName().equals("f10")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).pay = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("f11")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).notifyUrl = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("f12")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).signKey = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("f13")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).signUrl = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("f14")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).returnUrl = xmlPullParser.nextText();
							}
						}
						else if(xmlPullParser.getName().equals("f15")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).extra = xmlPullParser.nextText();
							}
						}else if(xmlPullParser.getName().equals("f17")){
							if (linkedlist.size() > 0){
								((PayItem)linkedlist.getLast()).ext = xmlPullParser.nextText();
							}
						}
						break;
					}	
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Runs after parsing, so a k99, k98 or k97 placed after the c2 tags still reaches every
		// item.
		for(int i = 0; i < linkedlist.size() ; i ++){
			((PayItem)linkedlist.get(i)).channel = channel;
			((PayItem)linkedlist.get(i)).extData = extData;
			((PayItem)linkedlist.get(i)).whiteList = whiteL;
		}
		
		return linkedlist;
	}
	
	/**
	 * Returns the same k57 text as getPrice.
	 */
	public String getPriceValue(){
		return price;
	}
	public String getPay(){
		return pay;
	}
	
	/**
	 * Same value as getProductId; getName and getCode likewise mirror productName and productCode.
	 */
	public String getId(){
		return productId;
	}
	public String getName(){
		return productName;
	}
	public String getCode(){
		return productCode;
	}
	
	public String getOrderNo(){
		return orderNo;
	}
	
	public String getPayload(){
		return payload;
	}
	
	public String getCurrency(){
		return currency;
	}
	
	public String getResult(){
		return result;
	}
	
	public String getExtra(){
		return extra;
	}
	
	public String getNotifyUrl(){
		return notifyUrl;
	}
	
	public String getReturnUrl(){
		return returnUrl;
	}
	
	public String getSignUrl(){
		return signUrl;
	}
	
	public String getSignKey(){
		return signKey;
	}
	
	public String getExt(){
		return ext;
	}
	
    public int getState(){
    	return state;
    }
}
