/*
 * Exercises ResourceDao and ResourceParser under Robolectric, using resources built from small
 * JSON strings. The DAO is taken from the Robolectric application, and rows are inserted and then
 * read back by owner. The tests check how writes over an existing cataid and key, owner changes
 * and the folder content inside a resource behave.
 */
package com.elnoren.mobile.resource.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceDaoTest {
    final ResourceDao dao = ResourceDao.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Every resource built here has cataid "1", so two of them differ only by owner, key and
     * order; the key is pasted into the JSON unescaped, so it must not contain a quote.
     */
    static Resource resource(String owner, String key, int order) {
        Resource resource = ResourceParser.parse("{\"cataid\":\"1\",\"key\":\"" + key + "\",\"order\":" + order + "}");
        resource.setOwner(owner);
        return resource;
    }

    @Test
    public void insertWritesOverSameOwnerCataidAndKey() {
        assertTrue(dao.insert(resource("u1", "a", 1)));
        assertTrue(dao.insert(resource("u1", "a", 2)));
        // The same cataid and key under another owner is a separate row, not a write over u1's
        // row.
        dao.insert(resource("u2", "a", 3));
        List<Resource> rows = dao.findResourcesByOwner("u1");
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getOrder());
        assertEquals(1, dao.findResourcesByOwner("u2").size());
        // The rows left hold orders 2 and 3, so the next order expected is 3 + 1 = 4.
        assertEquals(4, dao.nextOrder());
    }

    @Test
    public void updateOwnerGivesEveryRowOfThePairToTheOwner() {
        dao.insert(resource("u1", "a", 1));
        dao.insert(resource("u2", "a", 2));
        dao.insert(resource("u2", "b", 3));
        dao.insert(resource("u3", "a", 4));
        // Rows for pair ("1", "a") exist under u1, u2 and u3, yet u3 is expected to end with
        // exactly one row.
        dao.updateOwner("u3", "1", "a");
        assertTrue(dao.findResourcesByOwner("u1").isEmpty());
        // u2 keeps only its other key, "b".
        assertEquals("b", dao.findResourcesByOwner("u2").get(0).getKey());
        assertEquals(1, dao.findResourcesByOwner("u3").size());
    }

    @Test
    public void folderContentsComeFromItsContent() {
        // Cataid 100000017 marks a folder; its content field is a JSON string nested inside the
        // JSON, hence the double escaping.
        Resource folder = ResourceParser.parse("{\"cataid\":\"100000017\",\"key\":\"f\",\"content\":\"{\\\"cfid\\\":3,\\\"folderName\\\":\\\"F\\\"}\"}");
        FolderInfo info = (FolderInfo) folder.getContents();
        assertEquals(3, info.getCfid());
        assertEquals("F", info.getFolderName());
        // The folder's cfid lives only in its content, so the resource's own cfid stays at -1.
        assertEquals(-1, folder.getCfid());
        assertNull(resource("u1", "a", 1).getContents());
        // JSON with no cataid is expected to parse to null rather than to a resource.
        assertNull(ResourceParser.parse("{\"key\":\"a\"}"));
    }
}
