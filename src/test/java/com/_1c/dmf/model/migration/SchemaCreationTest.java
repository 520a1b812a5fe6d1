/*
 * Tests SchemaCreation, which holds three sets: new tables, changed tables and views. Each
 * single-kind varargs overload fills only its own set and leaves the other two empty, while the
 * three-set overload fills all three. It also tests NewTable, whose clustered index may be null,
 * and NewTable equality, which depends on the name, the column order and the clustered index,
 * uniqueness included.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.SchemaCreation.ChangedTable.changedTable;
import static com._1c.dmf.model.migration.SchemaCreation.NewTable.ClusteredIndex.clusteredIndex;
import static com._1c.dmf.model.migration.SchemaCreation.NewTable.newTable;
import static com._1c.dmf.model.migration.SchemaCreation.schemaCreation;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static com._1c.dmf.sql.operators.Column.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com._1c.dmf.model.migration.SchemaCreation.ChangedTable;
import com._1c.dmf.model.migration.SchemaCreation.NewTable;
import com._1c.dmf.model.migration.SchemaCreation.NewTable.ClusteredIndex;
import com._1c.dmf.sql.operators.Column;
import com._1c.dmf.sql.operators.CreateViewOperator;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SchemaCreationTest {
	private final Column id = column(sqlIdentifier("ID"));
	private final Column code = column(sqlIdentifier("CODE"));
	/**
	 * Unique clustered index PK_T on ID, shared by the tests so that equal tables can be built
	 * from it.
	 */
	private final ClusteredIndex index = clusteredIndex(sqlIdentifier("PK_T"), true,
			ImmutableList.of(sqlIdentifier("ID")));

	@Test
	public void newTablesWithAndWithoutClusteredIndexLeaveTheOtherKindsEmpty() {
		NewTable indexed = newTable(sqlIdentifier("T"), Arrays.asList(id, code), index);
		// A null index means the table has no clustered index, and hasClusteredIndex then reports
		// false.
		NewTable plain = newTable(sqlIdentifier("U"), Collections.singletonList(id), null);

		// The varargs overload taking NewTable arguments fills only the new tables set.
		SchemaCreation creation = schemaCreation(indexed, plain);

		assertEquals(ImmutableSet.of(indexed, plain), creation.getNewTables());
		assertTrue(creation.getChangedTables().isEmpty());
		assertTrue(creation.getViews().isEmpty());
		assertTrue(indexed.hasClusteredIndex());
		assertFalse(plain.hasClusteredIndex());
		// The columns come back as a list in the order they were given.
		assertEquals(Arrays.asList(id, code), indexed.getColumns());
	}

	@Test
	public void changedTablesAndViewsFillOnlyTheirOwnSet() {
		ChangedTable changed = changedTable(sqlIdentifier("T"), Arrays.asList(code, id));
		CreateViewOperator view = new CreateViewOperator() {};

		// The overload is chosen by argument type: a ChangedTable goes to the changed tables set
		// and a CreateViewOperator goes to the views set.
		SchemaCreation changes = schemaCreation(changed);
		SchemaCreation views = schemaCreation(view);

		assertEquals(ImmutableSet.of(changed), changes.getChangedTables());
		assertEquals(Arrays.asList(code, id), changed.getNewColumns());
		assertTrue(changes.getNewTables().isEmpty());
		assertTrue(changes.getViews().isEmpty());
		assertEquals(ImmutableSet.of(view), views.getViews());
		assertTrue(views.getNewTables().isEmpty());
		assertTrue(views.getChangedTables().isEmpty());
	}

	@Test
	public void combinedOverloadHoldsAllThreeKinds() {
		NewTable table = newTable(sqlIdentifier("T"), Collections.singletonList(id), null);
		ChangedTable changed = changedTable(sqlIdentifier("U"), Collections.singletonList(code));
		CreateViewOperator view = new CreateViewOperator() {};

		SchemaCreation creation = schemaCreation(ImmutableSet.of(table), ImmutableSet.of(changed), ImmutableSet.of(view));

		assertEquals(ImmutableSet.of(table), creation.getNewTables());
		assertEquals(ImmutableSet.of(changed), creation.getChangedTables());
		assertEquals(ImmutableSet.of(view), creation.getViews());
	}

	@Test
	public void equalNewTablesCollapseIntoOneEntry() {
		NewTable table = newTable(sqlIdentifier("T"), Arrays.asList(id, code), index);
		ClusteredIndex notUnique = clusteredIndex(sqlIdentifier("PK_T"), false, ImmutableList.of(sqlIdentifier("ID")));

		// The second table is built from fresh but equal parts, so ending with a single entry
		// shows the set goes by equality, not identity.
		SchemaCreation creation = schemaCreation(table, newTable(sqlIdentifier("T"), Arrays.asList(id, code),
				clusteredIndex(sqlIdentifier("PK_T"), true, ImmutableList.of(sqlIdentifier("ID")))));

		assertEquals(ImmutableSet.of(table), creation.getNewTables());
		assertNotEquals(table, newTable(sqlIdentifier("T"), Arrays.asList(code, id), index));
		// Only the uniqueness flag of the index differs here, and that alone makes the tables
		// unequal.
		assertNotEquals(table, newTable(sqlIdentifier("T"), Arrays.asList(id, code), notUnique));
		assertNotEquals(table, newTable(sqlIdentifier("T"), Arrays.asList(id, code), null));
		// Checked both ways round, so equals with a null index on either side must return false
		// instead of matching.
		assertNotEquals(newTable(sqlIdentifier("T"), Arrays.asList(id, code), null), table);
	}
}
