/*
 * Shrinks a JPEG image by the entity's scale factor and saves it as JPEG. Unlike the ImageIO-based
 * handlers, it loads the source through the AWT Toolkit and waits on a MediaTracker until the
 * pixels are ready. It then draws them scaled onto an RGB image and writes the result with a Jimi
 * writer. Failures are logged and returned as false.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * JPG 处理
 */
public class ImageShrinkJpgHandler extends ImageHandlerShrinkAbstacter {

  
    /**
     *
     * @param imageHandlerEntity ImageHandlerEntity
     * @return boolean
     * @throws JimiException
     * @throws IOException
     */
    public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws
            JimiException, IOException {
        //得到JPG图片的原文地址
        String source = imageHandlerEntity.getSourceFilePath();
        //得到JPG图片的目标地址
        String desc = imageHandlerEntity.getDestinationFilePath();
        //建立JPG容器
        Image src = null;
        //建立输出容器
        BufferedImage tag = null;

        // MediaTracker needs a Component, and Component is abstract, hence the empty anonymous
        // subclass created inside this try.
        try {
            //如果目标地址为空，则使用原文地址
            if (desc == null || desc.trim().equals("")) {
                desc = source;
            }
            // When desc lacks a "jpg" or "jpeg" ending, the file written becomes desc + ".jpg".
            if (! (desc.toLowerCase().trim().matches(".*jpe?g"))) {
                // The regex must match the whole lowercased name, so a.jpg and a.JPEG keep their
                // names while a.png becomes a.png.jpg; after this step the later check always
                // passes.
                desc = (desc.trim()) + ".jpg";
            }
            //得到JPG的IMAGE容器
            //通过Toolkit 生成容器
            src = Toolkit.getDefaultToolkit().createImage(source);
            //创建追踪器
            MediaTracker tracker = new MediaTracker(new Component(){});
            //把图片加载到追踪器
            tracker.addImage(src, 0);
            //等待图片加载完成
            tracker.waitForID(0);
            //从追踪器中取出图片
            tracker.removeImage(src);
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
            // Toolkit images load asynchronously, which is why the tracker wait above is needed:
            // without it getWidth and getHeight could still report -1 and the target size would be
            // wrong. For example, 1024 by 768 at factor 0.5 is drawn into 512 by 384.
            tag.getGraphics().drawImage(src, 0, 0, iWideth, iHeight, null);
            //如果文件以jpg或jpeg为结尾
            if (desc.toLowerCase().trim().matches(".*jpe?g")) {
                //写文件到JimiWriter
                JimiWriter writer = Jimi.createJimiWriter(desc);
                //设置写文件源
                writer.setSource(tag);
                //输出文件
                writer.putImage(desc);
            }
        } catch (Exception ex) {
            // A failed load or write, including an interrupted tracker wait, ends here and yields
            // false.
            LogWriter.error("changeDimension error!" + ex.getMessage(),
                            ImageShrinkJpgHandler.class);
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
