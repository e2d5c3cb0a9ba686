/*
 * Builds folder paths under an app folder on the external storage root and offers small helpers
 * for URL file names, second-to-clock strings, MD5 cache keys and saving bitmaps. The path getters
 * return null when external storage is not mounted and create nothing. makeDir creates the four
 * per-account folders, while the getters name them with MyApplication.uuid. saveImage can
 * therefore write only once the network cover folder for that id exists.
 */
package com.dalvavo.crazy.drawing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.dalvavo.crazy.drawing.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统一管理文件存储
 */
public class FileTools {
	private static final String TAG="FileTools";

	/**
	 * Needs shared storage: getExternalCacheDir returns null when it is unavailable, and the call
	 * below would then throw.
	 */
	public static String getPrivateCachePath(Context context)
	{
		File return_dir = context.getExternalCacheDir();
		return return_dir.getAbsolutePath();
	}

	/**
	 * Returns the app folder with a trailing slash, creating it if needed; returns null when
	 * storage is unmounted or the folder cannot be made.
	 */
	public static String getSaveDirectory()
	{
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		String sub_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "CrazyDrawing" + "/";
		File dir = new File(sub_dir);
		if (dir.exists() == false && dir.mkdirs() == false) {
			return null;
		}
		DebugUtil.d(TAG, "Dir:" + sub_dir);
		return sub_dir;
	}

	public static boolean makeDir(String account)
	{
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		
		// Each of the four folders is attempted even after an earlier one fails, and true comes
		// back only when all of them exist afterwards.
		boolean isResultOK = true;
		
		String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "CrazyDrawing" + "/"+"LocalCover"+"/"+account + "/";
		File localCoverDir = new File(localPath);
		if (localCoverDir.exists() == false && localCoverDir.mkdirs() == false) {
			isResultOK = false;
			DebugUtil.d(TAG, "--------makeDir--------LocalCover error--");
		}
		
		String networkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "CrazyDrawing" + "/"+"NetworkCover"+"/"+account + "/";
		File networkCoverDir = new File(networkPath);
		if (networkCoverDir.exists() == false && networkCoverDir.mkdirs() == false) {
			isResultOK = false;
			DebugUtil.d(TAG, "--------makeDir--------NetworkCover error--");
		}
		
		String unCatchExceptionLogPach = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "CrazyDrawing" + "/"+"UnCatchExpLog"+"/"+account + "/";
		File unCatchExpLogDir = new File(unCatchExceptionLogPach);
		if (unCatchExpLogDir.exists() == false && unCatchExpLogDir.mkdirs() == false) {
			isResultOK = false;
			DebugUtil.d(TAG, "--------makeDir--------UnCatchExpLog error--");
		}
		
		String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "CrazyDrawing" + "/"+"VideoInfo"+"/"+account + "/";
		File videoDir = new File(videoPath);
		if (videoDir.exists() == false && videoDir.mkdirs() == false) {
			isResultOK = false;
			DebugUtil.d(TAG, "--------makeDir--------VideoInfo error--");
		}
		
		if (isResultOK) {
			DebugUtil.d(TAG, "--------makeDir--------all ok--");
			return true;
		}else {
			return false;
		}
		
	}
	

