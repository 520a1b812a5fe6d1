/*
 * Immutable description of a schema change: new tables, each with columns and an optional
 * clustered index, added columns on existing tables, and views to create. The static factories
 * copy their inputs into Guava immutable collections and then call the private constructor, which
 * checks for null. Each varargs factory fills one kind of change and leaves the other two sets
 * empty, while the three-set factory supplies all of them at once. NewTable and ClusteredIndex
 * compare by content, so sets remove equal entries. ChangedTable keeps Object identity equality.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.operators.Column;
import com._1c.dmf.sql.operators.CreateViewOperator;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Описывает новые типы данных (таблицы), добавляемые в схему.
 */
public class SchemaCreation {

    /**
     * ImmutableSet.copyOf removes duplicates by equals, so two NewTable arguments with the same
     * name, columns and index become a single entry. It throws NullPointerException if any element
     * is null.
     */
    public static SchemaCreation schemaCreation(NewTable... newTables) {

        return new SchemaCreation(ImmutableSet.copyOf(newTables), ImmutableSet.<ChangedTable>of(),
                ImmutableSet.<CreateViewOperator>of());
    }

    public static SchemaCreation schemaCreation(ChangedTable... changedTables) {

        return new SchemaCreation(ImmutableSet.<NewTable>of(), ImmutableSet.copyOf(changedTables),
                ImmutableSet.<CreateViewOperator>of());
    }

    /**
     * Views go into the set through CreateViewOperator's own equality, which is defined outside
     * this class.
     */
    public static SchemaCreation schemaCreation(CreateViewOperator... views) {

        return new SchemaCreation(ImmutableSet.<NewTable>of(), ImmutableSet.<ChangedTable>of(),
                ImmutableSet.copyOf(views));
    }

    /**
     * Copying each caller set means later changes to those sets do not reach this object. A null
     * set fails inside copyOf before the constructor's check runs.
     */
    public static SchemaCreation schemaCreation(Set<NewTable> newTables, Set<ChangedTable> changedTables,
            Set<CreateViewOperator> views) {

        return new SchemaCreation(ImmutableSet.copyOf(newTables), ImmutableSet.copyOf(changedTables),
                ImmutableSet.copyOf(views));
    }

    /**
     * The fields hold sets that are already immutable, so the getters can return them without
     * making defensive copies.
     */
    private SchemaCreation(ImmutableSet<NewTable> newTables, ImmutableSet<ChangedTable> changedTables,
            ImmutableSet<CreateViewOperator> views) {

        Preconditions.checkNotNull(newTables, "newTables must not be null");
        Preconditions.checkNotNull(changedTables, "changedTables must not be null");
        Preconditions.checkNotNull(views, "views must not be null");
        this.newTables = newTables;
        this.changedTables = changedTables;
        this.views = views;
    }

    /**
     * The returned set is the immutable field itself, so any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public Set<NewTable> getNewTables() {

        return newTables;
    }

    public Set<ChangedTable> getChangedTables() {

        return this.changedTables;
    }

    public ImmutableSet<CreateViewOperator> getViews() {

        return this.views;
    }

    private final ImmutableSet<NewTable> newTables;
    private final ImmutableSet<ChangedTable> changedTables;
    private final ImmutableSet<CreateViewOperator> views;

    /** Новые колонки. */
    public static class ChangedTable {

        /**
         * The column list is copied in the caller's order, and duplicates are kept, unlike in the
         * sets above. Because equals is not overridden, two ChangedTable objects for the same
         * table both stay in a set.
         */
        public static ChangedTable changedTable(SqlIdentifier tableName, List<Column> newColumns) {

            return new ChangedTable(tableName, ImmutableList.copyOf(newColumns));
        }

        private ChangedTable(SqlIdentifier tableName, ImmutableList<Column> newColumns) {

            Preconditions.checkNotNull(tableName, "tableName must not be null");
            Preconditions.checkNotNull(newColumns, "newColumns must not be null");

            this.tableName = tableName;
            this.newColumns = newColumns;
        }

        public SqlIdentifier getTableName() {

            return tableName;
        }

