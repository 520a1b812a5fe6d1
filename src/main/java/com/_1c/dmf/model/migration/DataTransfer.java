/*
 * Models how rows reach target tables as an ordered list of per-table transfers. Every transfer
 * names its target table through the shared TableTransfer base. Three variants describe how the
 * data is produced. An intra-table transfer gives each column a SQL expression over a table
 * source. A server-processing transfer takes rows from a Source, optionally filters them, and maps
 * each row to a constant SQL value per column. An in-database transfer pairs a SELECT with a list
 * of target columns. The constructors are not public, so callers outside the package build
 * instances through the static factories here.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.source.IRow;
import com._1c.dmf.source.Source;
import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.TableSource;
import com._1c.dmf.sql.expressions.ConstantSqlExpression;
import com._1c.dmf.sql.operators.SelectOperator;
import com._1c.dmf.sql.operators.TableReference;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class DataTransfer {

	/**
	 * Pairs a target column with how its value is obtained. T is SqlExpression for intra-table
	 * transfers and a row-to-constant function for server-processing transfers.
	 */
	public static class ColumnTransfer<T> {
		private final SqlIdentifier columnName;
		private final T transfer;

		/**
		 * Package-private, so callers outside the package go through columnTransfer. Both parts
		 * are required.
		 */
		ColumnTransfer(SqlIdentifier columnName, T transfer) {
			Preconditions.checkNotNull(columnName, "columnName must not be null");
			Preconditions.checkNotNull(transfer, "transfer must not be null");
			this.columnName = columnName;
			this.transfer = transfer;
		}

		public SqlIdentifier getColumnName() {
			return columnName;
		}

		public T getTransfer() {
			return transfer;
		}
	}

	public static abstract class TableTransfer {
		private final SqlIdentifier tableName;

		protected TableTransfer(SqlIdentifier tableName) {
			Preconditions.checkNotNull(tableName, "tableName must not be null");
			this.tableName = tableName;
		}

		public SqlIdentifier getTableName() {
			return tableName;
		}

		@Override
		public String toString() {
			return "Transfer for " + tableName;
		}
	}

	/**
	 * Transfer whose column values are SQL expressions over a table source, targeting the table
	 * named by the given reference.
	 */
	public static class IntraTableTransfer extends TableTransfer {
		private final TableReference tableReference;
		private final TableSource tableSource;
		private final ImmutableList<ColumnTransfer<SqlExpression>> columnTransfers;

		IntraTableTransfer(TableReference tableReference,
				TableSource tableSource,
				ImmutableList<ColumnTransfer<SqlExpression>> columnTransfers) {
			// The target name comes from the reference itself, so a null tableReference fails at
			// this call with NullPointerException before the checks below run.
			super(tableReference.getTableName());
			Preconditions.checkNotNull(tableSource, "tableSource must not be null");
			Preconditions.checkNotNull(columnTransfers, "columnTransfers must not be null");
			this.tableReference = tableReference;
			this.tableSource = tableSource;
			this.columnTransfers = columnTransfers;
		}

		public TableReference getTableReference() {
			return tableReference;
		}

		public TableSource getTableSource() {
			return tableSource;
		}

		public ImmutableList<ColumnTransfer<SqlExpression>> getColumnTransfers() {
			return columnTransfers;
		}

		@Override
		public String toString() {
			return "Intra table transfer for " + getTableName();
		}
	}

    public static class TransferWithServerProcessing extends TableTransfer {
        private final Source source;
        /**
         * The only one of these three fields allowed to be null.
         */
        private final Predicate<IRow> filter;
        /**
         * Each function turns one source row into a constant SQL value for its column.
         */
        private final ImmutableList<ColumnTransfer<Function<IRow, ConstantSqlExpression>>> columnTransfers;

        TransferWithServerProcessing(SqlIdentifier tableName,
                                     Source source,
                                     @Nullable Predicate<IRow> filter,
                                     ImmutableList<ColumnTransfer<Function<IRow, ConstantSqlExpression>>> columnTransfers) {
            super(tableName);
            Preconditions.checkNotNull(tableName, "tableName must not be null");
            Preconditions.checkNotNull(source, "source must not be null");
            Preconditions.checkNotNull(columnTransfers, "columnTransfers must not be null");
            this.source = source;
            this.filter = filter;
            this.columnTransfers = columnTransfers;
        }

        public Source getSource() {
            return source;
        }

        @Nullable
        public Predicate<IRow> getFilter() {
            return filter;
        }

        public ImmutableList<ColumnTransfer<Function<IRow, ConstantSqlExpression>>> getColumnTransfers() {
            return columnTransfers;
        }

        @Override
        public String toString() {
            return "Transfer with server processing for " + getTableName();
        }
    }

	public static class InDatabaseTransfer extends TableTransfer {
		private final SelectOperator source;
		private final ImmutableList<SqlIdentifier> columns;

		/**
		 * Both the select and the target column list are required. The list keeps the caller's
		 * order.
		 */
		InDatabaseTransfer(SqlIdentifier tableName, SelectOperator source, ImmutableList<SqlIdentifier> columns) {
			super(tableName);
			Preconditions.checkNotNull(source, "source must not be null");
			Preconditions.checkNotNull(columns, "columns must not be null");
			this.source = source;
			this.columns = columns;
		}

		public SelectOperator getSource() {
			return source;
		}

		public ImmutableList<SqlIdentifier> getColumns() {
			return columns;
		}

		@Override
		public String toString() {
			return "In database transfer for " + getTableName();
		}
	}

	/**
	 * Copies the transfers in order. A null list or a null element throws NullPointerException
	 * through ImmutableList.copyOf.
	 */
	public static DataTransfer dataTransfer(List<TableTransfer> tableTransfers) {
		return new DataTransfer(ImmutableList.copyOf(tableTransfers));
	}

	public static <T> ColumnTransfer<T> columnTransfer(SqlIdentifier columnName, T transfer) {
		return new ColumnTransfer<>(columnName, transfer);
	}

	/**
	 * filter is passed through unchecked, so null is accepted here even without a nullable marker.
	 * The column list is copied.
	 */
	public static TransferWithServerProcessing transferWithServerProcessing(
            SqlIdentifier tableName,
            Source source,
            Predicate<IRow> filter,
            List<ColumnTransfer<Function<IRow, ConstantSqlExpression>>> columnTransfers) {
		return new TransferWithServerProcessing(tableName, source, filter, ImmutableList.copyOf(columnTransfers));
	}

	public static IntraTableTransfer intraTableTransfer(
			TableReference tableReference,
			TableSource tableSource,
			List<ColumnTransfer<SqlExpression>> columnTransfers) {
		return new IntraTableTransfer(tableReference, tableSource, ImmutableList.copyOf(columnTransfers));
	}

	public static InDatabaseTransfer inDatabaseTransfer(
			SqlIdentifier tableName,
			SelectOperator source,
			List<SqlIdentifier> columns) {
		return new InDatabaseTransfer(tableName, source, ImmutableList.copyOf(columns));
	}

	private final ImmutableList<TableTransfer> tableTransfers;

	private DataTransfer(ImmutableList<TableTransfer> tableTransfers) {
		Preconditions.checkNotNull(tableTransfers, "tableTransfers must not be null");
		this.tableTransfers = tableTransfers;
	}

	/**
	 * Declared as List, but the value is the immutable copy, so add or remove calls throw
	 * UnsupportedOperationException.
	 */
	public List<TableTransfer> getTableTransfers() {
		return tableTransfers;
	}
}
