// Small replacement for an outside JPEG codec class that no package registry serves.
// Only the members this project calls; built on the javax.imageio JPEG writer.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
