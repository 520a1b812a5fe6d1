/*
 * Tests the three kinds of table transfer that a DataTransfer holds: an intra-table transfer fed
 * from a table reference, a transfer whose column values are computed from each source row, and an
 * in-database transfer filled from a SELECT. It also checks the order a DataTransfer keeps them
 * in. Each kind's toString names its kind and its target table.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.DataTransfer.columnTransfer;
import static com._1c.dmf.model.migration.DataTransfer.dataTransfer;
import static com._1c.dmf.model.migration.DataTransfer.inDatabaseTransfer;
import static com._1c.dmf.model.migration.DataTransfer.intraTableTransfer;
import static com._1c.dmf.model.migration.DataTransfer.transferWithServerProcessing;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static com._1c.dmf.sql.expressions.ConstantSqlExpression.constantSqlExpression;
import static com._1c.dmf.sql.operators.TableReference.tableReference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com._1c.dmf.model.migration.DataTransfer.ColumnTransfer;
import com._1c.dmf.model.migration.DataTransfer.InDatabaseTransfer;
import com._1c.dmf.model.migration.DataTransfer.IntraTableTransfer;
import com._1c.dmf.model.migration.DataTransfer.TableTransfer;
import com._1c.dmf.model.migration.DataTransfer.TransferWithServerProcessing;
import com._1c.dmf.source.IRow;
import com._1c.dmf.source.Source;
import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.TableSource;
import com._1c.dmf.sql.expressions.ConstantSqlExpression;
import com._1c.dmf.sql.operators.SelectOperator;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Function;

import org.junit.Test;

public class DataTransferTest {
	/**
	 * Writes the constant 1 into column C of table T; the first and last tests share this fixture.
	 */
	private final IntraTableTransfer intra = intraTableTransfer(tableReference(sqlIdentifier("T")),
			new TableSource() {}, Collections.singletonList(columnTransfer(sqlIdentifier("C"), constantSqlExpression(1))));
	private final SelectOperator select = new SelectOperator() {};
	/**
	 * Targets table U from the select fixture, filling columns A and B in that order.
	 */
	private final InDatabaseTransfer inDatabase = inDatabaseTransfer(sqlIdentifier("U"), select,
			Arrays.asList(sqlIdentifier("A"), sqlIdentifier("B")));

	@Test
	public void intraTableTransferTakesItsTableFromTheReference() {
		ColumnTransfer<SqlExpression> column = intra.getColumnTransfers().get(0);

		// The table name is taken from the TableReference; there is no separate name argument.
		assertEquals(sqlIdentifier("T"), intra.getTableName());
		assertEquals(sqlIdentifier("C"), column.getColumnName());
		// The transfer is typed as a plain SqlExpression, so the cast is needed to read the
		// constant back.
		assertEquals(1, ((ConstantSqlExpression) column.getTransfer()).getValue());
		assertEquals("Intra table transfer for T", intra.toString());
	}

	@Test
	public void serverProcessingAcceptsNoFilterAndComputesConstantsFromRows() {
		IRow row = new IRow() {
			@Override
			public String toString() {
				return "old";
			}
		};
		// A per-row computation: the row above prints old, so the function yields a constant
		// holding OLD.
		Function<IRow, ConstantSqlExpression> upperCase = r -> constantSqlExpression(r.toString().toUpperCase());

		// A null filter is accepted here, and getFilter later returns it as null.
		TransferWithServerProcessing transfer = transferWithServerProcessing(sqlIdentifier("T"), new Source() {}, null,
				Collections.singletonList(columnTransfer(sqlIdentifier("C"), upperCase)));

		assertNull(transfer.getFilter());
		assertEquals("OLD", transfer.getColumnTransfers().get(0).getTransfer().apply(row).getValue());
		assertEquals("Transfer with server processing for T", transfer.toString());
	}

	@Test
	public void inDatabaseTransferFillsTheTargetColumnsFromTheSelect() {
		// assertSame: the transfer must return the very select operator it was built with.
		assertSame(select, inDatabase.getSource());
		assertEquals(Arrays.asList(sqlIdentifier("A"), sqlIdentifier("B")), inDatabase.getColumns());
		assertEquals("In database transfer for U", inDatabase.toString());
	}

	@Test
	public void dataTransferKeepsTheOrderOfTableTransfers() {
		// The given order is kept: the in-database transfer stays first, though the intra-table
		// one was built before it.
		assertEquals(Arrays.<TableTransfer>asList(inDatabase, intra),
				dataTransfer(Arrays.asList(inDatabase, intra)).getTableTransfers());
	}
}
