/*
 * Tests the Commit step: how rename operations print and record their parent table, and how a
 * clustered index change pairs an optional old index with a new one that must sit on the same
 * table.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Commit.ClusteredIndexChanges.clusteredIndexChanges;
import static com._1c.dmf.model.migration.Commit.RenameOperation.rename;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameColumn;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameIndex;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameTable;
import static com._1c.dmf.model.migration.Commit.commit;
import static com._1c.dmf.model.migration.NewIndex.newIndex;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com._1c.dmf.model.migration.Commit.ClusteredIndexChanges;
import com._1c.dmf.sql.DbObjectType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CommitTest {

	@Test
	public void renamesPrintTypeParentAndBothNames() {
		Commit commit = commit(Arrays.asList(
				renameTable(sqlIdentifier("T_NEW"), sqlIdentifier("T")),
				renameColumn(sqlIdentifier("T1"), sqlIdentifier("A"), sqlIdentifier("B")),
				renameIndex(sqlIdentifier("T1"), sqlIdentifier("IX_OLD"), sqlIdentifier("IX")),
				rename(DbObjectType.CONSTRAINT, sqlIdentifier("T1"), sqlIdentifier("CK_OLD"), sqlIdentifier("CK"))),
				Collections.emptyList());

		// A table rename prints old -> new with no parent; the other kinds print parent.old ->
		// new, and the generic rename with an explicit DbObjectType prints the same way as the
		// named ones.
		assertEquals("[(TABLE) T_NEW -> T, (COLUMN) T1.A -> B, (INDEX) T1.IX_OLD -> IX, (CONSTRAINT) T1.CK_OLD -> CK]",
				commit.getRenameOperations().toString());
		// The table rename carries a null parent name, which matches its bare printing.
		assertNull(commit.getRenameOperations().get(0).getParentName());
	}

	@Test
	public void clusteredIndexChangeAcceptsNoOldIndex() {
		NewIndex index = index("T");

		ClusteredIndexChanges change = commit(Collections.emptyList(),
				Collections.singletonList(clusteredIndexChanges(null, index))).getChangedClusteredIndexes().get(0);

		assertNull(change.getOldIndex());
		assertEquals(index, change.getNewIndex());
		// A change with no old index differs from one whose old index is PK on T, so a null old
		// index takes part in equality.
		assertNotEquals(change, clusteredIndexChanges(index("T"), index));
	}

	@Test
	public void clusteredIndexChangeRefusesIndexesOnDifferentTables() {
		try {
			clusteredIndexChanges(index("OLD_T"), index("T"));
			fail();
		} catch (IllegalArgumentException e) {
			// The message names the new index's table first, then the old one's.
			assertEquals("newClusteredIndex (on table T) and oldClusteredIndex (on table OLD_T) must be defined on same table",
					e.getMessage());
		}
	}

	/**
	 * Builds a unique index PK on ID for the given table, so any two indexes built here differ
	 * only by table.
	 */
	private static NewIndex index(String table) {
		return newIndex(sqlIdentifier("PK"), sqlIdentifier(table), true, Collections.singletonList(sqlIdentifier("ID")));
	}
}
