/*
 * Tests that migrationModel stores each of its eight step objects unchanged under its own getter
 * and rejects a null step. Each fixture is the emptiest instance of its step, so the tests cover
 * only the wiring and none of the steps' contents.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Clear.clear;
import static com._1c.dmf.model.migration.Commit.commit;
import static com._1c.dmf.model.migration.Control.control;
import static com._1c.dmf.model.migration.DataModification.dataModification;
import static com._1c.dmf.model.migration.DataTransfer.dataTransfer;
import static com._1c.dmf.model.migration.IndexCreation.indexCreation;
import static com._1c.dmf.model.migration.MigrationModel.migrationModel;
import static com._1c.dmf.model.migration.SchemaCreation.schemaCreation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

public class MigrationModelTest {
	private final Control preconditionControl = control(Collections.emptySet());
	private final SchemaCreation schemaCreation = schemaCreation(Collections.emptySet(), Collections.emptySet(),
			Collections.emptySet());
	private final DataTransfer dataTransfer = dataTransfer(Collections.emptyList());
	private final IndexCreation indexCreation = indexCreation(Collections.emptySet());
	private final Control control = control(Collections.emptySet());
	private final DataModification dataModification = dataModification();
	private final Commit commit = commit(Collections.emptyList(), Collections.emptyList());
	private final Clear clear = clear();

	@Test
	public void holdsEachOfTheEightStepsInItsPlace() {
		// Two arguments share the Control type, so only assertSame per getter catches the two
		// controls being swapped.
		MigrationModel model = migrationModel(preconditionControl, schemaCreation, dataTransfer, indexCreation, control,
				dataModification, commit, clear);

		assertSame(preconditionControl, model.getPreconditionControl());
		assertSame(schemaCreation, model.getSchemaCreation());
		assertSame(dataTransfer, model.getDataTransfer());
		assertSame(indexCreation, model.getIndexCreation());
		assertSame(control, model.getControl());
		assertSame(dataModification, model.getDataModification());
		assertSame(commit, model.getCommit());
		assertSame(clear, model.getClear());
	}

	@Test
	public void namesTheFirstNullStepInDeclarationOrder() {
		try {
			// Both the second and seventh arguments are null; the expected message names
			// schemaCreation, so the null checks run in parameter order and stop at the first
			// failure.
			migrationModel(preconditionControl, null, dataTransfer, indexCreation, control, dataModification, null, clear);
			fail();
		} catch (NullPointerException e) {
			assertEquals("schemaCreation must not be null", e.getMessage());
		}
	}
}
