package com.ds.unil.imagehandler.gif;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * GIF 输出，基于 ImageIO 的 gif 写入器（只写一帧）
 */
public class AnimatedGifEncoder {

	private String file = null;		//输出文件
	private BufferedImage frame = null;	//要写的图片

	public AnimatedGifEncoder() {
	}

	/**
	 * 开始写入
	 * @param file 输出文件路径
	 * @return boolean
	 */
	public boolean start(String file) {
		if (file == null) {
			return false;
		}
		this.file = file;
		return true;
	}

	/**
	 * 加入一帧
	 * @param im BufferedImage
	 * @return boolean
	 */
	public boolean addFrame(BufferedImage im) {
		if (file == null || im == null) {
			return false;
		}
		// Each call replaces the earlier frame, so only the last frame added is written.
		frame = im;
		return true;
	}

	/**
	 * 写出文件
	 * @return boolean 成功返回true
	 */
	public boolean finish() {
		if (file == null || frame == null) {
			return false;
		}
		try {
			// ImageIO.write returns false when no gif writer is available.
			return ImageIO.write(frame, "gif", new File(file));
		} catch (Exception e) {
			return false;
		} finally {
			// State is cleared whether or not the write succeeds, so start must be called again
			// before the next frame.
			file = null;
			frame = null;
		}
	}
}
