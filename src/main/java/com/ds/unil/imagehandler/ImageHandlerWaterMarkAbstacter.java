/*
 * Watermark handlers inherit a resize step that leaves every file untouched and returns false to
 * any caller asking for a resize.
 */
package com.ds.unil.imagehandler;

import com.sun.jimi.core.JimiException;

import java.io.IOException;

/**
 * 图像水印抽象类，不支持缩放
 */
public abstract class ImageHandlerWaterMarkAbstacter
    implements ImageHandler {

  public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws JimiException,
      IOException {

    return false;
  }

}
