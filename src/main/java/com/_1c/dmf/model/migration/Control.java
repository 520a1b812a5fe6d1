/*
 * Bundles control items. Each item pairs static descriptive information with a source of rows and
 * a list of functions that each extract one value from a row. Control keeps the items in an
 * immutable list.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.source.IRow;
import com._1c.dmf.source.Source;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class Control {

	/**
	 * ControlItem does not override equals or hashCode, so a Set of them compares by identity, and
	 * two items built from the same arguments are both kept.
	 */
	public static class ControlItem {
		public static ControlItem controlItem(ControlStaticInfo controlStaticInfo, List<Function<IRow, Object>> controlColumns,
				Source controlSource) {
			// Copies the column functions in order. The list and its elements must not be null.
			return new ControlItem(controlStaticInfo, ImmutableList.copyOf(controlColumns), controlSource);
		}

		private final ControlStaticInfo controlStaticInfo;
		private final ImmutableList<Function<IRow, Object>> controlColumns;
		private final Source controlSource;

		private ControlItem(ControlStaticInfo controlStaticInfo, ImmutableList<Function<IRow, Object>> controlColumns,
				Source controlSource) {
			Preconditions.checkNotNull(controlStaticInfo, "controlStaticInfo must not be null");
			Preconditions.checkNotNull(controlColumns, "controlColumns must not be null");
			Preconditions.checkNotNull(controlSource, "controlSource must not be null");
			this.controlStaticInfo = controlStaticInfo;
			this.controlColumns = controlColumns;
			this.controlSource = controlSource;
		}

		public ControlStaticInfo getControlStaticInfo() {
			return controlStaticInfo;
		}

		public ImmutableList<Function<IRow, Object>> getControlColumns() {
			return controlColumns;
		}

		public Source getControlSource() {
			return controlSource;
		}
	}

	/**
	 * The resulting list follows the iteration order of the given Set. A HashSet gives no fixed
	 * order, while a LinkedHashSet keeps insertion order.
	 */
	public static Control control(Set<ControlItem> controls) {
		return new Control(ImmutableList.copyOf(controls));
	}

	private final ImmutableList<ControlItem> controlItems;

	private Control(ImmutableList<ControlItem> controlItems) {
		Preconditions.checkNotNull(controlItems, "controlItems must not be null");
		this.controlItems = controlItems;
	}

	public ImmutableList<ControlItem> getControlItems() {
		return controlItems;
	}
}
