/*
 * Runs a real Apache FtpServer on the loopback interface with one user whose home is a temp
 * directory. It then drives FtpClientHandle through upload, list, download, rename, delete and a
 * failed login, checking the bytes on the server's disk after the writes. The store path "up"
 * resolves under that home, so server-side files are read from home/up. The server is stopped in
 * finally, so a failed assertion does not leave it listening.
 */
package com.ds.util;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/**
 * FTP：在 127.0.0.1 上启动 ftpserver-core，上传、列出、下载、删除一个二进制文件
 */
public class FtpClientHandleTest {

	@Test
	public void binaryFileRoundTrip() throws Exception {
		File home = Files.createTempDirectory("ftphome").toFile();
		File users = File.createTempFile("ftpusers", ".properties");
		int port;
		// Binding port 0 and closing the socket yields a free port number for the listener.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		sf.addListener("default", lf.createListener());
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		umf.setFile(users);
		UserManager um = umf.createUserManager();
		BaseUser u = new BaseUser();
		u.setName("ftptest");
		u.setPassword("secret");
		u.setHomeDirectory(home.getAbsolutePath());
		// WritePermission grants the store, rename and delete operations used below.
		u.setAuthorities(Collections.singletonList(new WritePermission()));
		um.save(u);
		sf.setUserManager(um);
		FtpServer server = sf.createServer();
		server.start();
		try {
			byte[] data = new byte[4096];
			// Every third byte is a newline and the rest are i*7 truncated to a byte: i=1 gives 7,
			// and i=37 gives 259, which becomes 3. An ASCII-mode transfer would change this data,
			// so equal arrays show a binary transfer.
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) (i % 3 == 0 ? '\n' : i * 7);
			File local = File.createTempFile("ftpdata", ".bin");
			Files.write(local.toPath(), data);

			FtpClientHandle ftp = new FtpClientHandle();
			ftp.setFtpIP("127.0.0.1");
			ftp.setFtpPort(port);
			ftp.setUserName("ftptest");
			ftp.setPassWord("secret");
			ftp.setStorePath("up");
			assertTrue(ftp.uploadFile(local.getAbsolutePath()));
			assertArrayEquals(data, Files.readAllBytes(new File(home, "up/" + local.getName()).toPath()));
			assertTrue(ftp.fileList().contains(local.getName()));

			File back = new File(local.getPath() + ".back");
			assertTrue(ftp.downloadFile(local.getName(), back.getPath()));
			assertArrayEquals(data, Files.readAllBytes(back.toPath()));

			assertTrue(ftp.renameFileName(local.getName(), "renamed.bin"));
			assertArrayEquals(data, Files.readAllBytes(new File(home, "up/renamed.bin").toPath()));
			// After the rename the old name is gone, so renaming it again must return false.
			assertFalse(ftp.renameFileName(local.getName(), "again.bin"));
			assertTrue(ftp.deleteFile("renamed.bin"));
			assertFalse(ftp.fileList().contains(local.getName()));

			// Only the password changes, so the false result comes from the failed login.
			ftp.setPassWord("wrong");
			assertFalse(ftp.uploadFile(local.getAbsolutePath()));
		} finally {
			server.stop();
		}
	}
}
