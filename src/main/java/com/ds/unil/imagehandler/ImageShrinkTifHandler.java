/*
 * Shrinks a TIFF image by the entity's scale factor. It reads the source with ImageIO, draws it
 * scaled onto an RGB image, and writes only when the destination name ends in tif or tiff. The
 * writer is created from a name with a jpg suffix, while the image itself is put to the entity's
 * destination path unchanged.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * TIF 处理
 */
public class ImageShrinkTifHandler extends ImageHandlerShrinkAbstacter {

    public boolean changeDimension(ImageHandlerEntity imageHandleEntity) throws
            JimiException, IOException {
        //得到TIF图片的原文地址
        String source = imageHandleEntity.getSourceFilePath();
        //得到TIF图片的目标地址
        String desc = imageHandleEntity.getDestinationFilePath();
        Image src = null;
        BufferedImage tag = null;

        // Unlike the other shrink handlers, a blank destination is not replaced by the source; a
        // null destination makes the suffix check throw, so the method returns false.
        try {
            File _file = new File(source);
            // ImageIO.read returns null when no installed reader handles the source format, and
            // the next call then throws, which ends in false.
            src = ImageIO.read(_file);
            //得到源文件宽度
            double wideth = src.getWidth(null);
            //得到源文件高度
            double height = src.getHeight(null);
            //计算转换比后的宽度
            int iWideth = (int) (wideth * imageHandleEntity.getIns());
            //计算转换比后的高度
            int iHeight = (int) (height * imageHandleEntity.getIns());
            //生成缩略图
            tag = new BufferedImage(iWideth, iHeight,
                                    BufferedImage.TYPE_INT_RGB);
            tag.getGraphics().drawImage(src, 0, 0, iWideth, iHeight, null);
            // Any other destination suffix skips writing but still reaches return true.
            if (desc.toLowerCase().trim().endsWith("tif") ||
                desc.toLowerCase().trim().endsWith("tiff")) {
                // A "x.tiff" name becomes "x.tiff.tif" here and "x.tiff.jpg" below, which only
                // picks the writer; the image goes to the requested destination path.
                if (!desc.toLowerCase().trim().endsWith("tif")) {
                    //自动创建 tif
                    desc = desc + ".tif";
                    System.out.println("Overriding to TIF, output file: " +
                                       desc);
                }
                //按jpeg格式创建写入器
                desc = desc.substring(0, desc.lastIndexOf(".")) + ".jpg";
                // For out/a.tif the writer name becomes out/a.jpg, so Jimi chooses its encoder
                // from the jpg suffix.
                JimiWriter writer = Jimi.createJimiWriter(desc);
                //设置写文件源
                writer.setSource(tag);
                // Passing the entity's path rather than desc writes to the destination exactly as
                // it was requested.
                writer.putImage(imageHandleEntity.getDestinationFilePath());
            }
        } catch (Exception ex) {
            LogWriter.error(" changeDimension error!" + ex.getMessage(),
                            ImageShrinkTifHandler.class);
            return false;
        } finally {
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
