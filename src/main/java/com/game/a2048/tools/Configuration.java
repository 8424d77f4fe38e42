/*
 * Holds global static settings: fixed ad identifier strings, plus mutable flags and a sound value
 * that any class can read or reassign at runtime.
 */
package com.game.a2048.tools;

public class Configuration {
	
	/**
	 * A boxed Boolean, so unboxing it in a condition throws if it is ever set to null.
	 */
	public static Boolean isMr=true;
	public static final String ADS_APP_ID = "YOUR_BAIDU_APP_ID";  //百度
	public final static String ADS_APP_ID_W = "YOUR_APP_ID_W";
	public static final String ADS_SECRET_KEY = "YOUR_ADS_SECRET_KEY";
	public static final String ADS_CHAPING="YOUR_ADS_CHAPING_ID";
	public static final String DUOMENG_BANNERID="YOUR_DUOMENG_BANNER_ID";  //多盟banner的ID
	public static final String DUOMENG_ID="YOUR_DUOMENG_ID";     //多盟SDK的ID

	public static int  sound=0;
	public final static String AIMENG= "YOUR_AIMENG_ID"; //爱盟
	public final static String AIMENG1= "YOUR_AIMENG1_ID";

	public static  boolean  isAds=true;   //true展示广告
}
