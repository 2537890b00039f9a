/*
 * Wraps an Apache Commons Net FTPClient to upload, download, list, delete and rename files in one
 * remote store folder, using the server, login, folder, transfer mode and control encoding set
 * through the setters. Each file operation opens its own session through openConnection, moves
 * into the store folder with changeStoreFolder, makes one client call, and disconnects in a
 * finally block through releaseConnection, so no session outlives a call. The FTPClient object
 * itself is created once and kept in a field across calls. Failures inside a session are logged
 * and reported as false or null rather than thrown.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/** FTP
 *  此类封装有一些基本的FTP操作的方法及一些变量来控制FTP的操作方式
 */
public class FtpClientHandle {
    private String strFtpIP = null;                                            //FTP服务器IP地址
    /**
     * Default FTP control port, used by openConnection on every connect.
     */
    private int strFtpPort = 21;                                            //服务器监听端口
    private String strUserName = null;                                        //用户名
    private String strPassWord = null;                                        //密码
    private String strStorePath = null;                                        //存储路径
    private List listFiles = null;                                            //文件列表
    /**
     * Built by setFtpClient on the first connect and reused for every later session; only its
     * connection is closed between calls.
     */
    private FTPClient ftpClient = null;
    /**
     * Applied through setFileType after each successful connect and login; setTransferMode keeps
     * it to binary or ASCII.
     */
    private int transferMode = FTP.BINARY_FILE_TYPE;
    /**
     * Passed to the client only when setFtpClient first creates it, so a change after the first
     * operation does not reach the existing client.
     */
    private String controlEncoding = "GBK";

