/*
 * Reads its stream line by line on its own thread until the end, discarding every line, then
 * closes the stream in finally. Read errors are printed and close errors are ignored.
 */
package com.dalrilor.mind.mc.clean.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {

	InputStream stream;
	String name;

	StreamDrainer(InputStream is, String name) {
		this.stream = is;
		this.name = name;
	}

	@Override
	public final void run() {
		try {

			// read the stream to its end and discard the output
			String line = null;
			BufferedReader reader = null;
			reader = new BufferedReader(new InputStreamReader(stream));
			while ((line = reader.readLine()) != null) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
