/*
 * Carries every parameter for one image operation, thumbnail scaling or watermarking, as a plain
 * bean passed to ImageHandler's changeDimension and waterMark. Each field has a matching getter
 * and setter that store or return the value unchanged, with no range checks. Strings start empty,
 * numbers start at zero and the colour starts null, so a caller gets these defaults for any field
 * it does not set.
 */
package com.ds.unil.imagehandler;

import java.awt.Color;

/**
 * 图像处理值对象
 */
public class ImageHandlerEntity {

	private String sourceFilePath = "";		//源文件路径
	private String destinationFilePath = "";	//目标文件路径(图片水印时为水印图片路径)
	/**
	 * Scaling factor; the default 0 is kept as is, since neither the setter nor the getter checks
	 * the value.
	 */
	private float ins = 0;			//缩放系数
	private float x = 0;			//水印X坐标
	private float y = 0;			//水印Y坐标
	/**
	 * Transparency and JPEG quality are free floats here; no range is enforced by this class.
	 */
	private float tansparants = 0;	//透明度
	private float qualNum = 0;		//JPEG质量
	private String fontType = "";	//字体
	private int fontsize = 0;		//字号
	private String markContent = "";	//水印文字
	/**
	 * Stays null unless set; nothing in this bean replaces a null colour with a default.
	 */
	private Color markContentColor = null;	//水印文字颜色

	public String getSourceFilePath() {
		return sourceFilePath;
	}

	public void setSourceFilePath(String sourceFilePath) {
		this.sourceFilePath = sourceFilePath;
	}

	public String getDestinationFilePath() {
		return destinationFilePath;
	}

	public void setDestinationFilePath(String destinationFilePath) {
		this.destinationFilePath = destinationFilePath;
	}

	public float getIns() {
		return ins;
	}

	public void setIns(float ins) {
		this.ins = ins;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getTansparants() {
		return tansparants;
	}

	public void setTansparants(float tansparants) {
		this.tansparants = tansparants;
	}

	public float getQualNum() {
		return qualNum;
	}

	public void setQualNum(float qualNum) {
		this.qualNum = qualNum;
	}

	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public String getMarkContent() {
		return markContent;
	}

	public void setMarkContent(String markContent) {
		this.markContent = markContent;
	}

	public Color getMarkContentColor() {
		return markContentColor;
	}

	public void setMarkContentColor(Color markContentColor) {
		this.markContentColor = markContentColor;
	}
}