    /**
     * 打开FTP链接
     *
     * @return 连接并登录成功返回true
     */
    private boolean openConnection() {
        //连接服务器的结果
        boolean blnResult = true;
        int intReply = 0;

        // A blank server address fails at once, without creating a client.
        if (StringUtils.isNotBlank(this.strFtpIP)) {
            try {
                this.setFtpClient();
                ftpClient.connect(this.strFtpIP, this.strFtpPort);
                // The greeting's reply code must be 2xx; on refusal the connection is still open
                // and is left for the caller's releaseConnection to close.
                intReply = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(intReply)) {
                    LogWriter.debug("类：FtpClientHandle；方法：openConnection；信息：服务器拒绝建立连接！");
                    blnResult = false;
                }
                // Login is sent only when both user name and password are non-blank; otherwise the
                // session goes on with no login command. A rejected login makes the result false.
                if (blnResult && StringUtils.isNotBlank(strUserName) && StringUtils.isNotBlank(strPassWord)) {
                    blnResult = ftpClient.login(strUserName, strPassWord);
                }
                if (blnResult) {
                    // Setting the type here means transfers use transferMode rather than the
                    // client's default type.
                    ftpClient.setFileType(this.transferMode);
                }
            } catch (Exception e) {
                LogWriter.debug("类：FtpClientHandle；方法：openConnection；信息：创建FTP链接失败," + e);
                blnResult = false;
            }
        } else {
            blnResult = false;
        }
        return blnResult;
    }

    /**
     * 关闭FTP链接
     */
    private void releaseConnection() {
        // Connection failures are only logged, so the finally blocks that call this never throw
        // from it.
        if (ftpClient != null) {
            try {
                ftpClient.disconnect();
            } catch (Exception e) {
                LogWriter.debug("类：FtpClientHandle；方法：releaseConnection；信息：释放FTP链接失败," + e);
            }
        }
    }

    /**
     * 改变当前工作目录，目录不存在时先尝试创建
     *
     * @return 切换成功返回true
     */
    private boolean changeStoreFolder() {
        boolean blnResult = true;

        // With no store path the session stays in the login directory and the result is true.
        if (StringUtils.isNotBlank(this.strStorePath)) {
            try {
                blnResult = ftpClient.changeWorkingDirectory(this.strStorePath);
                if (!blnResult) {
                    // The result of makeDirectory is not checked; only the second
                    // changeWorkingDirectory decides success.
                    ftpClient.makeDirectory(this.strStorePath);
                    blnResult = ftpClient.changeWorkingDirectory(this.strStorePath);
                }
            } catch (Exception e) {
                LogWriter.debug("类：FtpClientHandle；方法：releaseConnection；信息：改变工作目录失败," + e);
                blnResult = false;
            }
        }
        System.out.println("blnResult=" + blnResult);
        return blnResult;
    }

    /**
     * 将源文件上传至FTP服务器
     *
     * @param strRemoteFile 远程文件名
     * @param strLocalFile 本地文件路径
     * @return 上传成功返回true
     */
    public boolean uploadFile(String strRemoteFile, String strLocalFile) {
        boolean blnResult = false;
        InputStream inputStream = null;

        // A blank local path returns false without opening a connection.
        if (StringUtils.isNotBlank(strLocalFile)) {
            try {
                // The file is opened before connecting, so a missing local file ends in the outer
                // catch with no network traffic.
                inputStream = new FileInputStream(strLocalFile);
                blnResult = this.openConnection();
                if (blnResult) {
                    // changeStoreFolder has already tried to create the folder. This second
                    // makeDirectory only decides whether to continue, and on success the file is
                    // stored in the session's current directory, because no further change of
                    // directory follows.
                    if (!changeStoreFolder()) {
                        try {
                            blnResult = ftpClient.makeDirectory(strStorePath);
                        } catch (Exception e) {
                            LogWriter.debug("类：FtpClientHandle；方法：uploadFile；信息：建立目录失败," + e);
                            blnResult = false;
                        }
                    }
                    if (blnResult) {
                        try {
                            // The file type was set from transferMode in openConnection.
                            blnResult = ftpClient.storeFile(strRemoteFile, inputStream);
                        } catch (IOException e) {
                            blnResult = false;
                            LogWriter.debug("类：FtpClientHandle；方法：uploadFile；信息：IOException," + e);
                        }
                    }
                }
            } catch (Exception e) {
                LogWriter.debug("类：FtpClientHandle；方法：uploadFile；信息：该文件不存在," + e);
                blnResult = false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogWriter.debug("类：FtpClientHandle；方法：uploadFile；信息：关闭输入流失败," + e);
                    }
                    inputStream = null;
                }
                this.releaseConnection();
            }
        }
        return blnResult;
    }

    /**
     * 将源文件上传至FTP服务器，远程文件名取本地文件名
     *
     * @param strLocalFile 本地文件路径
     * @return 上传成功返回true
     */
    public boolean uploadFile(String strLocalFile) {
        // strLocalFile must be non-null, because indexOf runs before the blank check in the
        // two-argument overload. Example: "in/b.csv" on Unix gives the remote name "b.csv"; a name
        // with no separator is used unchanged.
        String strRemoteFile = strLocalFile;
        // Any separator, including a leading one as in "/tmp/a.txt" on Unix, triggers stripping.
        if (strLocalFile.indexOf(File.separator) >= 0) {
            strRemoteFile = strLocalFile.substring(strLocalFile.lastIndexOf(File.separator) + 1, strLocalFile.length());
        }
        return this.uploadFile(strRemoteFile, strLocalFile);
    }

    /**
     * 下载一个文件。
     *
     * @param strRemoteFile 远程文件名
     * @param strLocalFile 本地文件路径
     */
    public boolean downloadFile(String strRemoteFile, String strLocalFile) {
        boolean blnResult = false;
        // This is only a path object; nothing is created on disk until the FileOutputStream below.
        File outfile = new File(strLocalFile);
        OutputStream outputStream = null;

        try {
            blnResult = this.openConnection();
            if (blnResult) {
                blnResult = changeStoreFolder();
                if (blnResult) {
                    // The local file is created or truncated only after login and the folder
                    // change succeed, so it can be left empty if retrieveFile then fails.
                    outputStream = new FileOutputStream(outfile);
                    blnResult = ftpClient.retrieveFile(strRemoteFile, outputStream);
                }
            }
        } catch (Exception e) {
            blnResult = false;
            LogWriter.debug("类：FtpClientHandle；方法：downloadFile；信息：IOException," + e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (Exception e) {
                    LogWriter.debug("类：FtpClientHandle；方法：downloadFile；信息：IOException," + e);
                    // A failed close turns an otherwise successful download into false.
                    blnResult = false;
                }
            }
            this.releaseConnection();
        }
        return blnResult;
    }

    /**
     * 下载FTP文件到本地
     *
     * @param strRemoteFile 远程文件名，同时用作本地路径
     */
    public boolean downloadFile(String strRemoteFile) {
        // The remote name is reused as the local path, resolved against the JVM working directory
        // when it is relative.
        return this.downloadFile(strRemoteFile, strRemoteFile);
    }

    /**
     * 列出存储目录下的文件名
     */
    public List fileList() {
        // Stays null when the connection, the folder change or the listing fails, so callers must
        // tell null apart from an empty list.
        List list = null;
        FTPFile[] vFiles = null;
        String strFileName = "";

        try {
            if (this.openConnection() && this.changeStoreFolder()) {
                // A zero-length listing gives an empty list, not null.
                vFiles = ftpClient.listFiles();
                if (vFiles != null) {
                    list = new ArrayList();
                    for (int i = 0; i < vFiles.length; i++) {
                        // Null entries and entries without a name are skipped, so the list can be
                        // shorter than the listing.
                        if (vFiles[i] != null) {
                            strFileName = vFiles[i].getName();
                            if (strFileName != null) {
                                list.add(strFileName);
                            }
                        }
                    }
                } else {
                    list = null;
                    LogWriter.debug("类：FtpClientHandle；方法：fileList；信息：此目录下没有任何文件");
                }
            }
        } catch (Exception e) {
            LogWriter.debug("类：FtpClientHandle；方法：fileList；信息：IOException," + e);
        } finally {
            this.releaseConnection();
            strFileName = null;
        }
        return list;
    }

    /**
     * 删除存储目录下的文件
     *
     * @param strFileName 文件名
     * @return 删除成功返回true
     */
    public boolean deleteFile(String strFileName) {
        boolean blnResult = false;

        // A null or whitespace-only name returns false without connecting; any other name is
        // resolved relative to the store folder.
        if ((strFileName != null) && (strFileName.trim().length() > 0)) {
            try {
                if (this.openConnection() && this.changeStoreFolder()) {
                    blnResult = ftpClient.deleteFile(strFileName);
                }
            } catch (Exception e) {
                LogWriter.debug("类：FtpClientHandle；方法：deleteFile；信息：删除文件发生错误," + e);
            } finally {
                this.releaseConnection();
            }
        } else {
            LogWriter.debug("类：FtpClientHandle；方法：deleteFile；信息：文件名不能为空.");
        }
        return blnResult;
    }

    /**
     * 改变存储目录下文件的名称。
     *
     * @param strSouceName    原文件的名称。
     * @param strDesitionName 目的文件的名称。
     * @return 改名成功返回true。
     */
    public boolean renameFileName(String strSouceName, String strDesitionName) {
        boolean blnRsult = false;
        try {
            // Both names are relative to the store folder. False covers a refused connection, a
            // failed folder change and a rename the server rejects.
            if (this.openConnection() && this.changeStoreFolder()) {
                blnRsult = ftpClient.rename(strSouceName, strDesitionName);
            }
        } catch (Exception e) {
            LogWriter.debug("类：FtpClientHandle；方法：renameFileName；信息：改名发生错误," + e);
        } finally {
            this.releaseConnection();
        }
        return blnRsult;
    }

    /**
     * 得到存储路径。
     *
     * @return 返回存储路径。
     */
    public String getStorePath() {
        return strStorePath;
    }

    /**
     * 设置存储路径。
     *
     * @param storePath 存储路径。
     */
    public void setStorePath(String storePath) {
        this.strStorePath = storePath;
    }

    public List getListFiles() {
        return listFiles;
    }

    public void setListFiles(List listFiles) {
        this.listFiles = listFiles;
    }


    /**
     * 得到FTP地址
     */
    public String getFtpIP() {
        return strFtpIP;
    }

    /**
     * 设置FTP地址。
     *
     * @param ftpIP FTP的IP地址。
     */
    public void setFtpIP(String ftpIP) {
        this.strFtpIP = ftpIP;
    }

    public int getFtpPort() {
        return strFtpPort;
    }

    public void setFtpPort(int ftpPort) {
        this.strFtpPort = ftpPort;
    }

    public String getPassWord() {
        return strPassWord;
    }

    public void setPassWord(String passWord) {
        this.strPassWord = passWord;
    }

    public String getUserName() {
        return strUserName;
    }

    public void setUserName(String userName) {
        this.strUserName = userName;
    }

    /**
     * 生成FtpClient对象
     */
    private void setFtpClient() {
        if (this.ftpClient == null) {
            this.ftpClient = new FTPClient();
            if (StringUtils.isNotBlank(this.controlEncoding)) {
                this.ftpClient.setControlEncoding(this.controlEncoding);
            }
        }
    }

    /**
     * 得到传输模式
     */
    public int getTransferMode() {
        return this.transferMode;
    }

    /**
     * 设置是否采用二进制传输模式，非法值按二进制处理
     *
     * @param trMode 传输模式
     */
    public void setTransferMode(int trMode) {
        // Any other value, such as FTP.EBCDIC_FILE_TYPE, is stored as binary.
        if ((trMode != FTP.BINARY_FILE_TYPE) && (trMode != FTP.ASCII_FILE_TYPE)) {
            trMode = FTP.BINARY_FILE_TYPE;
        }
        transferMode = trMode;
    }

    /**
     * 得到编码
     */
    public String getControlEncoding() {
        return controlEncoding;
    }

    /**
     * 设置编码
     *
     * @param controlEncoding 控制连接编码
     */
    public void setControlEncoding(String controlEncoding) {
        // Blank values are ignored, keeping "GBK" or the last accepted encoding; the value reaches
        // the client only if it is set before the first operation.
        if (StringUtils.isNotBlank(controlEncoding)) {
            this.controlEncoding = controlEncoding;
        }
    }

}
