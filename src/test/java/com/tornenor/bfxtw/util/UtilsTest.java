/*
 * Plain JUnit checks of the helpers behind the API calls: the MD5 hex form, how ParseUtils turns
 * response headers into a login cookie and a cookie string into a User, the status given to a body
 * that cannot be parsed, and that StreamUtils.copyFile creates missing folders.
 */
package com.tornenor.bfxtw.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornenor.bfxtw.bean.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/** The rules under the API calls, and the file copy. */
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CyptoUtils.getMd5Value("abc"));
    }

    @Test
    public void loginCookieSkipsDeletedCookiesAndOtherHeaders() {
        // Only Set-Cookie headers count, and the cookie whose value is "deleted" is dropped. The
        // rest are joined with ';' in header order, and a null array gives an empty string.
        Header[] headers = {new BasicHeader("Set-Cookie", "sns_uid=5"), new BasicHeader("Content-Type", "a=b"),
                new BasicHeader("Set-Cookie", "sns_old=deleted"), new BasicHeader("Set-Cookie", "sns_user=bob")};
        assertEquals("sns_uid=5;sns_user=bob", ParseUtils.getLoginCookie(headers));
        assertEquals("", ParseUtils.getLoginCookie(null));
    }

    @Test
    public void userInfoReadsTheCookieString() {
        // The pairs are separated by ';' with spaces around them, and a key with no '=' gives an
        // empty value, as the sns_avatar check shows.
        User user = ParseUtils.getUserInfo("sns_uid=5; sns_user=bob; sns_score=3; path=/; sns_avatar");
        assertEquals(5, user.getSns_uid());
        assertEquals("bob", user.getSns_user());
        assertEquals(3, user.getSns_score());
        assertEquals("", user.getSns_avatar());
    }

    @Test
    public void parseOfABadBodyIsStatusZero() {
        assertEquals(0, ParseUtils.parse("<html>busy</html>").getStatus());
    }

    @Test
    public void copyFileMakesTheFolder() throws Exception {
        File src = folder.newFile("src.bin");
        byte[] bytes = new byte[10000];
        // A nonzero last byte in 10000 bytes catches a copy that loses the tail of the file.
        bytes[9999] = 7;
        Files.write(src.toPath(), bytes);
        File copy = new File(folder.getRoot(), "new/dir/copy.bin");
        assertTrue(StreamUtils.copyFile(src, copy));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
