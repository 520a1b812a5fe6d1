/*
 * Describes the database objects a migration drops. Each DeletedObject records an object type, a
 * name and, for objects that live inside a table, the owning table's name. Clear is an immutable,
 * ordered list of those entries, built only through its static factories.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.sql.DbObjectType;
import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;

public class Clear {

	/**
	 * Value object for one dropped object. Equality and hashing use type, name and parent
	 * together, so two entries differ if only the table they belong to differs.
	 */
	public static class DeletedObject {
		public static DeletedObject deletedTable(SqlIdentifier name) {
			return new DeletedObject(DbObjectType.TABLE, name);
		}

		/**
		 * The table name becomes the parent and the constraint name the object name, matching the
		 * (dbType, parentName, name) order of the private constructor.
		 */
		public static DeletedObject deletedConstraint(SqlIdentifier tableName, SqlIdentifier constraintName) {
			return new DeletedObject(DbObjectType.CONSTRAINT, tableName, constraintName);
		}

		public static DeletedObject deletedColumn(SqlIdentifier tableName, SqlIdentifier columnName) {
			return new DeletedObject(DbObjectType.COLUMN, tableName, columnName);
		}

		public static DeletedObject deletedIndex(SqlIdentifier tableName, SqlIdentifier indexName) {
			return new DeletedObject(DbObjectType.INDEX, tableName, indexName);
		}

		private final DbObjectType dbType;
		private final SqlIdentifier name;
		private final SqlIdentifier parentName;

		/**
		 * Parameter order is type, parent, name. parentName stays null for tables, while type and
		 * name are required.
		 */
		private DeletedObject(DbObjectType dbType, @Nullable SqlIdentifier parentName, SqlIdentifier name) {
			Preconditions.checkNotNull(dbType, "dbType must not be null");
			Preconditions.checkNotNull(name, "name must not be null");
			this.dbType = dbType;
			this.name = name;
			this.parentName = parentName;
		}

		private DeletedObject(DbObjectType dbType, SqlIdentifier name) {
			this(dbType, null, name);
		}

		public DbObjectType getDbType() {
			return dbType;
		}

		public SqlIdentifier getName() {
			return name;
		}

		@Nullable
		public SqlIdentifier getParentName() {
			return parentName;
		}

		@Override
		public String toString() {
			// Produces "(type) parent.name", or "(type) name" when there is no parent.
			return "(" + dbType + ") " + (parentName != null ? parentName + "." : "") + name;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof DeletedObject)) {
				return false;
			}

			DeletedObject that = (DeletedObject) o;

			if (dbType != that.dbType) {
				return false;
			}
			if (!name.equals(that.name)) {
				return false;
			}
			// A null parent matches only another null parent.
			return parentName != null ? parentName.equals(that.parentName) : that.parentName == null;
		}

		@Override
		public int hashCode() {
			int result = dbType.hashCode();
			result = 31 * result + name.hashCode();
			result = 31 * result + (parentName != null ? parentName.hashCode() : 0);
			return result;
		}
	}

	/**
	 * The varargs form delegates to the list form. The array is copied, so later changes to it do
	 * not reach the Clear, and ImmutableList.copyOf throws NullPointerException on null elements.
	 */
	public static Clear clear(DeletedObject... deletedObjects) {
		return clear(ImmutableList.copyOf(deletedObjects));
	}

	/**
	 * Copies the list in its original order. An empty list yields a Clear with no deletions.
	 */
	public static Clear clear(List<DeletedObject> deletedObjects) {
		return new Clear(ImmutableList.copyOf(deletedObjects));
	}

	private final ImmutableList<DeletedObject> deletedObjects;

	private Clear(ImmutableList<DeletedObject> deletedObjects) {
		Preconditions.checkNotNull(deletedObjects, "deletedObjects must not be null");
		this.deletedObjects = deletedObjects;
	}

	public ImmutableList<DeletedObject> getDeletedObjects() {
		return deletedObjects;
	}
}
