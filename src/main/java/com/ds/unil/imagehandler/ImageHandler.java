package com.ds.unil.imagehandler;

import com.sun.jimi.core.JimiException;

import java.io.IOException;

/**
 * 图像处理接口：缩放与水印
 */
public interface ImageHandler {

  /**
   * 按缩放系数生成缩略图
   * @param imageHandlerEntity ImageHandlerEntity
   * @return boolean 成功返回true
   */
  public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws
      JimiException, IOException;

  /**
   * 添加水印
   * @param imageHandlerEntity ImageHandlerEntity
   * @return boolean 成功返回true
   */
  public boolean waterMark(ImageHandlerEntity imageHandlerEntity) throws
      IOException;
}
