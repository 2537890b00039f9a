/*
 * Overlays one image file on another and saves the result over the source file as a full-quality
 * JPEG. The source is loaded through Toolkit and held by a MediaTracker until it is decoded. The
 * mark is read with ImageIO from the entity's getDestinationFilePath, and the alpha from
 * getTansparants blends only the mark. The main method shows the expected call order: fill the
 * entity, compute X and Y with ImageWaterMarkPosition, fetch the handler from ImageHandlerFactory,
 * then call waterMark.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** 
 * 写入图片水印的 类 .支持以下图片水印的存放
 * <ul>
 * <li><strong>o "JPG, GIF, BMP" .</strong></li>
 * </ul>
 */
public class ImageWaterMarkImageHandler extends ImageHandlerWaterMarkAbstacter {

	/**
	 * 将图片水印写入图片文件中存放
	 * @param imageHandlerEntity 图片水印信息
	 * @see com.ds.unil.imagehandler.ImageHandlerWaterMarkAbstacter#waterMark(com.ds.unil.imagehandler.ImageHandlerEntity)
	 */
    public boolean waterMark(ImageHandlerEntity imageHandlerEntity) throws IOException {
        String sourceFilePath = "";		//源文件路径
        String destinationFilePath="";	//水印文件路径
        sourceFilePath = imageHandlerEntity.getSourceFilePath();
        destinationFilePath = imageHandlerEntity.getDestinationFilePath();
        Image src = null,src_biao=null;  //源 及水印
        BufferedImage image = null;
        FileOutputStream out = null;
        
        try {
        	//读取图片
        	src = Toolkit.getDefaultToolkit().createImage(sourceFilePath);
        	// Toolkit loads images asynchronously, so waiting on the tracker makes the width and
        	// height below real values rather than -1. The anonymous Component serves only as the
        	// tracker's required observer.
        	MediaTracker tracker = new MediaTracker(new Component() { });

			tracker.addImage(src, 0);
			tracker.waitForID(0);
			tracker.removeImage(src);
			int wideth = src.getWidth(null);
			int height = src.getHeight(null);
			image = new BufferedImage(wideth, height, 
					BufferedImage.TYPE_INT_RGB);
            Graphics2D  g = image.createGraphics();
            g.drawImage(src, 0, 0, wideth, height, null);
            
            //读取水印
            File _filebiao = new File(destinationFilePath);
            // ImageIO.read returns null when no reader fits the file. The getWidth call that
            // follows then throws, and the catch turns that into false.
            src_biao = ImageIO.read(_filebiao);
            
            int wideth_biao = src_biao.getWidth(null);
            int height_biao = src_biao.getHeight(null);
            
            AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, imageHandlerEntity.getTansparants());
            g.setComposite(comp);	//设置水印的图片信息组成部分
            
            //水印超出指定位置时放在右下角
    		if((wideth-imageHandlerEntity.getX()<wideth_biao)||(height-imageHandlerEntity.getY())<height_biao){	
    			g.drawImage(src_biao, wideth-wideth_biao, height-height_biao, wideth_biao, height_biao, null);
    		}
    		else{	//放在指定位置
    			g.drawImage(src_biao, (int)imageHandlerEntity.getX(), (int)imageHandlerEntity.getY(), wideth_biao, height_biao, null);
    		}
    			
            g.dispose();
            out = new FileOutputStream(sourceFilePath);  
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);  
            JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);  
            // Quality is fixed at full here; this method does not read the entity's quality value.
            param.setQuality(1.0f, true);  
            encoder.encode(image, param);  
            out.close(); 
          } catch (Exception e) {  
            LogWriter.error( " waterMark error!" + e.getMessage(),ImageWaterMarkImageHandler.class);
            return false;
          }finally{
				// Runs on both paths, and also closes the stream when encoding failed before the
				// close inside the try.
				if(src!=null)	src.flush(); 
				if(image!=null)	image.flush(); 
				if(out!=null)	out.close(); 
          }
          // Reached only when the try block finished without an exception.
          return true;
    }
    
    public static void main(String[] args) {
    	/*图片水印定位参数
		 *  +---------------+		 
		 *	|tl tm tr 		|  		 
		 *	|ml mm mr  		| 上下左右偏移量 Padding
		 *	|bl bm br 		|  		 
		 *	+---------------+				
    	 */
    	ImageWaterMarkPosition positionVal = new ImageWaterMarkPosition();
    	ImageHandlerEntity imageHandleEntity = new ImageHandlerEntity(); //图片水印封装类
    	ImageHandlerFactory imageHandlerFactory = null;
    	ImageHandlerWaterMarkAbstacter waterMark = null;
		
    	String strSYPath = "C:\\Documents and Settings\\demo\\My Documents\\My Pictures\\新建文件夹\\index5_04.jpg";//水印路径
    	String strSource = "C:\\Documents and Settings\\demo\\My Documents\\My Pictures\\test.jpg";//原始路径
		
		imageHandleEntity.setDestinationFilePath(strSYPath);
		imageHandleEntity.setQualNum(100F);
		imageHandleEntity.setFontType("");
		imageHandleEntity.setFontsize(20);
		imageHandleEntity.setTansparants(1F);
		
		positionVal.setPadding(5);
		positionVal.setPosition("br");//图片位置
		try {
			imageHandlerFactory = ImageHandlerFactory
					.getInstance("ImageWaterMarkFactoryImp");
			// If the factory lookup fails, waterMark stays null and the later call throws, which
			// the second catch only logs.
			waterMark = (ImageHandlerWaterMarkAbstacter) imageHandlerFactory
					.getImageHandler("image");

		} catch (Exception e) {
			LogWriter.error("生成图片水印出错!" + e.getMessage());
		}
		imageHandleEntity.setSourceFilePath(strSource);
		// The source path must be set on the entity first, and setXY needs both sizes loaded
		// before X and Y are copied into the entity.
		positionVal.setSourceWH(imageHandleEntity.getSourceFilePath());
		positionVal.setWaterMarkWH(strSYPath);
		positionVal.setXY();
		imageHandleEntity.setX(positionVal.getPosX());
		imageHandleEntity.setY(positionVal.getPosY());
		
		try {
			waterMark.waterMark(imageHandleEntity);
		} catch (Exception e) {
			LogWriter.error("生成图片水印出错!" + e.getMessage());
		}
		
	}
}
