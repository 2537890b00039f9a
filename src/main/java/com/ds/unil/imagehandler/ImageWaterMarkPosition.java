package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * 设置图片水印的操作类 -- 取出水印文字的尺寸，水印背景图片的尺寸。比较计算水印位置。 
 * <ul>
 * <li><strong>图片水印方向的设定值为：
 * +---------------+<br>
 *	|tl tm tr 		|<br> 
 *	|ml mm mr  		|<br> 
 *	|bl bm br 		|<br> 
 *	+---------------+</strong></li></ul>
 */
public class ImageWaterMarkPosition {
	/**
	 * All sizes start at 0 and stay 0 if a read fails, since the readers only log the exception.
	 */
	private int sourcePicWidth=0; //图片的宽度
	private int sourcePicHeight=0;
	private int waterMarkWidth=0; //水印的宽度
	private int waterMarkHeight=0;
	
	private int posX=0;	//水印起始位置X坐标
	private int posY=0;
	/**
	 * The padding is kept from each edge, except that middle positions ignore it on the centred
	 * axis.
	 */
	private int padding=5;	//偏移量
	/**
	 * Must be one of the nine codes in the grid above; any other value leaves posX and posY
	 * unchanged.
	 */
	private String position="br"; 
	
	/*
	 * 图片水印方向的设定值
	 *  +---------------+		 
	 *	|tl tm tr 		|  		 
	 *	|ml mm mr  		| 
	 *	|bl bm br 		|  		 
	 *	+---------------+				
	 */
	public ImageWaterMarkPosition(){	
		
	}
	/**
	 * 构造函数  --初始化图片及水印的尺寸信息
	 * @param sourcePicPath 图片文件路径
	 * @param waterMarkPath 水印文件路径
	 */
	public ImageWaterMarkPosition(String sourcePicPath,String waterMarkPath){
    	// If either read fails, the sizes already read are kept and the rest stay 0.
    	try {
    		File file = new File(sourcePicPath);  
    		Image src = ImageIO.read(file); 
    		sourcePicWidth = src.getWidth(null);    
    		sourcePicHeight = src.getHeight(null);
    		
    		file = new File(waterMarkPath);  
    		src = ImageIO.read(file); 
    		waterMarkWidth = src.getWidth(null);    
    		waterMarkHeight = src.getHeight(null);
			
		} catch (Exception e) {
			LogWriter.error(e.toString(),ImageWaterMarkPosition.class);	
		}
	}
	
	/**
	 * 设置图片水印文字 长度信息
	 * @param fontFamily 字体名称
	 * @param fontSize 字体大小
	 * @param fontContent 字体内容
	 */
	public void setFontWH(String fontFamily,int fontSize,String fontContent){
		BufferedImage bimage;
		Graphics2D g;
		Font f;
		FontMetrics fm;
		// A 1x1 image is enough to get a Graphics2D for font metrics; nothing is drawn on it.
		bimage = new BufferedImage(1, 1,
				BufferedImage.TYPE_INT_RGB);
		g = bimage.createGraphics();
		f = new Font(fontFamily, Font.BOLD, fontSize);
		fm = g.getFontMetrics(f);
		waterMarkWidth = fm.stringWidth(fontContent);
		// Only the ascent is used as the height, so descenders are not counted in the fit check or
		// the placement.
		waterMarkHeight = fm.getAscent();
	}
	
	/**
	 * 设置原始图片尺寸
	 * @param sourcePicPath 图片存放位置
	 */
	public void setSourceWH(String sourcePicPath){
    	try {
    		File file = new File(sourcePicPath);  
    		Image src = ImageIO.read(file); 
    		sourcePicWidth = src.getWidth(null);    
    		sourcePicHeight = src.getHeight(null);
			
		} catch (Exception e) {
			LogWriter.error(e.toString(),ImageWaterMarkPosition.class);	
		}
	}
	/**
	 * 设置水印图片尺寸
	 * @param waterMarkPath 水印文件路径
	 */
	public void setWaterMarkWH(String waterMarkPath){
    	try {
    		File file = new File(waterMarkPath);  
    		Image src = ImageIO.read(file); 
    		waterMarkWidth = src.getWidth(null);    
    		waterMarkHeight = src.getHeight(null);
			
		} catch (Exception e) {
			LogWriter.error(e.toString(),ImageWaterMarkPosition.class);	
		}
	}
	