	public static String getUnCatchExpLogPath()
	{
		// Like the other getters below, this builds the path only and creates no folder.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"CrazyDrawing" + "/"+ "UnCatchExpLog"+"/"+MyApplication.uuid+"/";
		} else {
			return null;
		}
	}

	public static String getLocalCoverPath()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+"CrazyDrawing" + "/" + "LocalCover"+"/"+MyApplication.uuid+"/";
		} else {
			return null;
		}
	}
	
	public static String getNetworkCoverPath()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+"CrazyDrawing" + "/"+"NetworkCover"+"/"+MyApplication.uuid+"/";
		} else {
			return null;
		}
	}
	
	
	public static String getVideoInfoPath()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"CrazyDrawing" + "/"+ "VideoInfo"+"/"+MyApplication.uuid+"/";
		} else {
			return null;
		}
	}
	
	/**
	 * 返回url地址endWith文件名类型
	 * 
	 * @param str
	 * @return
	 */
	public static String parseSuffix(String str)
	{
		String suffix = "";
		try {
			// Any '?' matches, since both \S* parts may be empty. The last '/'-separated segment
			// is kept and, when the string has a '?', cut at its first '?', so "a/b/c.png?x=1"
			// gives "c.png". A null input fails inside the try and gives an empty string.
			Pattern p = Pattern.compile("\\S*[?]\\S*");
			Matcher m = p.matcher(str);
			String segments[] = str.split("/");
			str = segments[segments.length - 1];
			if (m.find()) {
				String[] result = str.split("\\?");
				suffix = result[0];
			} else {
				suffix = str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suffix;
	}
	
	
	/**
	 * 将秒数转成时间格式
	 * @param times  耗时
	 * @return
	 */
	public static String timesToString(int times)
	{
		// Hours are not wrapped, so 3725 seconds gives "01:02:05" and 90000 gives "25:00:00".
		int second = times % 60;
		int minute = (times / 60) % 60;
		int hour = times / 3600;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
	
	/**
	 * 将秒数转成时间格式
	 * @param times  耗时
	 * @return
	 */
	public static String timesToString2(int times)
	{
		// Hours are dropped and minutes wrap at 60, so 3725 seconds gives "02:05".
		int second = times % 60;
		int minute = (times / 60) % 60;
		int hour = times / 3600;
		return String.format("%02d:%02d", minute, second);
	}
	
	
	/**
	 * 获得保存在本地的图片名称
	 * @param url
	 * @return
	 */
	public static String hashKeyForUrl(String url) {  
        String cacheKey;  
        try {  
            // The MD5 digest becomes 32 hex characters from the URL's bytes in the platform
            // default charset. If MD5 is unavailable, the decimal String.hashCode is used instead.
            final MessageDigest md = MessageDigest.getInstance("MD5");  
            md.update(url.getBytes());  
            byte[] bs = md.digest();  
            cacheKey = bytesToHexString(bs);  
        } catch (NoSuchAlgorithmException e) {  
            cacheKey = String.valueOf(url.hashCode());  
        }  
        return cacheKey;  
    } 
    
    private static String bytesToHexString(byte[] bytes) {  
        StringBuilder sb = new StringBuilder();  
        for (int i = 0; i < bytes.length; i++) {  
            // Masking with 0xFF stops negative bytes from sign-extending, and single digits get a
            // leading zero, so byte 0x0A becomes "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);  
            if (hex.length() == 1) {  
                sb.append('0');  
            }  
            sb.append(hex);  
        }  
        return sb.toString();  
    }
	
    
    /**
	 * 保存网络图片 
	 * @param 		image  			Bitmap
	 * @param 		percent			图片质量
	 * @param 		imgPath			图片文件名
	 * @param 		context 		上下文
	 * @return                   	文件路径			
	 */
	public static String saveImage(Bitmap image,int percent,String imgPath,Context context)
	{
	    // Files go into the network cover folder; null is returned when storage is unmounted.
	    String dirPath = getNetworkCoverPath();
	    if(dirPath == null)
    	{
    		return null;
    	}
	    
	    FileOutputStream fos=null;
	    File file=null;
	    String fileName = "";
    	// Without a name, the file is named from the current time in milliseconds; an existing
    	// file with the same name is overwritten when the stream opens.
    	if(TextUtils.isEmpty(imgPath))
    	{
    		fileName = System.currentTimeMillis()+".png";
    	}else 
    	{
    		fileName = imgPath+".png";
    	}
    	// If the folder is missing, createNewFile fails quietly, opening the stream then throws
    	// FileNotFoundException, and null is returned.
    	file = new File(dirPath,fileName);
    	if(!file.exists()){
    		try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
	    try {
		   fos=new FileOutputStream(file);
		   // PNG is lossless, so Bitmap.compress ignores the percent quality argument here.
		   image.compress(Bitmap.CompressFormat.PNG, percent, fos);
		   fos.flush();
		   return file.getAbsolutePath();
	    } catch (FileNotFoundException e) {
	       e.printStackTrace();
	       return null;
	    } catch (IOException e) {
	       e.printStackTrace();
		   return null;
	    }finally{ 
	     // The stream is closed on every path, including the early returns above.
	     try {
		    if(fos!=null){
		    fos.close();
		    }
		    } catch (IOException e) {
		    	e.printStackTrace();
		    } 
	    }
	}

}
