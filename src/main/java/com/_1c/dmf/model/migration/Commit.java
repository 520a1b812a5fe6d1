/*
 * Captures two kinds of schema adjustment. The first is a list of renames of tables, columns,
 * indexes or other object types. The second is a list of clustered index replacements, each
 * pairing an optional previous index with a required new one on the same table. Both nested types
 * are immutable values with field-by-field equality, so they can be compared and used as hash
 * keys. Commit holds immutable copies of the two lists in the caller's order.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.sql.DbObjectType;
import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;

public class Commit {

	/**
	 * One clustered index swap on a single table. The old index may be null, in which case only
	 * the new one is described.
	 */
	public static class ClusteredIndexChanges {

		/**
		 * The old index is passed through unchecked here, so null is accepted even though this
		 * parameter is not marked nullable.
		 */
		public static ClusteredIndexChanges clusteredIndexChanges(NewIndex oldClusteredIndex, NewIndex newClusteredIndex) {
			return new ClusteredIndexChanges(oldClusteredIndex, newClusteredIndex);
		}

		private final NewIndex oldClusteredIndex;
		private final NewIndex newClusteredIndex;

		private ClusteredIndexChanges(@Nullable NewIndex oldClusteredIndex, NewIndex newClusteredIndex) {
			// The new index is checked first because the following table-name comparison and its
			// message arguments dereference it. With a null old index the comparison is skipped
			// and the message shows "null". For example, an old index on table A and a new one on
			// table B fails with IllegalArgumentException naming both tables.
			Preconditions.checkNotNull(newClusteredIndex, "newClusteredIndex must not be null");
			Preconditions.checkArgument(
					oldClusteredIndex == null || oldClusteredIndex.getTableName().equals(newClusteredIndex.getTableName()),
					"newClusteredIndex (on table %s) and oldClusteredIndex (on table %s) must be defined on same table",
					newClusteredIndex.getTableName(),
					oldClusteredIndex != null ? oldClusteredIndex.getTableName() : "null");
			this.oldClusteredIndex = oldClusteredIndex;
			this.newClusteredIndex = newClusteredIndex;
		}

		@Nullable
		public NewIndex getOldIndex() {
			return oldClusteredIndex;
		}

		public NewIndex getNewIndex() {
			return newClusteredIndex;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof ClusteredIndexChanges)) {
				return false;
			}

			ClusteredIndexChanges that = (ClusteredIndexChanges) o;

			// Null-aware comparison of the old index: two changes with null old indexes are equal
			// when their new indexes are.
			if (oldClusteredIndex != null ? !oldClusteredIndex.equals(that.oldClusteredIndex) : that.oldClusteredIndex != null) {
				return false;
			}
			return newClusteredIndex.equals(that.newClusteredIndex);
		}

		@Override
		public int hashCode() {
			// Uses the usual 31-multiplier combination, with 0 for a missing old index so the hash
			// stays consistent with equals.
			int result = oldClusteredIndex != null ? oldClusteredIndex.hashCode() : 0;
			result = 31 * result + newClusteredIndex.hashCode();
			return result;
		}
	}

	/**
	 * One rename of a database object, optionally scoped to a parent such as the owning table.
	 * Table renames carry no parent.
	 */
	public static class RenameOperation {

		public static RenameOperation renameTable(SqlIdentifier oldName, SqlIdentifier newName) {
			return new RenameOperation(DbObjectType.TABLE, null, oldName, newName);
		}

		public static RenameOperation renameColumn(SqlIdentifier tableName, SqlIdentifier oldName, SqlIdentifier newName) {
			return new RenameOperation(DbObjectType.COLUMN, tableName, oldName, newName);
		}

		public static RenameOperation renameIndex(SqlIdentifier tableName, SqlIdentifier oldName, SqlIdentifier newName) {
			return new RenameOperation(DbObjectType.INDEX, tableName, oldName, newName);
		}

		/**
		 * General factory for object types not covered by the helpers above. parentName may be
		 * null.
		 */
		public static RenameOperation rename(DbObjectType dbType, @Nullable SqlIdentifier parentName, SqlIdentifier oldName,
				SqlIdentifier newName) {
			return new RenameOperation(dbType, parentName, oldName, newName);
		}

		private final DbObjectType dbType;
		private final SqlIdentifier parentName;
		private final SqlIdentifier oldName;
		private final SqlIdentifier newName;

		private RenameOperation(DbObjectType dbType, @Nullable SqlIdentifier parentName, SqlIdentifier oldName,
				SqlIdentifier newName) {
			Preconditions.checkNotNull(dbType, "dbType must not be null");
			Preconditions.checkNotNull(oldName, "oldName must not be null");
			Preconditions.checkNotNull(newName, "newName must not be null");
			this.dbType = dbType;
			this.parentName = parentName;
			this.oldName = oldName;
			this.newName = newName;
		}

		public DbObjectType getDbObjectType() {
			return dbType;
		}

		public SqlIdentifier getOldName() {
			return oldName;
		}

		public SqlIdentifier getNewName() {
			return newName;
		}

		@Nullable
		public SqlIdentifier getParentName() {
			return parentName;
		}

		@Override
		public String toString() {
			// Prints as "(type) parent.old -> new", leaving out the parent and dot when there is
			// none.
			return "(" + dbType + ") " + (parentName != null ? parentName + "." : "") + oldName + " -> " + newName;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof RenameOperation)) {
				return false;
			}

			RenameOperation that = (RenameOperation) o;

			if (dbType != that.dbType) {
				return false;
			}
			// Null parents equal only null parents. Otherwise type, parent, old name and new name
			// must all match.
			if (parentName != null ? !parentName.equals(that.parentName) : that.parentName != null) {
				return false;
			}
			if (!oldName.equals(that.oldName)) {
				return false;
			}
			return newName.equals(that.newName);
		}

		@Override
		public int hashCode() {
			int result = dbType.hashCode();
			result = 31 * result + (parentName != null ? parentName.hashCode() : 0);
			result = 31 * result + oldName.hashCode();
			result = 31 * result + newName.hashCode();
			return result;
		}
	}

	/**
	 * Both lists are copied in order and must not be null or contain nulls, since
	 * ImmutableList.copyOf throws NullPointerException in either case. Empty lists give a commit
	 * with nothing in it.
	 */
	public static Commit commit(List<RenameOperation> renameOperations, List<ClusteredIndexChanges> clusteredIndexChanges) {
		return new Commit(ImmutableList.copyOf(renameOperations), ImmutableList.copyOf(clusteredIndexChanges));
	}

	private final ImmutableList<RenameOperation> renameOperations;
	/**
	 * Exposed through getChangedClusteredIndexes, although the constructor parameter is named
	 * clusteredIndexChanges.
	 */
	private final ImmutableList<ClusteredIndexChanges> changedClusteredIndexes;

	private Commit(ImmutableList<RenameOperation> renameOperations, ImmutableList<ClusteredIndexChanges> clusteredIndexChanges) {
		Preconditions.checkNotNull(renameOperations, "renameOperations must not be null");
		Preconditions.checkNotNull(clusteredIndexChanges, "clusteredIndexChanges must not be null");
		this.renameOperations = renameOperations;
		this.changedClusteredIndexes = clusteredIndexChanges;
	}

	public ImmutableList<RenameOperation> getRenameOperations() {
		return renameOperations;
	}

	public ImmutableList<ClusteredIndexChanges> getChangedClusteredIndexes() {
		return changedClusteredIndexes;
	}
}
