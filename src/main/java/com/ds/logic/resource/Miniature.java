/*
 * Builds a thumbnail beside a source image, named with an s prefix and scaled to the width set
 * through setNWidth, which must be called first. The source width is read with ImageIO; the scale
 * factor and the source and target paths are then handed to a handler that an ImageHandlerFactory
 * picks by file extension, and that handler's result is returned.
 */
package com.ds.logic.resource;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.unil.imagehandler.ImageHandlerEntity;
import com.ds.unil.imagehandler.ImageHandlerFactory;
import com.ds.unil.imagehandler.ImageHandlerShrinkAbstacter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
* 产生缩略图的类，接受原文件名字符串与指定的转换大小，需要提供的参数:<br>
* 1.原图的路径，比如c:/images/aa.jpg<br>
* 2.将要创建出来的缩略图的宽度,单位：px<br>
*/
public class Miniature {
	private int nWidth=0;
	
	/**
	 * 设置缩略图的宽
	 * @param width 缩略图的宽度--单位是[px]
	 */	
	public void setNWidth (int width){
		nWidth=width;
	}
	
	/**
	 * 产生缩略图
	 * @param strFilePath 源文件的绝对路径
	 * @return boolean 产生缩略图成功时候返回true，否则返回false
	 */	
	public boolean buildMiniature(String strFilePath){
		boolean bl=false;
		strFilePath=Convert.getValue(strFilePath);
		if (strFilePath.trim().length()==0){
			return bl;
		}
		File file =new File(strFilePath);
		if (!file.exists()){
			return bl;
		}
		BufferedImage imgBuf=null;
		int nSrcWedth=0;
		try{
			// If the image can't be read, the width stays 0, and any positive target width then
			// fails the check below.
			imgBuf=ImageIO.read(file);
			nSrcWedth=imgBuf.getWidth();
		}catch (Exception e){
			LogWriter.debug("得到图片的宽度有误!",Miniature.class);			
		}finally{
			if (imgBuf!= null){
				imgBuf.flush();
			}
		}
		// Thumbnails are only shrunk, never enlarged; equal widths pass.
		if(nWidth>nSrcWedth){
			//当要生成的缩略图的宽度>原图宽度时候,直接返回false
			LogWriter.message(" 要产生成的缩略图的宽度>原图宽度！"+Miniature.class);
			return bl;
		}
		//计算缩放系数
		float f=(float)nWidth/nSrcWedth;
		// The scale factor is target width over source width, e.g. 150/600 = 0.25; the thumbnail
		// goes in the same folder, so c:/images/aa.jpg becomes c:/images/saa.jpg.
		String strSourcePath= file.getParent();
		String FileName=file.getName();
		String newFileName="s"+FileName;
		int nPot=FileName.lastIndexOf(".");				

		// The lowercased extension picks the handler, so AA.JPG and aa.jpg use the same one; a
		// name without a dot uses the whole name.
		String strFileType=FileName.substring(nPot+1).toLowerCase();
		try{
			//构造文件扩展名工厂的实例
			ImageHandlerFactory imageHandlerFactory = ImageHandlerFactory.getInstance("ImageShrinkFactoryImp");
			//根据文件扩展名取得相应的缩放处理类
			ImageHandlerShrinkAbstacter waterMark = (ImageHandlerShrinkAbstacter)
												imageHandlerFactory.getImageHandler(strFileType);
			//构造值对象实例，用来传递给缩放类的changeDimension方法
			ImageHandlerEntity imageHandleEntity = new ImageHandlerEntity();
			//设置原图地址
			imageHandleEntity.setSourceFilePath(strFilePath);
			//设置目标生成图地址
			imageHandleEntity.setDestinationFilePath(strSourcePath+File.separatorChar+newFileName);
			//设置图片缩放系数
			imageHandleEntity.setIns(f);
			//开始进行变换
			bl=waterMark.changeDimension(imageHandleEntity);
			
		} catch(Exception ex){
			LogWriter.error("生成缩略图出错"+ex.getMessage(),Miniature.class);
		}
		return bl;
	}

}
