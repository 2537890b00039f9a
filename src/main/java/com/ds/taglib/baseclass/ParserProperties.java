/*
 * Loads css.properties once into a lazily created singleton and returns its values by key. The
 * constructor finds a disk path through configPath and loads the file from it. configPath tries
 * two classpath roots through getConfigPathFile, then falls back to an InitPropLoader home
 * directory. If loading fails, an empty Properties is kept.
 */
package com.ds.taglib.baseclass;

import com.ds.common.log.LogWriter;
import com.ds.common.util.InitPropLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * <p>Title: 读取定义的配置属性文件</p>
 *
 * <p>Description: 用于读取html属性文件</p>
 *
 */

public class ParserProperties {

  private Properties properties = null;
  private String cfg = "css.properties";

  private static ParserProperties pp = null;
  /**
   * 取得唯一实例
   */
  public static synchronized ParserProperties getInstance() {
    if(pp == null) {
      pp = new ParserProperties();
    }
    return pp;
  }

  private ParserProperties() {
    // 取得配置属性的Properties对象
    properties = this.getProperties();
  }

  // 读取定义的配置属性文件
  private Properties getProperties() {
    Properties properties = new Properties();
    InputStream in = null;

    FileInputStream fin = null;
    try {
      fin = new FileInputStream(configPath());
      in = new BufferedInputStream(fin);
      // Properties.load reads the bytes as ISO-8859-1, which is why getProperties(String) decodes
      // each value again as UTF-8.
      properties.load(in);
    }
    catch (Exception d) {
      LogWriter.debug("[taglib] getProperties Exception :",
                      ParserProperties.class);
    }finally{
      try{
        if(fin!=null) fin.close();
        if(in!=null) in.close();
      }catch(Exception e){
      }
    }
    return properties;
  }

  public String getProperties(String lable) {
    String tmp = "";
    try {
      tmp = properties.getProperty(lable);
      // A missing key makes tmp null, so this line throws, the catch logs it, and null is returned
      // rather than "".
      tmp = new String(tmp.getBytes("ISO-8859-1"), "UTF-8");
    }
    catch (Exception d) {
      LogWriter.debug("[taglib] getProperties \u201c" + lable + "\u201d no data :",
                      ParserProperties.class);
    }
    return tmp;
  }
  //判断是否存在配置文件，并获得文件路径
    private String getConfigPathFile(String path) {
      path=path.trim();
      // Drops a six-character prefix and an eight-character suffix, so
      // "file:/C:/app/WEB-INF/classes/" becomes "C:/app/WEB-INF/" before "ini/css.properties" is
      // appended.
      path = path.substring(6, path.length() - 8);
      path=path+ "ini/" + cfg;
      File f =new File(path);
      if(f!=null&&f.exists()){
        return path;
      }
      else return null;
    }
    //得到文件磁盘路径
    private String configPath(){
      String confPath=getConfigPathFile(ParserProperties.class.getResource("/").
                                        toString());
      if (confPath!= null)
        return  confPath;
     confPath=getConfigPathFile( ParserProperties.class.getClassLoader().getResource("").
                                      toString());
     if(confPath!=null)
      return confPath;
     //在tomcat中当不取别名的时候则要取ini的物理路径
     else{
        // This path is returned without an existence check, so a missing file shows up only as the
        // logged load failure.
        InitPropLoader ip=new InitPropLoader();
        String webXml=ip.getJiveHome();
        confPath =webXml+ File.separator + "WEB-INF" + File.separator + "ini" + File.separator +
                                    cfg;
        return confPath;
     }
}

}