        public List<Column> getNewColumns() {

            return newColumns;
        }

        private final SqlIdentifier tableName;
        private final ImmutableList<Column> newColumns;
    }

    /** Описывает новую таблицу. */
    public static class NewTable {

        /**
         * A null clusteredIndex means the table has no clustered index. hasClusteredIndex and
         * getClusteredIndex expose this, so callers should check before use.
         */
        public static NewTable newTable(SqlIdentifier name, List<Column> columns,
                @Nullable ClusteredIndex clusteredIndex) {

            return new NewTable(name, ImmutableList.copyOf(columns), clusteredIndex);
        }

        private NewTable(SqlIdentifier name, ImmutableList<Column> columns,
                @Nullable ClusteredIndex clusteredIndex) {

            Preconditions.checkNotNull(name, "name must not be null");
            Preconditions.checkNotNull(columns, "columns must not be null");
            this.name = name;
            this.clusteredIndex = clusteredIndex;
            this.columns = columns;
        }

        public SqlIdentifier getName() {

            return name;
        }

        public List<Column> getColumns() {

            return columns;
        }

        public boolean hasClusteredIndex() {

            return clusteredIndex != null;
        }

        @Nullable
        public ClusteredIndex getClusteredIndex() {

            return clusteredIndex;
        }

        @Override
        public String toString() {

            return name.toString();
        }

        @Override
        public boolean equals(Object o) {

            if (this == o)
                return true;
            if (!(o instanceof NewTable))
                return false;

            NewTable newTable = (NewTable)o;

            if (!name.equals(newTable.name))
                return false;
            if (!columns.equals(newTable.columns))
                return false;
            return clusteredIndex != null ? clusteredIndex.equals(newTable.clusteredIndex)
                    : newTable.clusteredIndex == null;

        }

        @Override
        public int hashCode() {

            // Combines the same three fields that equals compares, using multiplier 31, and a null
            // index contributes 0, so equal tables get equal hashes.
            int result = name.hashCode();
            result = 31 * result + columns.hashCode();
            result = 31 * result + (clusteredIndex != null ? clusteredIndex.hashCode() : 0);
            return result;
        }

        private final SqlIdentifier name;
        private final ImmutableList<Column> columns;
        private final ClusteredIndex clusteredIndex;

        public static class ClusteredIndex {

            /**
             * The column identifiers are stored as given without copying, and their order counts
             * for equality. Only name and columns are checked for null.
             */
            public static ClusteredIndex clusteredIndex(SqlIdentifier name, boolean isUnique,
                    ImmutableList<SqlIdentifier> columns) {

                return new ClusteredIndex(name, isUnique, columns);
            }

            private ClusteredIndex(SqlIdentifier indexName, boolean isUnique,
                    ImmutableList<SqlIdentifier> columns) {

                Preconditions.checkNotNull(indexName, "indexName must not be null");
                Preconditions.checkNotNull(columns, "columns must not be null");
                this.name = indexName;
                this.isUnique = isUnique;
                this.columns = columns;
            }

            public SqlIdentifier getName() {

                return name;
            }

            public boolean isUnique() {

                return isUnique;
            }

            public ImmutableList<SqlIdentifier> getColumns() {

                return columns;
            }

            @Override
            public boolean equals(Object o) {

                if (this == o)
                    return true;
                if (!(o instanceof ClusteredIndex))
                    return false;

                ClusteredIndex that = (ClusteredIndex)o;

                if (isUnique != that.isUnique)
                    return false;
                if (!name.equals(that.name))
                    return false;
                return columns.equals(that.columns);

            }

            @Override
            public int hashCode() {

                // With name hash h, isUnique true and columns hash c, the result is (31*h + 1)*31
                // + c, which matches the fields equals compares.
                int result = name.hashCode();
                result = 31 * result + (isUnique ? 1 : 0);
                result = 31 * result + columns.hashCode();
                return result;
            }

            private final SqlIdentifier name;
            private final boolean isUnique;
            private final ImmutableList<SqlIdentifier> columns;
        }
    }

}
