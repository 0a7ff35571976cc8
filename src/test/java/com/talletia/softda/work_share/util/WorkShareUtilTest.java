/*
 * Parses a work-share message string with WorkShareUtil. The tests cover the short-info bean's
 * titles, source and link, and the head's session and target ids. They also check the defaults for
 * empty input and the handling of an &nbsp; entity in the title.
 */
package com.talletia.softda.work_share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.talletia.softda.work_share.bean.WorkShareBean;
import com.talletia.softda.work_share.bean.raw.WorkShareHeadInfo;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkShareUtilTest {

    /**
     * target_id is a bracketed list with "a" repeated, and the message carries both link and
     * link_mobile, so the tests can show which link is kept.
     */
    private static final String MSG = "{\"version\":1,\"session_id\":\"s1\",\"target_id\":\"[a,b,a]\","
            + "\"msg_body\":{\"title\":\"Plan\",\"titleEn\":\"Plan EN\",\"summary\":\"sum\",\"link\":\"https://x/y\","
            + "\"link_mobile\":\"https://m/y\",\"forward\":0,"
            + "\"src_param\":{\"share_id\":\"u1\",\"share_source\":\"from space\",\"share_sourceEn\":\"space\"}}}";

    @Test
    public void shortInfoTakesTitlesSourceAndTheDesktopLink() {
        WorkShareBean bean = WorkShareUtil.getWorkShareShortInfo(MSG);
        assertEquals("Plan", bean.getTitle());
        assertEquals("Plan EN", bean.getTitleEn());
        // The bean's content comes from src_param.share_source, not from the summary.
        assertEquals("from space", bean.getContent());
        assertEquals("space", bean.getContentEn());
        // The desktop link is kept and link_mobile is not used.
        assertEquals("https://x/y", bean.getLinkUrl());
        assertEquals(0, bean.getForward());
    }

    @Test
    public void headSplitsTargetIdsIntoASetAndEmptyInputGivesDefaults() {
        WorkShareHeadInfo head = WorkShareUtil.parseHead(MSG);
        // Splitting "[a,b,a]" into a set drops the duplicate, leaving {a, b}.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), head.getTargetId());
        assertEquals("s1", head.getSessionId());
        // With no target_id, the head still gives an empty set rather than null.
        assertTrue(WorkShareUtil.parseHead("{}").getTargetId().isEmpty());
        // An empty string still yields a bean, with a null title.
        assertNull(WorkShareUtil.getWorkShareShortInfo("").getTitle());
    }

    @Test
    public void aNonBreakingSpaceEntityShowsAsASpace() {
        // "Plan&nbsp;B" is shown as "Plan B", with the entity turned into a plain space.
        assertEquals("Plan B", WorkShareUtil.getWorkShareShortInfo(MSG.replace("\"Plan\"", "\"Plan&nbsp;B\"")).getTitle());
    }
}
