// Stand-in for xUtils' HttpException: why a download failed (an HTTP status or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
