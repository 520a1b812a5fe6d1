/*
 * Tests the Clear step and its DeletedObject entries: how each kind of object prints, when two
 * entries count as equal, and that the list-taking factory keeps its own copy of the entries.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedColumn;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedConstraint;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedIndex;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedTable;
import static com._1c.dmf.model.migration.Clear.clear;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com._1c.dmf.model.migration.Clear.DeletedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClearTest {

	@Test
	public void deletedObjectsPrintTypeParentAndName() {
		Clear clear = clear(deletedTable(sqlIdentifier("T1")),
				deletedConstraint(sqlIdentifier("T1"), sqlIdentifier("CK")),
				deletedColumn(sqlIdentifier("T1"), sqlIdentifier("C1")),
				deletedIndex(sqlIdentifier("T1"), sqlIdentifier("IX")));

		// A table prints its bare name; the other kinds print parent table and own name joined by
		// a dot, each after its type in parentheses, in the order given.
		assertEquals("[(TABLE) T1, (CONSTRAINT) T1.CK, (COLUMN) T1.C1, (INDEX) T1.IX]",
				clear.getDeletedObjects().toString());
	}

	@Test
	public void deletedObjectsAreEqualOnlyWhenTypeNameAndParentMatch() {
		DeletedObject column = deletedColumn(sqlIdentifier("T1"), sqlIdentifier("C1"));

		assertEquals(column, deletedColumn(sqlIdentifier("T1"), sqlIdentifier("C1")));
		assertEquals(column.hashCode(), deletedColumn(sqlIdentifier("T1"), sqlIdentifier("C1")).hashCode());
		assertNotEquals(column, deletedIndex(sqlIdentifier("T1"), sqlIdentifier("C1")));
		assertNotEquals(column, deletedColumn(sqlIdentifier("T2"), sqlIdentifier("C1")));
		// Same kind, no parent, different names, so the name alone must also tell two tables
		// apart.
		assertNotEquals(deletedTable(sqlIdentifier("C1")), deletedTable(sqlIdentifier("T1")));
	}

	@Test
	public void listFormCopiesLikeTheVarargsForm() {
		List<DeletedObject> objects = new ArrayList<>(Arrays.asList(deletedTable(sqlIdentifier("T1"))));

		Clear clear = clear(objects);
		// Added after clear(objects) was built; the expected list holds only T1, so the test fails
		// if Clear reads the caller's list instead of a copy.
		objects.add(deletedTable(sqlIdentifier("T2")));

		assertEquals(clear(deletedTable(sqlIdentifier("T1"))).getDeletedObjects(), clear.getDeletedObjects());
	}
}
