/*
 * Builds content nodes from JSON carrying only id and parentId, passes them to
 * ContentNodeManager.dispatchData out of order, and checks the order returned, each node's parent
 * link, its depth and which nodes start expanded.
 */
package cn.com.talletia.app.space.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentNodeManagerTest {

    /**
     * Parsed with Gson rather than built with a constructor, so each field is set just as it would
     * be from the service's answer.
     */
    private static ContentNodeInfo node(String id, String parentId) {
        // as the content tree service sends them
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"parentId\":\"" + parentId + "\"}", ContentNodeInfo.class);
    }

    @Test
    public void theTreeComesOutDepthFirstWithEachNodeBelowItsParent() {
        ContentNodeInfo childOfA = node("a1", "a");
        ContentNodeInfo b = node("b", "space");
        ContentNodeInfo a = node("a", "space");
        ContentNodeInfo grandChild = node("a11", "a1");
        // Input order is a1, b, a, a11; no node has id "space", so b and a, whose parent is
        // "space", become the roots.
        List<ContentNodeInfo> sorted = ContentNodeManager.INSTANCE.dispatchData(Arrays.asList(childOfA, b, a, grandChild));

        // The roots keep their input order (b before a), and each node is followed by its subtree,
        // so a is followed by a1 and then a11.
        assertEquals(Arrays.asList(b, a, childOfA, grandChild), sorted);
        assertNull(b.getParent());
        assertSame(a, childOfA.getParent());
        // The level counts the steps up to a root: a11 goes up to a1 and then to a, giving 2.
        assertEquals(Arrays.asList(0, 0, 1, 2), Arrays.asList(b.getLevel(), a.getLevel(), childOfA.getLevel(), grandChild.getLevel()));
        // only the roots open at first
        assertTrue(a.isExpand());
        assertEquals(false, childOfA.isExpand());
    }
}
