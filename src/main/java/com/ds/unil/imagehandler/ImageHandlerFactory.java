package com.ds.unil.imagehandler;

/**
 * 图像处理工厂，实例由 Registry 按资源文件注册的名称取得
 */
public abstract class ImageHandlerFactory {

  /**
   * 取得注册的工厂实例
   * @param name 注册名称，如 ImageShrinkFactoryImp
   * @return ImageHandlerFactory 未注册时返回null
   */
  public static ImageHandlerFactory getInstance(String name) throws Exception {
    // The cast throws ClassCastException if the name is registered to an object that is not an
    // ImageHandlerFactory.
    return (ImageHandlerFactory) Registry.get(name);
  }

  /**
   * 取得处理类实例
   * @param handlername 处理类名称
   * @return ImageHandler
   */
  public abstract ImageHandler getImageHandler(String handlername) throws
      Exception;
}
