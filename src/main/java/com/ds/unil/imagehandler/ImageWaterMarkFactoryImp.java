package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 图像水印处理工厂，按资源文件注册的处理类创建实例
 */
public class ImageWaterMarkFactoryImp extends
    ImageHandlerFactory {
  private transient Map warterMarkMap = new HashMap();

  public ImageWaterMarkFactoryImp() {
    // The bundle key registry.imagewatermarkhandlers lists names; each name's class comes from
    // registry.<name>.className.
    try {
      ResourceBundle rb = ResourceBundle.
          getBundle("com.ds.unil.imagehandler.ImageResources");
      String names = rb.getString("registry.imagewatermarkhandlers");
      StringTokenizer st = new StringTokenizer(names, ",");
      while (st.hasMoreTokens()) {
        // grab the name
        String name = st.nextToken();
        // grab the classname
        String className = rb.getString("registry." + name + ".className");
        Class c = null;
        Object o = null;
        // load and instantiate the class
        c = Class.forName(className);
        o = c.newInstance();
        // add the class to the list of handlers
        this.warterMarkMap.put(name, o);
      }
    }
    catch (Exception e) {
      LogWriter.error(" ImageWaterMarkFactoryImp error!" + e.getMessage(),
                      ImageWaterMarkFactoryImp.class);
    }
  }

  /**
   * 获得底层的 处理 例子
   * @param handlername String
   * @return ImageHandler
   * @throws Exception
   */
  @Override
  public ImageHandler getImageHandler(String handlername) throws Exception {
    return (ImageHandler) this.warterMarkMap.get(handlername);
  }

}
