/*
 * Holds the indexes to create as an immutable set copy. Entries equal under NewIndex.equals
 * collapse into one, and a null set or element throws NullPointerException.
 */
package com._1c.dmf.model.migration;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class IndexCreation {
	public static IndexCreation indexCreation(Set<NewIndex> indexes) {
		return new IndexCreation(ImmutableSet.copyOf(indexes));
	}

	private final ImmutableSet<NewIndex> newIndexes;

	private IndexCreation(ImmutableSet<NewIndex> indexes) {
		Preconditions.checkNotNull(indexes, "indexes must not be null");
		this.newIndexes = indexes;
	}

	public ImmutableSet<NewIndex> getNewIndexes() {
		return newIndexes;
	}
}
