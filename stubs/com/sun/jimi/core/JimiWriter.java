// Small replacement for an outside image library class that no package registry serves.
// Only the members this project calls; built on javax.imageio.
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class JimiWriter {

	private String format;
	private Image source;

	JimiWriter(String format) {
		this.format = format;
	}

	public void setSource(Image image) {
		this.source = image;
	}

	/**
	 * Writes the source image to path in the format chosen at creation.
	 */
	public void putImage(String path) throws JimiException {
		if (source == null) {
			throw new JimiException("no source image");
		}
		BufferedImage img;
		if (source instanceof BufferedImage) {
			img = (BufferedImage) source;
		} else {
			img = new BufferedImage(source.getWidth(null), source.getHeight(null),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.drawImage(source, 0, 0, null);
			g.dispose();
		}
		try {
			if (!ImageIO.write(img, format, new File(path))) {
				throw new JimiException("no writer for format " + format);
			}
		} catch (java.io.IOException e) {
			throw new JimiException(e.getMessage());
		}
	}
}
