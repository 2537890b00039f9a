// Small replacement for an outside image library class that no package registry serves.
// Only the members this project calls; built on javax.imageio.
package com.sun.jimi.core;

public class Jimi {

	/**
	 * Creates a writer whose output format is taken from the extension of path.
	 */
	public static JimiWriter createJimiWriter(String path) throws JimiException {
		if (path == null || path.lastIndexOf('.') < 0) {
			throw new JimiException("no file extension: " + path);
		}
		String ext = path.substring(path.lastIndexOf('.') + 1).trim().toLowerCase();
		String format;
		if (ext.equals("jpg") || ext.equals("jpeg")) {
			format = "jpeg";
		} else if (ext.equals("tif") || ext.equals("tiff")) {
			format = "tiff";
		} else {
			format = ext;
		}
		return new JimiWriter(format);
	}
}
