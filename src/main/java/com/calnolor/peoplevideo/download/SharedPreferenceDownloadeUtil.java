package com.calnolor.peoplevideo.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of content ids in an app-private file, and each id's image and title in shared
 * preferences.
 */
public class SharedPreferenceDownloadeUtil {
	
	
	private static final String SP_NAME = "SP_VIDEO_DOWNLOAD";
	private static final String CONTID = "CONTID";

	private static final String IMAGE = "IMAGE";
	private static final String TIELE = "TITLE";
	private static final String URL = "URL";
	private static final String TYPE = "TYPE";
	private static final String LOOK = "LOOK";
	
	/**
	 * 
	 * @Title：setKey 
	 * @Description：将contId追加写入文件 
	 */
	
	public static boolean setKey(String keyValue,Context context) {
		// Append mode adds one line per call, the id followed by the "|" getKey splits on, and keeps
		// earlier ids. The method returns true even when the file could not be opened.
		FileOutputStream fOut;
		try {
			fOut = context.getApplicationContext().openFileOutput(CONTID+".txt",
					Context.MODE_APPEND);
			PrintStream print = new PrintStream(fOut);
			print.println(keyValue + "|");  
			print.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * 
	 * @Title：getKey 
	 * @Description：从文件中取到所有contId 
	 * @param context
	 * @param defaultImage
	 */
	
	public static List getKey(Context context,String defaultImage) {
		
		
		// Each element is {image, title, contId, detail address, object type, look type}, and
		// defaultImage is the fallback for all but contId. Any exception, including a missing
		// file, gives null instead of a list.
		FileInputStream fOut = null;
		
		try {
			List<String []> list = new ArrayList<String []>();
			fOut = context.getApplicationContext().openFileInput(CONTID+".txt");
			byte [] bytes = new byte[1024];
			StringBuilder sb = new StringBuilder("") ;
			int read;
			while ((read = fOut.read(bytes))>0) {
				String str = new String(bytes, 0,read);
				sb.append(str);
			}
			String keyValues = sb.toString();
			
			// The text is split on "|" and each piece is trimmed; blank pieces are skipped.
			String [] contIds = keyValues.split("\\|");
			for (int i = 0; i < contIds.length; i++) {
				if(!TextUtils.isEmpty(contIds[i].trim()))
				{
					String[] inf = new String[]{getInfoFromImage(context, contIds[i].trim(), defaultImage),getInfoFromTitle(context, contIds[i].trim(), defaultImage),contIds[i].trim(),
							getInfo(context, contIds[i].trim() + URL, defaultImage),getInfo(context, contIds[i].trim() + TYPE, defaultImage),getInfo(context, contIds[i].trim() + LOOK, defaultImage)};
					list.add(inf);
				}
			}
			return list;
			
		} catch (Exception e) {
			return null;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	/**
	 * 
	 * @Title：setInfoToImage 
	 * @Description：设置video图片信息 
	 * @param context
	 * @param contId
	 * @param image
	 */
	
	public static boolean setInfoToImage(Context context,String contId,String image)
	{
		// The preference key is the contId followed by "IMAGE", e.g. "42IMAGE"; commit writes it
		// before returning.
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(contId+IMAGE, image);
		edit.commit();
		return true;
	}
	
	
	/**
	 * 
	 * @Title：setInfoToTitle 
	 * @Description：设置video标题信息
	 * @param context
	 * @param contId
	 * @param title
	 */
	
	public static boolean setInfoToTitle(Context context,String contId,String title)
	{
		// The preference key is the contId followed by "TITLE", e.g. "42TITLE".
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(contId+TIELE, title);
		edit.commit();
		return true;
	}
	
	
	
	/**
	 * 
	 * @Title：getInfoFromImage 
	 * @Description：根据contId获取ImageUrl
	 * @param context
	 * @param contId
	 * @param defaultValue
	 */
	
	public static String getInfoFromImage(Context context,String contId,String defaultValue)
	{
		// The image URL is read from the same key setInfoToImage writes; defaultValue is returned
		// when it is absent.
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString((contId+IMAGE), defaultValue);
	}
	
	public static String getInfoFromTitle(Context context,String contId,String defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString((contId+TIELE), defaultValue);
	}

	/**
	 * Keeps what DetailActivity is started with for this contId: its detail address ("conturl"),
	 * object type ("objectid") and look type ("look_type").
	 */
	public static boolean setInfoToDetail(Context context,String contId,String url,String type,String lookType)
	{
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(contId+URL, url);
		edit.putString(contId+TYPE, type);
		edit.putString(contId+LOOK, lookType);
		edit.commit();
		return true;
	}

	private static String getInfo(Context context,String key,String defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
}
