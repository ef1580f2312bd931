/*
 * Reports sizes and reads archive text. getSizeInBytes runs an external command built from a
 * decoded prefix and the given path, takes the first tab-separated number of its output and scales
 * it by 1024. readEntryText returns the text of the first entry of a zip file. Failures are
 * printed or swallowed and yield 0 or the decoded fallback string. One shared instance is handed
 * out by getInstance.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class FileInfoReader 
{
	String prefix      = StrDecoder.decode("");
	private static FileInfoReader instance = null;
	
	public static FileInfoReader getInstance()
	{
	  if(instance == null)
	    instance = new FileInfoReader();
	  return instance;
	}
	
	/**
	 * Reads the whole standard output of the process before parsing it, so the number is taken
	 * only after the command has finished writing; empty output or an IOException gives 0.
	 */
	private long execLongOutput(String path) { 
		  Process process = null; 
		  try { 
		      process = Runtime.getRuntime().exec(StrDecoder.decode("") + path);
			  ByteArrayOutputStream os = new ByteArrayOutputStream(); 
			  InputStream is = process.getInputStream(); 
			  byte[] buffer = new byte[1024]; 
			  int read; 
			  while(true) { 
			    read = is.read(buffer);
			    if (read == -1) { 
			      break; 
			    } 
			    os.write(buffer, 0, read); 
			  } 
			  os.flush(); 
			  String fieldVal = new String(os.toByteArray());
			  if( !TextUtils.isEmpty(fieldVal) )
			 {
				  // the first tab-separated field holds the number
				  String[] values = fieldVal.split("\t");
				  if( values != null && values.length > 0 ){
					// For output "12\tsome/path" this returns 12; text that is not a number throws
					// NumberFormatException out of this method.
					return Long.parseLong(values[0]);
				  }
			 }
		  } catch (IOException e) { 
		  } finally {
			  if (process != null) {
				  process.destroy();
			  }
		  }
		  return 0l;
	} 
	
	private String readZipEntryContent(String zipPath)
	{
    	ZipInputStream zis = null;
		try {
	         FileInputStream fin;
			try {
				fin = new FileInputStream(new File(zipPath));
			    zis = new ZipInputStream(fin);
			} catch (IOException e1) {
				e1.printStackTrace();
				return StrDecoder.decode("");
			}
		 
	         try {
				// only the first entry is read
				zis.getNextEntry();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024]; 
		        int read; 
		        while(true) { 
		          read = zis.read(buffer);
		          if (read == -1) { 
		            break; 
		          } 
		          os.write(buffer, 0, read); 
		        }
		           
   	         	os.flush();
                os.close();
                // Bytes are turned into text with the platform default charset.
                return os.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} finally { 
	       try {
	    	   if(zis != null)
	    		zis.close();
		   } catch (IOException e) {
			e.printStackTrace();
	       } 
		} 
		
		return StrDecoder.decode("");
	}

	String readEntryText(String zipPath)
	{
        return readZipEntryContent(zipPath);
	}

	/**
	 * Being synchronized, calls from different threads run their commands one at a time.
	 */
	public synchronized long getSizeInBytes(String path)   
	{
		long byteSize = 0;
        try {
        	// The command's number is treated as kilobytes, so an output of 12 gives 12288 bytes;
        	// any exception leaves the result at 0.
        	byteSize = execLongOutput(path) * 1024;
        } catch (Exception ex) {
		   ex.printStackTrace();
	    }
	    return byteSize;
	}

	
}
