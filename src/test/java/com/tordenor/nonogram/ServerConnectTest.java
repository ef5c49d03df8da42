/*
 * Starts a local edit-data HTTP server on a free port, writing into a temporary folder. It points
 * ServerConnect.sendEditdata at the server through the "nonogram.serverurl" system property, then
 * checks the text it returns. The server is stopped and the property cleared after each test, so
 * no test sees another's server.
 */
package com.tordenor.nonogram;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tordenor.nonogram.stubserver.EditDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Posting edit data to the edit-data stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the URL below reads the chosen one back.
		server = EditDataServer.start(0, folder.getRoot());
		System.setProperty("nonogram.serverurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/nonogram/edit/makefile.php");
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("nonogram.serverurl");
	}

	@Test
	public void postEditData_returnsTheServersAnswer() throws Exception {
		assertEquals("10x10.txt", ServerConnect.sendEditdata("10x10", "0110,1001"));
		// The posted edit data is stored byte-for-byte as UTF-8 in the level's file.
		assertEquals("0110,1001", new String(Files.readAllBytes(new File(folder.getRoot(), "10x10.txt").toPath()), "UTF-8"));
	}

	@Test
	public void postEditData_givesEmptyAnswerOnErrorOrNoServer() {
		// A level containing a path separator is refused by the server, and the caller gets "".
		// After stop there is no server at all, which also gives "".
		assertEquals("", ServerConnect.sendEditdata("../5x5", "01"));
		server.stop(0);
		assertEquals("", ServerConnect.sendEditdata("5x5", "01"));
	}
}
