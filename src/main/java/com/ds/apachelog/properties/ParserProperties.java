/*
 * Holds key/value settings read from a properties file when the object is built, lets callers
 * read, change and remove keys in memory, and saves them back with writeProperties. Load and save
 * failures are only logged through LogWriter, so callers get no exception and must treat a null
 * value as a missing key.
 */
package com.ds.apachelog.properties;

import com.ds.common.log.LogWriter;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ParserProperties {
   /**
    * Stays null after the no-argument constructor, so every accessor below then throws
    * NullPointerException; only the path constructor creates it, and it does so before loading.
    */
   private Properties properties = null;

   public ParserProperties() {

   }

   public ParserProperties(String filepath) {
      properties = new Properties();
      InputStream in = null;
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(filepath);
         in = new BufferedInputStream(fis);
         properties.load(in);
         fis.close();
      } catch (Exception e) {
         // A missing or unreadable file is only logged, and the object keeps the empty Properties
         // created above, so getProperties then returns null for every key.
         LogWriter.error("ParserProperties Exception filepath=" + filepath + e,
               ParserProperties.class);

      }finally
      {
          if (fis!= null)
          {
              try {
                fis.close();
            } catch (IOException e) {
              LogWriter.error("ParserProperties Exception filepath=" + filepath + e,
                     ParserProperties.class);
            }
          }
      }
   }

   /**
    * Replaces the whole target file with the keys now held in memory; passing null as the comment
    * means no custom header text is written.
    */
   public void writeProperties(String filepath) {
      FileOutputStream fos  = null;
      try {
        fos =new FileOutputStream(filepath);
        properties.store(fos, null);
        fos.close();
      } catch (FileNotFoundException e) {
          LogWriter.error("writeProperties FileNotFoundException filepath=" + filepath + e,
             ParserProperties.class);
      } catch (IOException e) {
          LogWriter.error("writeProperties IOException filepath=" + filepath + e,
                 ParserProperties.class);
      }
      finally
      {
          if (fos!= null)
          {
              try {
                fos.close();
            } catch (IOException e) {
                LogWriter.error("writeProperties IOException filepath=" + filepath + e,
                         ParserProperties.class);
            }
          }
      }
   }

   public String getProperties(String key) {
      return properties.getProperty(key);
   }

   public void removeProperties(String key) {
      properties.remove(key);
   }

   public void setProperties(String key,String value)
   {
       properties.setProperty(key, value);
   }

}
