package com.ds.unil.imagehandler.bmp;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * BMP 读取，基于 ImageIO
 */
public class BmpReader {

	/**
	 * 读取BMP图片
	 * @param path 文件路径
	 * @return Image 读取失败返回null
	 */
	public static Image LoadBitmap(String path) {
		// Any exception, including a missing file, yields null.
		try {
			// ImageIO.read also returns null when no reader recognises the format.
			return ImageIO.read(new File(path));
		} catch (Exception e) {
			return null;
		}
	}
}
