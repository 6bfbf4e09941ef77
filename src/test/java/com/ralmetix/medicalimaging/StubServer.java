package com.ralmetix.medicalimaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in backend (stubs/server/server.py) once per JVM on 127.0.0.1 and points the
 * app's server setting (the system property medicalimaging.server) at it.
 */
public final class StubServer {

	public static final String PROPERTY = "medicalimaging.server";

	public static synchronized String start() throws Exception {
		String url = System.getProperty(PROPERTY);
		if (url != null && url.startsWith("http://127.0.0.1"))
			return url;
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0");
		builder.redirectError(new File("target/stub-server.log"));
		final Process process = builder.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		String line = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8")).readLine();
		if (line == null || !line.startsWith("listening on "))
			throw new IllegalStateException("stub server did not start: " + line);
		url = line.substring("listening on ".length()).trim();
		System.setProperty(PROPERTY, url);
		return url;
	}
}
