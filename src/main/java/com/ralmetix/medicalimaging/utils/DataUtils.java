/*
 * Compresses and decompresses byte arrays with zlib through Deflater and Inflater, collecting the
 * output in memory, and applies a single-byte XOR to arrays in place. decrypt and ecrypt run the
 * same XOR, so either one undoes the other.
 */
package com.ralmetix.medicalimaging.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DataUtils {
	
	/**
	 * 压缩数据
	 * @param inByte
	 */
	public static byte[] compressData(byte[] inByte) {
		//创建一个新的输出流
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		 int len = -1;
		 byte[] output = new byte[100];//这个存放的是压缩后的数据
		  //创建压缩者
		 Deflater compresser = new Deflater();
		 try {
			//设置需要压缩的数据
			compresser.setInput(inByte);
			compresser.finish();
			  // After finish(), deflate keeps filling the 100-byte buffer until it returns 0,
			  // which ends the loop once all the data is written.
			  while (len != 0) {
			     len = compresser.deflate(output);
			    out.write(output,0,len);
			  }			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			compresser.end();
		}
		  return out.toByteArray();
	}
	
	/**
	 * 解压数据
	 */
	public static byte[] decompressData(byte[] out) throws DataFormatException, IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Inflater inflater = null;
		int i=-1;

		try {
			inflater = new Inflater();
			inflater.setInput(out, 0, out.length);			
			byte[] buf = new byte[1024];
			while (i != 0) {
				i = inflater.inflate(buf);
				bos.write(buf, 0, i);
			}
			// A zero-length input yields an empty result instead of this error.
			if (out.length > 0 && !inflater.finished()) {
				throw new DataFormatException("incomplete compressed data");
			}
		} finally {
			if (inflater != null) {
				inflater.end();
			}
		}

		return bos.toByteArray();
	}
	 
	/**
	 * 解密 
	 * @param out
	 */
	public static byte[] decrypt(byte[] out){
		for(int i = 0,size=out.length;i<size;i++){
			// Changes the caller's array in place and returns that same array.
			out[i] = (byte)(0x5a ^ out[i]);
		}
		return out;
	}
	
	/**
	 * 加密
	 * @param in
	 */
	public static byte[] ecrypt(byte[] in){
		for(int i=0,size=in.length;i<size;i++){
			in[i] = (byte)(0x5a ^ in[i]);
		}
		return in;
	}
}
