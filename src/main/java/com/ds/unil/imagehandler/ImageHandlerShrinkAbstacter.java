/*
 * Shrink handlers inherit a watermark step that changes nothing and always returns false.
 */
package com.ds.unil.imagehandler;

import java.io.IOException;

/**
 * 图像缩放处理抽象类，不支持水印
 */
public abstract class ImageHandlerShrinkAbstacter implements ImageHandler {

  public boolean waterMark(ImageHandlerEntity ihe) throws IOException {
    return false;
  }
}
