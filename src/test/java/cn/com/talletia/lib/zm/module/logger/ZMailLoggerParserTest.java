/*
 * Builds a user-action entry and a system-log entry from the same LogInfo. It then decodes what
 * ZMailLoggerParser.parseContent produces for each, checking the markers and the fields inside.
 */
package cn.com.talletia.lib.zm.module.logger;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.talletia.lib.log.entity.LogType;
import cn.com.talletia.lib.zm.database.ZmTestDatabases;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log parser writes a user action as a marked Base64 block, and a system log as plain Base64. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZMailLoggerParserTest {

    private static String decode(String base64) {
        // The MIME decoder tolerates line breaks inside the Base64 text, and trim removes the
        // newlines around it.
        return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }

    @Test
    public void userActionAndSystemLogBlocks() {
        ZmTestDatabases.configure();
        ZMailLoggerParser parser = new ZMailLoggerParser();
        LogInfo info = new LogInfo(null, "opened the contacts", null, null, null);

        ZMailLogEnt action = new ZMailLogEnt(new ZMailLogEnt.Builder().appInfo(info).tag("12")).userAction();
        String block = new String(parser.parseContent(action), StandardCharsets.UTF_8);
        assertTrue(block.startsWith("$$$$$\n") && block.endsWith("\n$$$$$\n"));
        // Six characters come off the front for "$$$$$\n" and seven off the end for "\n$$$$$\n".
        // The decoded text must end with the tag as CODE=12, then the description on a
        // tab-indented line.
        assertTrue(decode(block.substring(6, block.length() - 7)).endsWith(" CODE=12\n\t opened the contacts"));

        ZMailLogEnt system = new ZMailLogEnt(new ZMailLogEnt.Builder().priority(LogType.ERROR.priority()).appInfo(info)).systemLog();
        String text = decode(new String(parser.parseContent(system), StandardCharsets.UTF_8));
        // The system log has no marker lines, so its whole output decodes. The decoded text starts
        // with a newline, names the ERROR level after a slash, and labels the description logDesc.
        assertTrue(text.startsWith("\n") && text.contains("/ERROR") && text.contains("logDesc: opened the contacts"));
    }
}
