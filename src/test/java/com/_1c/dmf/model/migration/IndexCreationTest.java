/*
 * Tests NewIndex equality as IndexCreation sees it: indexes with the same name, table, uniqueness
 * and column order count as one entry, while reversing the columns or making the index unique
 * gives another index.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.IndexCreation.indexCreation;
import static com._1c.dmf.model.migration.NewIndex.newIndex;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;

import org.junit.Test;

public class IndexCreationTest {
	private final NewIndex byCodeAndId = newIndex(sqlIdentifier("IX"), sqlIdentifier("T"), false,
			Arrays.asList(sqlIdentifier("CODE"), sqlIdentifier("ID")));

	@Test
	public void dropsDuplicateIndexes() {
		NewIndex same = newIndex(sqlIdentifier("IX"), sqlIdentifier("T"), false,
				Arrays.asList(sqlIdentifier("CODE"), sqlIdentifier("ID")));

		// ImmutableSet.of already drops the equal duplicate, so the creation gets one entry;
		// toString prints the index as table.name.
		assertEquals(ImmutableSet.of(byCodeAndId), indexCreation(ImmutableSet.of(byCodeAndId, same)).getNewIndexes());
		assertEquals("T.IX", byCodeAndId.toString());
	}

	@Test
	public void indexesDifferingInColumnOrderOrUniquenessAreOtherIndexes() {
		NewIndex byIdAndCode = newIndex(sqlIdentifier("IX"), sqlIdentifier("T"), false,
				Arrays.asList(sqlIdentifier("ID"), sqlIdentifier("CODE")));
		NewIndex unique = newIndex(sqlIdentifier("IX"), sqlIdentifier("T"), true,
				Arrays.asList(sqlIdentifier("CODE"), sqlIdentifier("ID")));

		assertNotEquals(byCodeAndId, byIdAndCode);
		assertNotEquals(byCodeAndId, unique);
	}
}
