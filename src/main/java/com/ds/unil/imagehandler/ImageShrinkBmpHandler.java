/*
 * Shrinks a BMP image by the entity's scale factor and saves it as BMP. ImageIO reads the source,
 * and the pixels are drawn scaled onto a new RGB image. A Jimi writer then writes that image to
 * the destination, or over the source when no destination is given. Any failure is logged and
 * reported as false.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * BMP 处理
 */
public class ImageShrinkBmpHandler extends ImageHandlerShrinkAbstacter {
  
  public ImageShrinkBmpHandler() {
  }
  /**
   *
   * @param imageHandlerEntity ImageHandlerEntity
   * @return boolean
   * @throws JimiException
   * @throws IOException
   */
  public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws
      JimiException, IOException {
    //得到BMP图片的原文地址
    String source = imageHandlerEntity.getSourceFilePath();
    //得到BMP图片的目标地址
    String desc = imageHandlerEntity.getDestinationFilePath();
    Image src = null;
    BufferedImage tag = null;
    // Every step sits in one try, so a null source path, an unreadable source (ImageIO.read
    // returning null) or a zero target size makes the method log and return false instead of
    // throwing.
    try {
      File _file = null;
      //如果目标地址为空，则使用原文地址
      if (desc == null || desc.trim().equals("")) {
        desc = source;
      }
      // When desc lacks a "bmp" ending, the file written becomes desc + ".bmp".
      if (!desc.toLowerCase().trim().endsWith("bmp"))
        desc = (desc.trim()) + ".bmp";
      _file = new File(source);
      //通过ImageIO 读取图片
      src = ImageIO.read(_file);
      //得到源文件宽度
      double wideth = src.getWidth(null);
      //得到源文件高度
      double height = src.getHeight(null);
      //计算转换比后的宽度
      int iWideth = (int) (wideth * imageHandlerEntity.getIns());
      //计算转换比后的高度
      int iHeight = (int) (height * imageHandlerEntity.getIns());
      //生成缩略图
      tag = new BufferedImage(iWideth, iHeight,
                              BufferedImage.TYPE_INT_RGB);
      // tag was sized by truncating toward zero, so a 333 by 200 image at factor 0.5 becomes 166
      // by 100; a factor that gives a zero side makes the BufferedImage constructor throw, which
      // the catch turns into false.
      Graphics2D g = tag.createGraphics();
      g.drawImage(src, 0, 0, iWideth, iHeight, null);
      //如果文件以bmp为结尾
      if (desc.toLowerCase().trim().endsWith("bmp")) {

        // This branch always runs, because the suffix step above forced desc to end in bmp; Jimi
        // chooses the encoder from that extension.
        JimiWriter writer = Jimi.createJimiWriter(desc);
        writer.setSource(tag);
        writer.putImage(desc);
      }
      g.dispose();
    }
    catch (Exception ex) {
      LogWriter.error("changeDimension error!" + ex.getMessage(),
                      ImageShrinkBmpHandler.class);
      return false;
    }
    finally {
      // The flushes run on success and failure alike and release the cached pixel data of both
      // images.
      if (src != null) {
        src.flush();
      }
      if (tag != null) {
        tag.flush();
      }
    }
    return true;
  }
}
