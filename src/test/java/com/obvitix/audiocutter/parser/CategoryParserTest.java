/*
 * Checks that CategoryParser.parseCategories gives null for a reply with no genres key, but an
 * empty list for an empty genres array.
 */
package com.obvitix.audiocutter.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import org.junit.Test;

public class CategoryParserTest {
    @Test
    public void aReplyWithoutGenresGivesNoList() {
        assertNull(CategoryParser.parseCategories(JsonParser.parseString("{}")));
        assertEquals(0, CategoryParser.parseCategories(JsonParser.parseString("{\"genres\":[]}")).size());
    }
}
