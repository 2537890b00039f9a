/*
 * Zips a folder and a loose file, unzips the archive elsewhere, and checks the returned counts and
 * the contents. It then checks that unzip skips an entry whose path climbs out of the target.
 */
package com.ds.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * 压缩文件与文件夹，再解压到另一文件夹；解压到目标之外的条目被拒绝
 */
public class ZipFileTest {

	private static File write(File f, String text) throws Exception {
		// Creates missing parents so nested paths such as sub/中文.txt can be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void zipFolderAndFileThenUnzip() throws Exception {
		File tmp = Files.createTempDirectory("zipt").toFile();
		File dir = new File(tmp, "src");
		write(new File(dir, "a.txt"), "aaa");
		write(new File(dir, "sub/中文.txt"), "子文件");
		File single = write(new File(tmp, "c.txt"), "ccc");
		File zip = new File(tmp, "out/all.zip");

		// Three files are counted: a.txt, sub/中文.txt and c.txt. The out folder does not exist
		// beforehand.
		assertEquals(3, new ZipFile().zip(new String[] { dir.getPath(), single.getPath() }, zip.getPath()));

		File out = new File(tmp, "unz");
		assertEquals(3, new ZipFile().unzip(zip.getPath(), out.getPath()));
		// Entries start below the zipped folder, so a.txt lands directly in unz and not under src.
		assertEquals("aaa", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), "UTF-8"));
		assertEquals("子文件", new String(Files.readAllBytes(new File(out, "sub/中文.txt").toPath()), "UTF-8"));
		assertEquals("ccc", new String(Files.readAllBytes(new File(out, "c.txt").toPath()), "UTF-8"));
	}

	@Test
	public void entryOutsideTargetIsRefused() throws Exception {
		File tmp = Files.createTempDirectory("zipevil").toFile();
		File zip = new File(tmp, "evil.zip");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			z.putNextEntry(new ZipEntry("../evil.txt"));
			z.write("x".getBytes());
			z.putNextEntry(new ZipEntry("ok.txt"));
			z.write("y".getBytes());
		}
		// Only ok.txt counts. ../evil.txt would resolve into tmp, next to out, and must not appear
		// there.
		assertEquals(1, new ZipFile().unzip(zip.getPath(), new File(tmp, "out").getPath()));
		assertTrue(new File(tmp, "out/ok.txt").exists());
		assertFalse(new File(tmp, "evil.txt").exists());
	}
}
