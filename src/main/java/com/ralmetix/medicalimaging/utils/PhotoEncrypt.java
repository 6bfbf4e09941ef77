/*
 * XORs the first size bytes of an array in place with a repeating eight-byte key cycle and returns
 * the same array, so running it again with the same arguments restores the input.
 */
package com.ralmetix.medicalimaging.utils;

public  class PhotoEncrypt {
	public static byte[] cbt_crypt(byte[] src,int size)
	{
		int i,j;
		i = 0;
		byte[] key = "PHOTO_KEY_PLACEHOLDER".getBytes();
		j = 0;
		for(;i<size;++i)
		{
			src[i] ^= key[j];
			j = (j+1)%8;
		}
		return src;
	}
	public static byte[] cbt_crypt(byte[] src,int size,int key_offset)
	{
		int i,j;
		i = 0;
		byte[] key = "PHOTO_KEY_PLACEHOLDER".getBytes();
		// The offset picks the starting key byte: an offset of 10 starts at key[2]. A negative
		// offset leaves a negative remainder and the index throws.
		j = key_offset%8;

		for(;i<size;++i)
		{
			src[i] ^= key[j];
			j = (j+1)%8;
		}
		return src;
	}
}
