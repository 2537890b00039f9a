/*
 * Shrinks a PNG image by the entity's scale factor and writes it back as PNG through a Jimi
 * writer. The steps match the other ImageIO-based shrink handlers: pick the destination, read the
 * source, draw it scaled onto an RGB image, write it, then flush both images in finally.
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
 * PNG 处理
 */
public class ImageShrinkPngHandler extends ImageHandlerShrinkAbstacter {

    /**
     *
     * @param imageHandlerEntity ImageHandlerEntity
     * @return boolean
     * @throws JimiException
     * @throws IOException
     */
    public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws
            JimiException, IOException {
        //得到PNG图片的原文地址
        String source = imageHandlerEntity.getSourceFilePath();
        //得到PNG图片的目标地址
        String desc = imageHandlerEntity.getDestinationFilePath();
        Image src = null;
        BufferedImage tag = null;
        try {
            //如果目标地址为空，则使用原文地址
            if (desc == null || desc.trim().equals("")) {
                // With no destination, the output overwrites the source when the source path
                // already ends in png.
                desc = source;
            }
            // When desc lacks a "png" ending, ".png" is appended to desc.
            if (! (desc.toLowerCase().trim().endsWith("png"))) {
                desc = (desc.trim()) + ".png";
            }
            //得到png的IMAGE容器
            File _file = new File(source);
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
            Graphics2D g = tag.createGraphics();
            // The target is TYPE_INT_RGB, which has no alpha channel, so the written PNG carries
            // no transparency; sizes truncate, so 101 by 51 at factor 0.5 becomes 50 by 25.
            g.drawImage(src, 0, 0, iWideth, iHeight, null);
            //如果文件以PNG为结尾
            if (desc.toLowerCase().trim().endsWith("png")) {

                // The enclosing check always holds after the suffix step, so a write is attempted
                // after every successful read.
                JimiWriter writer = Jimi.createJimiWriter(desc);
                writer.setSource(tag);
                writer.putImage(desc);
            }
            g.dispose();
        } catch (Exception ex) {
            LogWriter.error(" changeDimension error!" + ex.getMessage(),
                            ImageShrinkPngHandler.class);
            return false;
        } finally {
            if (src != null) {
                src.flush();
            }
            if (tag != null) {
                tag.flush();
            }
        }
        // true means the scaled image was written without any exception.
        return true;
    }

}
