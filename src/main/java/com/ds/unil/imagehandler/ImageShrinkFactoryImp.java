/*
 * Builds the shrink handlers named in a resource bundle once, at construction, and hands them out
 * by name. The key registry.imageshrinkhandlers holds a comma-separated list. For each name, say
 * a, the key registry.a.className gives a class that is created with its no-argument constructor
 * and stored under a.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 图像缩放处理工厂，按资源文件注册的处理类创建实例
 */
public class ImageShrinkFactoryImp extends
    ImageHandlerFactory {
  private transient Map imageHandlerMap = new HashMap();

  public ImageShrinkFactoryImp() {
    try {
      ResourceBundle rb = ResourceBundle.getBundle(
          "com.ds.unil.imagehandler.ImageResources");
      String names = rb.getString("registry.imageshrinkhandlers");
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
        this.imageHandlerMap.put(name, o);
      }
    }
    catch (Exception e) {
      // A missing key or a class that fails to load or instantiate ends the loop, and handlers
      // registered before the failure stay in the map.
      LogWriter.error("ImageShrinkFactoryImps error!" + e.getMessage(),
                      ImageShrinkFactoryImp.class);
    }
  }

  @Override
  public ImageHandler getImageHandler(String handlername) throws Exception {
    // Returns the single instance built in the constructor, shared by every caller, or null for an
    // unregistered name.
    return (ImageHandler) this.imageHandlerMap.get(handlername);
  }

}
