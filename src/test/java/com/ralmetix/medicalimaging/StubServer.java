/*
 * Starts server.py under python3 with port 0 and reads the address it prints from a redirected
 * output file. The address is stored in a system property, so later calls in the same JVM reuse
 * the running process.
 */
package com.ralmetix.medicalimaging;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the stand-in backend (stubs/server/server.py) once per JVM on 127.0.0.1 and points the
 * app's server setting (the system property medicalimaging.server) at it.
 */
public final class StubServer {

	public static final String PROPERTY = "medicalimaging.server";

	public static synchronized String start() throws Exception {
		String url = System.getProperty(PROPERTY);
		// Only a loopback http address counts as already started; any other value is replaced.
		if (url != null && url.startsWith("http://127.0.0.1"))
			return url;
		File out = new File("target/stub-server.out");
		out.delete();
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0");
		builder.redirectError(new File("target/stub-server.log")).redirectOutput(out);
		final Process process = builder.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		String line = null;
		// Polls every 50 ms, at most 200 times (about 10 s), until the output holds one complete
		// line.
		for (int i = 0; i < 200 && (line == null || line.indexOf('\n') < 0); i++) {
			Thread.sleep(50);
			line = out.exists() ? new String(Files.readAllBytes(out.toPath()), "UTF-8") : null;
		}
		if (line == null || !line.startsWith("listening on "))
			throw new IllegalStateException("stub server did not start: " + line);
		url = line.substring("listening on ".length(), line.indexOf('\n')).trim();
		System.setProperty(PROPERTY, url);
		return url;
	}
}
