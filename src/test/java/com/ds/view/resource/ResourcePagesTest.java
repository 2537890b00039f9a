/*
 * Drives the picture and attachment pages through one admin Browser shared by all tests. It covers
 * category create, duplicate, edit and soft delete, uploads with thumbnails and watermarks, date
 * search, trash and download. Each test makes its own category with a nanoTime-suffixed name, so
 * no test relies on another's rows. Results are checked in the HTML and in the database through
 * one(). Upload folders under WEBAPP/upfile are recorded by dir() and removed in clean().
 */
package com.ds.view.resource;

import static org.junit.Assert.*;

import com.ds.TestSupport;
import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.sys.StartLoginTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 图片、附件库的页面：分类增删改、上传、缩略图、水印、删除到回收站、下载
 */
public class ResourcePagesTest {
	private static final String R = "main/resource/";
	/**
	 * Upload directories registered by dir(); clean() deletes their files and then each directory.
	 */
	private static final List<File> created = new ArrayList<File>();
	private static Browser b;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.server();
		b = StartLoginTest.login("admin", "admin");
	}

	@AfterClass
	public static void clean() {
		for (File d : created) {
			// listFiles returns null for a missing directory, and the loop guard skips that case.
			File[] fs = d.listFiles();
			for (int i = 0; fs != null && i < fs.length; i++)
				fs[i].delete();
			d.delete();
		}
	}

	/**
	 * Runs a one-parameter query on pool "1" and returns the first column of the first row, or
	 * null when no row matches. The connection is freed in finally even if the query throws.
	 */
	private static String one(String sql, String param) throws Exception {
		Connection c = Query.getConnection("1");
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, param);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			Query.freeConnection(c);
		}
	}

	private static String unique(String s) {
		// The nanosecond suffix keeps names apart across tests and runs, so a save is not refused
		// as a duplicate.
		return s + System.nanoTime();
	}

	/** 新建分类，返回其ID */
	private static String newType(String page, String table, String name) throws Exception {
		// After the page reports 已保存, the new id is looked up by its unique name.
		assertTrue(b.post(R + page, "funcname", "is.save", "vc_Name", name, "vc_TypeInfo", "x").contains("已保存"));
		return one("select i_id from " + table + " where vc_name=?", name);
	}

	private static File image(String name, int w, int h, Color c) throws Exception {
		// Each image gets its own temp directory, so the file carries exactly the given name.
		File f = new File(Files.createTempDirectory("ds-img").toFile(), name);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		// The ImageIO format comes from the extension, with jpg mapped to jpeg: "a.png" gives
		// "png" and "a.jpg" gives "jpeg". "a.jpeg" stays "jpeg" because it has no "jpg" substring.
		ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"), f);
		return f;
	}

	private static File dir(String kind, String classid) {
		File d = new File(TestSupport.WEBAPP + "/upfile/" + kind + "/" + classid);
		// Registration happens here, so some tests call dir only to get cleanup.
		created.add(d);
		return d;
	}

	private static String upload(String page, String classid, Map<String, File> files, String... params) throws Exception {
		return b.upload(R + page + "?classid=" + classid, files, params);
	}

	/** 分类：新建、重名被拒、编辑、删除 */
	private void typeCrud(String page, String table) throws Exception {
		String name = unique("类别");
		String id = newType(page, table, name);
		assertNotNull(id);
		assertTrue(b.get(R + page + "?que_keywords=" + java.net.URLEncoder.encode(name, "UTF-8")).contains(name));
		// Saving the same name without i_ID must be refused and must add no row, as the count of 1
		// shows.
		assertTrue(b.post(R + page, "funcname", "is.save", "vc_Name", name).contains("名称已存在"));
		assertEquals("1", one("select count(*) from " + table + " where vc_name=?", name));

		// is.update returns the edit form filled from the row. The following is.save sends i_ID
		// back, and reading vc_name confirms the same row was renamed.
		String form = b.post(R + page, "funcname", "is.update", "ids", id, "idname", "i_id", "i_id", id);
		assertTrue(form, form.contains("value=\"" + name + "\"") && form.contains("name=\"i_ID\" value=\"" + id + "\""));
		String name2 = unique("改名");
		assertTrue(b.post(R + page, "funcname", "is.save", "i_ID", id, "vc_Name", name2, "vc_TypeInfo", "y").contains("已保存"));
		assertEquals(name2, one("select vc_name from " + table + " where i_id=?", id));

		// Deletion sets b_trashed to 1 while the row stays; the listing must then omit it.
		b.post(R + page, "funcname", "is.delete", "ids", id, "idname", "i_id", "i_id", id);
		assertEquals("1", one("select b_trashed from " + table + " where i_id=?", id));
		assertFalse(b.get(R + page).contains(name2));
	}

	@Test
	public void pictureTypeCrud() throws Exception {
		typeCrud("picturetype.jsp", "picturetype");
	}

	@Test
	public void attachTypeCrud() throws Exception {
		typeCrud("attachtype.jsp", "attachtype");
	}

	@Test
	public void pictureUploadMakesFileThumbnailAndList() throws Exception {
		String classid = newType("picturetype.jsp", "picturetype", unique("上传"));
		String png = unique("p") + ".png", jpg = unique("j") + ".jpg";
		Map<String, File> files = new LinkedHashMap<String, File>();
		files.put("file1", image(png, 200, 150, Color.BLUE));
		files.put("file2", image(jpg, 200, 100, Color.GREEN));
		String page = upload("picture.jsp", classid, files, "vc_fileinfo", "说明文字");
		assertTrue(page, page.contains("已上传：" + png) && page.contains("已上传：" + jpg));

		File d = dir("picture", classid);
		// The original keeps its size, while the s-prefixed thumbnail shrinks. The expected sizes
		// fit a width of 100 with the aspect kept: 200x150 gives 100 wide, and 200x100 gives 50
		// high.
		assertEquals(200, ImageIO.read(new File(d, png)).getWidth());
		assertEquals(100, ImageIO.read(new File(d, "s" + png)).getWidth());
		assertEquals(50, ImageIO.read(new File(d, "s" + jpg)).getHeight());

		String list = b.get(R + "picture.jsp?classid=" + classid);
		assertTrue(list, list.contains(">" + png + "<") && list.contains(">" + jpg + "<"));
		assertTrue(list, list.contains("/upfile/picture/" + classid + "/" + png));
		assertTrue(b.get(R + "picturechoose.jsp?classid=" + classid).contains(jpg));
		String id = one("select i_id from picture where vc_filename=?", png);
		// desc.jsp with style=4 and the row id must show the text sent as vc_fileinfo.
		assertTrue(b.get(R + "desc.jsp?style=4&i_id=" + id).contains("说明文字"));
	}

	@Test
	public void searchTodayListsTodaysUploads() throws Exception {
		String pc = newType("picturetype.jsp", "picturetype", unique("日期")), ac = newType("attachtype.jsp", "attachtype", unique("日期"));
		// Today's date on both ends limits the search to the current day; LocalDate prints as
		// yyyy-MM-dd.
		String png = unique("t") + ".png", q = "&que_startdate=" + java.time.LocalDate.now() + "&que_enddate=" + java.time.LocalDate.now();
		File f = image(png, 40, 30, Color.RED);
		upload("picture.jsp", pc, Collections.singletonMap("file", f));
		upload("attach.jsp", ac, Collections.singletonMap("file", f));
		// These calls only register the upload folders for cleanup.
		dir("picture", pc);
		dir("attach", ac);
		// 翻页表单带回日期条件
		String kept = "<input type=\"hidden\" name=\"que_enddate\" value=\"" + java.time.LocalDate.now() + "\">";
		String page = b.get(R + "picture.jsp?classid=" + pc + q);
		assertTrue(page, page.contains(">" + png + "<") && page.contains(kept));
		page = b.get(R + "picturechoose.jsp?classid=" + pc + q);
		assertTrue(page, page.contains(png) && page.contains(kept));
		page = b.get(R + "attach.jsp?classid=" + ac + q);
		assertTrue(page, page.contains(">" + png + "<") && page.contains(kept));
	}

	/** f 带缩略图名：只去掉开头的 s */
	@Test
	public void thumbnailFilterDropsOnlyLeadingS() throws Exception {
		String classid = newType("picturetype.jsp", "picturetype", unique("缩略"));
		String sky = unique("sky") + ".png";
		upload("picture.jsp", classid, Collections.singletonMap("file", image(sky, 40, 30, Color.RED)));
		dir("picture", classid);
		String page = b.get(R + "picturechoose.jsp?classid=" + classid + "&f=s" + sky);
		assertTrue(page, page.contains(sky));
	}

	@Test
	public void jpegGetsThumbnail() throws Exception {
		String classid = newType("picturetype.jsp", "picturetype", unique("jpeg"));
		String jpeg = unique("j") + ".jpeg";
		assertTrue(upload("picture.jsp", classid, Collections.singletonMap("file", image(jpeg, 200, 100, Color.GREEN))).contains("已上传：" + jpeg));
		assertEquals(50, ImageIO.read(new File(dir("picture", classid), "s" + jpeg)).getHeight());
	}

	@Test
	public void listTitleImageIsShipped() throws Exception {
		String list = b.get(R + "picture.jsp");
		assertTrue(list, list.contains("<img src=\"/images/blank.gif\""));
		// The served file must start with the six-byte GIF89a signature. ISO-8859-1 maps each byte
		// to one char.
		assertEquals("GIF89a", new String(b.bytes("images/blank.gif"), 0, 6, "ISO-8859-1"));
	}

	@Test
	public void watermarksChangePixels() throws Exception {
		String classid = newType("picturetype.jsp", "picturetype", unique("水印"));
		String text = unique("t") + ".jpg", mark = unique("m") + ".png", pic = unique("i") + ".png";
		upload("picture.jsp", classid, Collections.singletonMap("file", image(text, 200, 100, Color.WHITE)),
				"wm_text", "DS", "wm_color", "FF0000", "wm_pos", "mm");
		File d = dir("picture", classid);
		BufferedImage img = ImageIO.read(new File(d, text));
		int red = 0;
		// Counts pixels with red above 200 and green below 100. White has both at 255, so any hit
		// comes from the red DS text, even after JPEG blurring.
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (((img.getRGB(x, y) >> 8) & 0xff) < 100 && ((img.getRGB(x, y) >> 16) & 0xff) > 200)
					red++;
		assertTrue("red text pixels: " + red, red > 0);

		Map<String, File> files = new LinkedHashMap<String, File>();
		files.put("file", image(pic, 200, 100, Color.WHITE));
		files.put("wm_file", image(mark, 40, 20, Color.BLACK));
		// A 40x20 black mark is stamped at br on a 200x100 white picture.
		upload("picture.jsp", classid, files, "wm_pos", "br");
		img = ImageIO.read(new File(d, pic));
		// On the blue channel, (10,10), far from the mark, must stay white above 240. (180,85)
		// lies inside the bottom-right area from x 160 and y 80, so it must be dark below 100.
		assertTrue((img.getRGB(10, 10) & 0xff) > 240);
		assertTrue((img.getRGB(180, 85) & 0xff) < 100);
		// The mark is only used for stamping: it must not be stored in the folder or recorded in
		// the picture table.
		assertFalse(new File(d, mark).exists());
		assertNull(one("select i_id from picture where vc_filename=?", mark));
	}

	@Test
	public void pictureDeleteMovesToTrash() throws Exception {
		String classid = newType("picturetype.jsp", "picturetype", unique("删除"));
		String png = unique("d") + ".png";
		upload("picture.jsp", classid, Collections.singletonMap("file", image(png, 120, 90, Color.RED)));
		dir("picture", classid);
		assertTrue(b.get(R + "picture.jsp?classid=" + classid).contains(png));
		// Pictures are deleted by file name plus classid, not by row id, and the row is kept with
		// b_trashed set to 1.
		assertTrue(b.post(R + "picture.jsp", "funcname", "is.delete", "ids", png, "classid", classid).contains("已删除"));
		assertEquals("1", one("select b_trashed from picture where vc_filename=?", png));
		assertFalse(b.get(R + "picture.jsp?classid=" + classid).contains(png));
	}

	@Test
	public void attachUploadListDownload() throws Exception {
		String classid = newType("attachtype.jsp", "attachtype", unique("附件"));
		File txt = new File(Files.createTempDirectory("ds-att").toFile(), unique("a") + ".txt");
		Files.write(txt.toPath(), "附件内容".getBytes("UTF-8"));
		assertTrue(upload("attach.jsp", classid, Collections.singletonMap("file", txt)).contains("已上传：" + txt.getName()));
		File d = dir("attach", classid);
		assertTrue(new File(d, txt.getName()).exists());
		assertTrue(b.get(R + "attach.jsp?classid=" + classid).contains(">" + txt.getName() + "<"));
		// download.jsp must return the stored bytes unchanged, which decode back to the UTF-8
		// text.
		assertEquals("附件内容", new String(b.bytes(R + "download.jsp?classid=" + classid + "&file=" + txt.getName()), "UTF-8"));

		File jsp = new File(txt.getParentFile(), unique("x") + ".jsp");
		Files.write(jsp.toPath(), "<%= 1 %>".getBytes("UTF-8"));
		// A .jsp upload must fail with 上传失败 and leave no file behind.
		assertTrue(upload("attach.jsp", classid, Collections.singletonMap("file", jsp)).contains("上传失败"));
		assertFalse(new File(d, jsp.getName()).exists());
		// Copying the file in by hand checks that download.jsp refuses the extension even when the
		// file exists.
		Files.copy(jsp.toPath(), new File(d, jsp.getName()).toPath());
		assertTrue(b.get(R + "download.jsp?classid=" + classid + "&file=" + jsp.getName()).contains("不允许下载"));

		// Attachments are also deleted by file name, and the list must then omit it.
		b.post(R + "attach.jsp", "funcname", "is.delete", "ids", txt.getName(), "classid", classid);
		assertFalse(b.get(R + "attach.jsp?classid=" + classid).contains(txt.getName()));
	}
}
