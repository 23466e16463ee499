/*
 * Stores and loads Java-serialized objects as single files under the app cache directory, keyed by
 * file name. Every method catches its own exceptions and falls back to a default instead of
 * throwing. A missing file or failed read yields an empty list from deserializeList and null from
 * deserializeObject.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;

import com.quadanex.cleanrobot.bean.PlanTimeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SerializeUtil {
	private static final String TAG = "Robot/"+SerializeUtil.class.getSimpleName();
	/**
	 * 序列化对象
	 * 
	 * @param object
	 * @param mContext
	 * @param fileName
	 */
	public static void serialize(Object object,Context mContext,String fileName)
	{
		FileOutputStream fos = null;  
        ObjectOutputStream os = null;  
		try
		{  
	        // The name is joined onto the cache path as given, so a name with slashes points into
	        // a subfolder.
	        File cacheDir =new File(mContext.getCacheDir().getAbsolutePath()+"/"+fileName);  
	        if(!cacheDir.exists())  
	        {  
	            cacheDir.createNewFile();  
	        }
	        
	        Logger2.debug(TAG, "serializ cacheDir = "+cacheDir.getPath() );
	        
	        fos = new FileOutputStream(cacheDir);  
	          
	        // FileOutputStream truncates an existing file, so each call replaces the previous
	        // contents with one object.
	        os = new ObjectOutputStream(fos);  
	        os.writeObject(object);// 将对象写进文件  
	  
		}
		catch (Exception e)
		{
			// Failures are only logged, so a caller cannot tell whether the write succeeded.
			Logger2.error(TAG, "serializ Exception", e);
		}
		finally
		{
			// The stream is flushed before closing so buffered object data reaches the file.
			try
			{  
		          if(os != null){
		              os.flush();  
		              os.close();  
		          }
		          if(fos != null){
		              fos.close();  
		          }
		    } catch (Exception e)
		    {  
		          e.printStackTrace();  
		    }
		}
	}
	
	/**
	 * 反序列化对象，上一次的修改数据
	 * @param mContext
	 * @return
	 */
	public static ArrayList<PlanTimeInfo> deserializeList(Context mContext,String fileName)
	{
		// Starts as an empty list so a missing file or a failed read still returns a usable,
		// non-null list.
		ArrayList<PlanTimeInfo> changeData = new ArrayList<PlanTimeInfo>();
		FileInputStream fis = null;  
        ObjectInputStream is = null; 
		File cacheDir =new File(mContext.getCacheDir().getAbsolutePath()+"/"+fileName);  
		Logger2.verbose(TAG, "derializ changeData list = "+changeData.hashCode() );
		if(cacheDir.exists())  
        {  
		try
		{
			fis = new FileInputStream(cacheDir);  
			is = new ObjectInputStream(fis);  
			// The assignment happens only after readObject succeeds, so a failed read leaves the
			// empty list. The cast checks only that the object is an ArrayList, not its element
			// types.
			changeData = (ArrayList<PlanTimeInfo>)is.readObject();  
		}
		catch (Exception e)
		{
			Logger2.error(TAG, "derializ Exception", e);
		}
		finally
		{
			try
			{
		          if(fis != null){  
		              fis.close();  
		          }  
		          if(is != null){  
		              is.close();  
		          }  
		     }
			catch (Exception e)
		     {  
		          e.printStackTrace();  
		     }
		}
        }		

		return changeData;
	}
	
	/**
	 * 反序列化对象
	 * @param mContext
	 * @return
	 */
	public static Object deserializeObject(Context mContext,String fileName)
	{
		FileInputStream fis = null;
		ObjectInputStream is = null;
		// Stays null when the file is missing or reading fails; the early return still runs the
		// finally block, which skips the null streams.
		Object object = null;
		try
		{
			File cacheDir =new File(mContext.getCacheDir().getAbsolutePath()+"/"+fileName);
			if(!cacheDir.exists())  
	        {  
				return object;  
	        }
			
			Logger2.debug(TAG, "derializObject cacheDir filePath = "+cacheDir.getPath());
			
			fis = new FileInputStream(cacheDir);  
			is = new ObjectInputStream(fis);  
			object = is.readObject();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
			     if(is != null){  
			          is.close();  
			     }  
			     if(fis != null){  
			          fis.close();  
			     }  
			}
			catch (Exception e)
			{  
				e.printStackTrace();  
		    }  
		}  
		return object;
	}
	
	public static void deleteCacheFile(Context mContext,String fileName)
	{
		File cacheDir =new File(mContext.getCacheDir().getAbsolutePath()+"/"+fileName);  
		// Deletion is attempted only when the file exists, and the result of delete is not
		// checked.
		if(cacheDir.exists())
		{
			cacheDir.delete();
			Logger2.debug(TAG, "deletePlanFile: shanchu success");
		}
		
		// Logs whether the file remains after the attempt, which shows if the delete worked.
		Logger2.debug(TAG, "deletePlanFile: cacheDir.exists()     "+cacheDir.exists());
	}
}
