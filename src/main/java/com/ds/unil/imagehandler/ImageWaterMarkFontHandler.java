/*
 * Draws the entity's text onto a loaded picture and writes the result back over the source file as
 * a JPEG. Two cases return false without writing anything: the sentinel coordinates -1000, which
 * ImageWaterMarkPosition.setXY sets when the mark does not fit, and paths ending in "bmp".
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.ds.unil.imagehandler.bmp.BmpReader;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;

/** 
 * 写入文字水印 类  支持以下图片的文字水印存放
 * <ul>
 * <li><strong>"JPG, GIF"的水印文字添加, BMP 图片不写入水印.</strong></li>
 * </ul>
 */
public class ImageWaterMarkFontHandler extends ImageHandlerWaterMarkAbstacter {
	/**
	 * 写入"JPG, GIF"的水印文字添加到图片中.
	 * @param  imageHandlerEntity 图片水印信息
	 */	 
    public boolean waterMark(ImageHandlerEntity imageHandlerEntity)
    throws IOException {    	
		String source = imageHandlerEntity.getSourceFilePath();
		Image theImg = null;
		//判断图片是否有空间添加水印
        if (imageHandlerEntity.getX() != -1000F && imageHandlerEntity.getY()!=-1000F) {
			// Only the lowercased, trimmed path suffix picks the branch, so any other file,
			// including GIF, is re-encoded as JPEG under its original name.
			if (!source.toLowerCase().trim().endsWith("bmp")) {
				ImageIcon imgIconOthers = new ImageIcon(source);
				theImg = imgIconOthers.getImage();
				// If the file cannot be loaded, these come back as -1 and the BufferedImage
				// constructor throws outside the try block, so the exception reaches the caller
				// instead of a false result.
				int width = theImg.getWidth(null);
				int height = theImg.getHeight(null);
				BufferedImage bimage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);            
				Graphics2D g = bimage.createGraphics();   
				g.setColor(imageHandlerEntity.getMarkContentColor());
				g.setBackground(Color.white);            
				g.drawImage(theImg, 0, 0, null);            
				AttributedString ats = new AttributedString(imageHandlerEntity.getMarkContent());  
				Font f = new Font(imageHandlerEntity.getFontType(), Font.BOLD, imageHandlerEntity.getFontsize());                
				FontMetrics fm = g.getFontMetrics(f);
				// The composite is set after the picture is drawn, so only the text is blended.
				// getInstance throws if the alpha is outside 0..1.
				AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, imageHandlerEntity.getTansparants());
				g.setComposite(comp);
				ats.addAttribute(TextAttribute.FONT, f, 0, imageHandlerEntity.getMarkContent().length());
				AttributedCharacterIterator iter = ats.getIterator();
				// drawString takes the baseline, so the ascent is added to treat Y as roughly the
				// text top, less twice the descent: Y=100, ascent 18 and descent 4 give a baseline
				// at 110.
				g.drawString(iter, imageHandlerEntity.getX(), imageHandlerEntity.getY() + fm.getAscent() - 2 * fm.getDescent());
				g.dispose();
				FileOutputStream out;
				try {
					out = new FileOutputStream(source);
					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
					JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bimage);
					// The true flag forces baseline JPEG tables.
					param.setQuality(imageHandlerEntity.getQualNum(), true);
					encoder.encode(bimage, param);
					out.close();
					return true;
				} catch (Exception e) {
					LogWriter.error( " waterMark error!" + e.getMessage(),ImageWaterMarkFontHandler.class);
					return false;
				}
			}else{
				// The bitmap is loaded but not drawn or saved.
				theImg = BmpReader.LoadBitmap(source);
				return false;
			}
		}else{
			LogWriter.error("The size of this watermark is bigger than the source image",getClass());
			return false;
		}
    }
}
