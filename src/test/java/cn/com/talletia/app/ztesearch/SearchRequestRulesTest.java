/*
 * Checks how a search request is serialized with Gson, how search types map to and from their
 * server names, and how HTML titles are turned into plain text. The first test serializes a
 * service request, finds the type's name and the track id in the JSON, then checks that the enum
 * serializes to and parses from its wire name, with case mattering. The second test passes small
 * HTML fragments to the text helper and expects tags, entities and spaces all removed.
 */
package cn.com.talletia.app.ztesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import cn.com.talletia.app.ztesearch.source.http.base.Filters;
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams;
import cn.com.talletia.app.ztesearch.source.http.base.SearchType;
import cn.com.talletia.app.ztesearch.source.http.request.ServiceSearchRequest;
import cn.com.talletia.app.ztesearch.utils.HtmlUtilKt;
import cn.com.talletia.app.ztesearch.utils.exception.UnkownTypeException;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRequestRulesTest {

    @Test
    public void searchTypesTravelAsTheServerNamesAndUnknownNamesAreRefused() {
        // An empty QueryParams is enough, since only the type's wire name and the track id are
        // looked for in the JSON.
        String json = new Gson().toJson(new ServiceSearchRequest<Filters>(SearchType.SERVICE, new QueryParams<Filters>(), "t1"));
        assertTrue(json, json.contains("\"name\":\"service\""));
        assertTrue(json, json.contains("\"track_id\":\"t1\""));
        // SHARE serializes as "webPage", and parse maps that same name back to CONTENT, so two
        // constants share the wire name and parsing yields CONTENT.
        assertEquals("\"webPage\"", new Gson().toJson(SearchType.SHARE));
        assertSame(SearchType.CONTENT, SearchType.Companion.parse("webPage"));
        assertSame(SearchType.ENTITY, SearchType.Companion.parse("entity2"));
        // "Contact" with an upper-case C must throw UnkownTypeException; returning normally
        // reaches fail.
        try {
            SearchType.Companion.parse("Contact");
            fail("the match is case-sensitive");
        } catch (UnkownTypeException expected) {
        }
    }

    @Test
    public void htmlTitlesLoseTagsSpacesAndNonBreakingSpaces() {
        // The non-breaking space entity and the ordinary space both vanish, so "Hi&nbsp;there"
        // becomes "Hithere" with the words run together.
        assertEquals("Hithere", HtmlUtilKt.getTextFromHtml("<b>Hi&nbsp;there</b>"));
        assertEquals("ab", HtmlUtilKt.getTextFromHtml("<p>a b</p>"));
    }
}
