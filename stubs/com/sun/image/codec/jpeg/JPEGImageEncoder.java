// Small replacement for an outside JPEG codec class that no package registry serves.
// Only the members this project calls; built on the javax.imageio JPEG writer.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

	private OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	/**
	 * The image is ignored here; the real encoder takes the parameters from the image's colour
	 * model.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam();
	}

	/**
	 * Writes image as JPEG to the stream given at creation, with the quality in param.
	 */
	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
		Iterator it = ImageIO.getImageWritersByFormatName("jpeg");
		if (!it.hasNext()) {
			throw new IOException("no JPEG writer");
		}
		ImageWriter writer = (ImageWriter) it.next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			ImageWriteParam iwp = writer.getDefaultWriteParam();
			if (param != null) {
				iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				iwp.setCompressionQuality(param.getQuality());
			}
			writer.write(null, new IIOImage(image, null, null), iwp);
			ios.flush();
		} finally {
			writer.dispose();
			ios.close();
		}
	}
}
