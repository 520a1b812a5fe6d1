/*
 * Builds a whole MigrationModel from its eight steps, then reads each step back and prints it.
 * Identifiers are made once and reused, so the same SqlIdentifier values tie the steps together:
 * T_NEW is created, filled, indexed and renamed to T. OldRow links the caller-side row functions
 * to the source rows they read, and each of those functions casts the incoming row to it.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedColumn;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedTable;
import static com._1c.dmf.model.migration.Clear.clear;
import static com._1c.dmf.model.migration.Commit.ClusteredIndexChanges.clusteredIndexChanges;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameTable;
import static com._1c.dmf.model.migration.Commit.commit;
import static com._1c.dmf.model.migration.Control.ControlItem.controlItem;
import static com._1c.dmf.model.migration.Control.control;
import static com._1c.dmf.model.migration.DataModification.dataModification;
import static com._1c.dmf.model.migration.DataTransfer.columnTransfer;
import static com._1c.dmf.model.migration.DataTransfer.dataTransfer;
import static com._1c.dmf.model.migration.DataTransfer.inDatabaseTransfer;
import static com._1c.dmf.model.migration.DataTransfer.transferWithServerProcessing;
import static com._1c.dmf.model.migration.IndexCreation.indexCreation;
import static com._1c.dmf.model.migration.MigrationModel.migrationModel;
import static com._1c.dmf.model.migration.NewIndex.newIndex;
import static com._1c.dmf.model.migration.SchemaCreation.ChangedTable.changedTable;
import static com._1c.dmf.model.migration.SchemaCreation.NewTable.ClusteredIndex.clusteredIndex;
import static com._1c.dmf.model.migration.SchemaCreation.NewTable.newTable;
import static com._1c.dmf.model.migration.SchemaCreation.schemaCreation;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static com._1c.dmf.sql.expressions.ConstantSqlExpression.constantSqlExpression;
import static com._1c.dmf.sql.operators.Column.column;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.source.IRow;
import com._1c.dmf.source.Source;
import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.operators.SelectOperator;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collections;

/**
 * Describes one migration: table T is rebuilt as T_NEW with a clustered primary key, filled from T,
 * indexed and checked; on commit the two swap names, and the old table and a column of the history
 * table are dropped. The caller's own objects (sources, the SELECT) are left empty here.
 */
public class MigrationModelExample {

	/** A row of the old table, as the caller's source would hand it in. */
	private static class OldRow implements IRow {
		/**
		 * Read by the control column and by the server-processed CODE transfer; both cast the IRow
		 * to OldRow, so a row of another type would throw ClassCastException.
		 */
		final String code;

		OldRow(String code) {
			this.code = code;
		}
	}

	public static void main(String[] args) {
		SqlIdentifier t = sqlIdentifier("T");
		SqlIdentifier tNew = sqlIdentifier("T_NEW");
		SqlIdentifier tOld = sqlIdentifier("T_OLD");
		SqlIdentifier id = sqlIdentifier("ID");
		SqlIdentifier code = sqlIdentifier("CODE");
		// One Source serves both the precondition check and the server-processed transfer.
		Source oldTable = new Source() {};

		// The first control is read back through getPreconditionControl and the fifth through
		// getControl, so swapping those two arguments swaps the two checks without any error.
		MigrationModel model = migrationModel(
				control(Collections.singleton(controlItem(new ControlStaticInfo() {},
						Collections.singletonList(row -> ((OldRow) row).code), oldTable))),
				schemaCreation(
						ImmutableSet.of(newTable(tNew, Arrays.asList(column(id), column(code)),
								clusteredIndex(sqlIdentifier("PK_T"), true, ImmutableList.of(id)))),
						ImmutableSet.of(changedTable(sqlIdentifier("T_HISTORY"), Arrays.asList(column(sqlIdentifier("T_ID"))))),
						ImmutableSet.of()),
				dataTransfer(Arrays.asList(
						inDatabaseTransfer(tNew, new SelectOperator() {}, Arrays.asList(id)),
						transferWithServerProcessing(tNew, oldTable, null, Collections.singletonList(
								columnTransfer(code, row -> constantSqlExpression(((OldRow) row).code.trim().toUpperCase())))))),
				indexCreation(ImmutableSet.of(
						newIndex(sqlIdentifier("IX_CODE"), tNew, false, Arrays.asList(code)),
						newIndex(sqlIdentifier("IX_CODE_ID"), tNew, true, Arrays.asList(code, id)))),
				control(Collections.emptySet()),
				dataModification(),
				commit(Arrays.asList(renameTable(t, tOld), renameTable(tNew, t)),
						Collections.singletonList(clusteredIndexChanges(null,
								newIndex(sqlIdentifier("PK_T"), t, true, Arrays.asList(id))))),
				clear(deletedTable(tOld), deletedColumn(sqlIdentifier("T_HISTORY"), sqlIdentifier("OLD_COL"))));

		// Prints 1, the single item in the precondition control's set.
		System.out.println("Precondition checks: " + model.getPreconditionControl().getControlItems().size());
		System.out.println("New tables: " + model.getSchemaCreation().getNewTables());
		for (SchemaCreation.ChangedTable changed : model.getSchemaCreation().getChangedTables()) {
			System.out.println("Changed table: " + changed.getTableName() + " adds " + changed.getNewColumns());
		}
		System.out.println("Transfers: " + model.getDataTransfer().getTableTransfers());
		// Index 1 is the server-processed transfer, because DataTransfer keeps the given order and
		// the in-database transfer sits at 0.
		DataTransfer.TransferWithServerProcessing processing =
				(DataTransfer.TransferWithServerProcessing) model.getDataTransfer().getTableTransfers().get(1);
		// Traced: ' ab1 ' is trimmed to 'ab1' and then upper-cased, so this prints AB1.
		System.out.println("  CODE for a row with ' ab1 ': "
				+ processing.getColumnTransfers().get(0).getTransfer().apply(new OldRow(" ab1 ")).getValue());
		System.out.println("New indexes: " + model.getIndexCreation().getNewIndexes());
		// Prints 0, since the second control was built from an empty set.
		System.out.println("Checks after transfer: " + model.getControl().getControlItems().size());
		// T goes to T_OLD before T_NEW takes the name T, and the list prints in that order.
		System.out.println("Renames: " + model.getCommit().getRenameOperations());
		for (Commit.ClusteredIndexChanges change : model.getCommit().getChangedClusteredIndexes()) {
			// The old index is null here, so this prints null -> T.PK_T, with NewIndex printed as
			// table.name.
			System.out.println("Clustered index: " + change.getOldIndex() + " -> " + change.getNewIndex());
		}
		// Prints T_OLD as a table and T_HISTORY.OLD_COL as a column, in the order passed to clear.
		System.out.println("Dropped: " + model.getClear().getDeletedObjects());
	}
}