	/**
	 * 计算水印开始位置
	 */	
    public void setXY(){
    	// Padding is added to the limit, so a mark up to padding pixels larger than the image
    	// still counts as fitting and gets a negative start coordinate on the far-side positions.
    	if(waterMarkWidth<=sourcePicWidth+padding&&waterMarkHeight<=sourcePicHeight+padding){
    		if(position.equals("tl")){	//top left
    			posX = 0+padding;
    			posY = 0+padding;
    		}else if(position.equals("tm")){	//top middle
    			// Integer division rounds each half down. With a source 101 wide and a mark 50
    			// wide, posX = 50 - 25 = 25.
    			posX = sourcePicWidth/2-waterMarkWidth/2;
    			posY = 0+padding;
    		}else if(position.equals("tr")){	//top right
    			posX = sourcePicWidth-padding-waterMarkWidth;
    			posY = 0+padding;
    		}else if(position.equals("ml")){	//middle left
    			posX = 0+padding;
    			posY = sourcePicHeight/2-waterMarkHeight/2;
    		}else if(position.equals("mm")){    //middle middle
    			posX = sourcePicWidth/2-waterMarkWidth/2;
    			posY = sourcePicHeight/2-waterMarkHeight/2;
    		}else if(position.equals("mr")){	//middle right
    			posX = sourcePicWidth-padding-waterMarkWidth;
    			posY = sourcePicHeight/2-waterMarkHeight/2;
    		}else if(position.equals("bl")){	//bottom left
    			posX = 0+padding;
    			posY = sourcePicHeight-padding-waterMarkHeight;
    		}else if(position.equals("bm")){	//bottom middle
    			posX = sourcePicWidth/2-waterMarkWidth/2;
    			posY = sourcePicHeight-padding-waterMarkHeight;
    		}else if(position.equals("br")){	//bottom right
    			// With a 400x300 source, an 80x40 mark and padding 5, this gives (315, 255).
    			posX = sourcePicWidth-padding-waterMarkWidth;
    			posY = sourcePicHeight-padding-waterMarkHeight;
    		}
    	}
    	else{	//水印太大不允许放置
    		// The -1000 pair is the value the handlers test for to skip drawing.
    		posX = -1000;
    		posY = -1000;
    	}
    }
	
	/**
	 * @return Returns the padding.
	 */
	public int getPadding() {
		return padding;
	}
	/**
	 * @param padding The padding to set.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}
	/**
	 * @return Returns the position.
	 */
	public String getPosition() {
		return position;
	}
	/**
	 * @param position The position to set.
	 */
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * @return Returns the posX.
	 */
	public int getPosX() {
		return posX;
	}
	/**
	 * @param posX The posX to set.
	 */
	public void setPosX(int posX) {
		this.posX = posX;
	}
	/**
	 * @return Returns the posY.
	 */
	public int getPosY() {
		return posY;
	}
	/**
	 * @param posY The posY to set.
	 */
	public void setPosY(int posY) {
		this.posY = posY;
	}
	/**
	 * @return Returns the sourcePicHeight.
	 */
	public int getSourcePicHeight() {
		return sourcePicHeight;
	}
	
	/**
	 * @param sourcePicHeight The sourcePicHeight to set.
	 */
	public void setSourcePicHeight(int sourcePicHeight) {
		this.sourcePicHeight = sourcePicHeight;
	}
	
	/**
	 * @return Returns the sourcePicWidth.
	 */
	public int getSourcePicWidth() {
		return sourcePicWidth;
	}
	
	/**
	 * @param sourcePicWidth The sourcePicWidth to set.
	 */
	public void setSourcePicWidth(int sourcePicWidth) {
		this.sourcePicWidth = sourcePicWidth;
	}
	/**
	 * @return Returns the waterMarkHeight.
	 */
	public int getWaterMarkHeight() {
		return waterMarkHeight;
	}
	/**
	 * @param waterMarkHeight The waterMarkHeight to set.
	 */
	public void setWaterMarkHeight(int waterMarkHeight) {
		this.waterMarkHeight = waterMarkHeight;
	}
	/**
	 * @return Returns the waterMarkWidth.
	 */
	public int getWaterMarkWidth() {
		return waterMarkWidth;
	}
	/**
	 * @param waterMarkWidth The waterMarkWidth to set.
	 */
	public void setWaterMarkWidth(int waterMarkWidth) {
		this.waterMarkWidth = waterMarkWidth;
	}
}
